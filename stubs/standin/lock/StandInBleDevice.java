// Stand-in for the RxBleDevice of a real lock (RxAndroidBle 1.11.1); not a real Bluetooth device.
// Advertises the StandInLock's name. establishConnection reports CONNECTING and CONNECTED, then
// gives the StandInBleConnection; disposing it reports DISCONNECTING and DISCONNECTED. Like the real
// library: one connection at a time (a second one fails with BleAlreadyConnectedException), the
// state changes come after subscribing (no current state on subscribe) and everything arrives on
// the lock's own thread, not the caller's.
package standin.lock;

import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException;

import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class StandInBleDevice implements RxBleDevice {

  /** The lock's own thread: connection events and GATT operations run here, one at a time. */
  final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "StandInLock");
    thread.setDaemon(true);
    return thread;
  }));

  private final StandInLock lock;
  private final Subject<RxBleConnectionState> states = PublishSubject.<RxBleConnectionState>create().toSerialized();
  private volatile RxBleConnectionState state = RxBleConnectionState.DISCONNECTED;

  StandInBleDevice(StandInLock lock) {
    this.lock = lock;
  }

  @Override
  public String getName() {
    return lock.getName();
  }

  @Override
  public String getMacAddress() {
    return lock.getMacAddress();
  }

  @Override
  public Observable<RxBleConnectionState> observeConnectionStateChanges() {
    return states;
  }

  @Override
  public RxBleConnectionState getConnectionState() {
    return state;
  }

  @Override
  public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
    return connect();
  }

  @Override
  public Observable<RxBleConnection> establishConnection(boolean autoConnect, Timeout operationTimeout) {
    return connect();
  }

  private Observable<RxBleConnection> connect() {
    return Observable.<RxBleConnection>create(emitter -> {
      synchronized (this) {
        if (state != RxBleConnectionState.DISCONNECTED) {
          emitter.tryOnError(new BleAlreadyConnectedException(getMacAddress()));
          return;
        }
        setState(RxBleConnectionState.CONNECTING);
      }
      StandInBleConnection connection = new StandInBleConnection(lock, scheduler);
      emitter.setCancellable(() -> scheduler.scheduleDirect(() -> {
        connection.close();
        setState(RxBleConnectionState.DISCONNECTING);
        setState(RxBleConnectionState.DISCONNECTED);
      }));
      setState(RxBleConnectionState.CONNECTED);
      emitter.onNext(connection);
    }).subscribeOn(scheduler);
  }

  private synchronized void setState(RxBleConnectionState newState) {
    state = newState;
    states.onNext(newState);
  }

  @Override
  public BluetoothDevice getBluetoothDevice() {
    throw new UnsupportedOperationException();
  }

  @Override
  public String toString() {
    return "StandInBleDevice{" + getName() + " " + getMacAddress() + "}";
  }
}
