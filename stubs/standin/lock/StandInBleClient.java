// Stand-in for the BLE side of a real lock: an RxBleClient (RxAndroidBle 1.11.1; its mock client
// is not served) whose only device in range is one StandInLock. Not a real Bluetooth stack.
// Hand it to the app as the start command and the tests do:
//   LockManager.instance = new LockManager(new StandInBleClient(new StandInLock("ONS_LOCK01")));
// A scan reports the lock's advertisement every 200 ms until it is disposed. Only the members the
// app calls work; the others throw UnsupportedOperationException.
package standin.lock;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleScanResult;
import com.polidea.rxandroidble2.scan.BackgroundScanner;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class StandInBleClient extends RxBleClient {

  private final StandInLock lock;
  private final StandInBleDevice device;

  public StandInBleClient(StandInLock lock) {
    this.lock = lock;
    this.device = new StandInBleDevice(lock);
  }

  public StandInLock getLock() {
    return lock;
  }

  public StandInBleDevice getDevice() {
    return device;
  }

  @Override
  public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters) {
    // Like a radio, the first advertisement arrives a moment after the scan starts.
    return Observable.interval(100, 200, TimeUnit.MILLISECONDS)
        .map(tick -> new ScanResult(device, -60, System.nanoTime(),
            ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, null));
  }

  @Override
  public State getState() {
    return State.READY;
  }

  @Override
  public RxBleDevice getBleDevice(String macAddress) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Set<RxBleDevice> getBondedDevices() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public BackgroundScanner getBackgroundScanner() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Observable<State> observeStateChanges() {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean isScanRuntimePermissionGranted() {
    throw new UnsupportedOperationException();
  }

  @Override
  public String[] getRecommendedScanRuntimePermissions() {
    throw new UnsupportedOperationException();
  }
}
