// Stand-in for the RxBleConnection to a real lock (RxAndroidBle 1.11.1); not a real GATT link.
// writeCharacteristic and readCharacteristic go to the StandInLock on the lock's thread; a write's
// Single succeeds with the bytes written once the lock has taken them (its reply is then ready
// to read). After the connection is dropped they fail with BleDisconnectedException. Only the
// members the app calls work; the others throw UnsupportedOperationException.
package standin.lock;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.polidea.rxandroidble2.ConnectionParameters;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleCustomOperation;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.internal.Priority;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

public class StandInBleConnection implements RxBleConnection {

  private final StandInLock lock;
  private final Scheduler scheduler;
  private volatile boolean open = true;

  StandInBleConnection(StandInLock lock, Scheduler scheduler) {
    this.lock = lock;
    this.scheduler = scheduler;
  }

  void close() {
    open = false;
  }

  private void checkOpen() {
    // Every drop reports UNKNOWN_STATUS here, while RxAndroidBle passes on the GATT status of the
    // disconnect when Android gives one.
    if (!open) throw new BleDisconnectedException(lock.getMacAddress(), BleDisconnectedException.UNKNOWN_STATUS);
  }

  @Override
  public Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
    return Single.fromCallable(() -> {
      checkOpen();
      return lock.write(characteristicUuid, data);
    }).subscribeOn(scheduler);
  }

  @Override
  public Single<byte[]> readCharacteristic(UUID characteristicUuid) {
    return Single.fromCallable(() -> {
      checkOpen();
      return lock.read(characteristicUuid);
    }).subscribeOn(scheduler);
  }

  @Override
  public Single<RxBleDeviceServices> discoverServices() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Single<RxBleDeviceServices> discoverServices(long timeout, TimeUnit timeUnit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid, NotificationSetupMode setupMode) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic, NotificationSetupMode setupMode) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid, NotificationSetupMode setupMode) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic, NotificationSetupMode setupMode) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Single<BluetoothGattCharacteristic> getCharacteristic(UUID characteristicUuid) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Single<byte[]> readCharacteristic(BluetoothGattCharacteristic characteristic) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
    throw new UnsupportedOperationException();
  }

  @Override
  public LongWriteOperationBuilder createNewLongWriteBuilder() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Single<byte[]> readDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Single<byte[]> readDescriptor(BluetoothGattDescriptor descriptor) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Completable writeDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid, byte[] data) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Completable writeDescriptor(BluetoothGattDescriptor descriptor, byte[] data) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Completable requestConnectionPriority(int connectionPriority, long delay, TimeUnit timeUnit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Observable<ConnectionParameters> observeConnectionParametersUpdates() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Single<Integer> readRssi() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Single<Integer> requestMtu(int mtu) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getMtu() {
    throw new UnsupportedOperationException();
  }

  @Override
  public <T> Observable<T> queue(RxBleCustomOperation<T> operation) {
    throw new UnsupportedOperationException();
  }

  @Override
  public <T> Observable<T> queue(RxBleCustomOperation<T> operation, Priority priority) {
    throw new UnsupportedOperationException();
  }
}
