// Stand-in for a real BLE smart lock (the hardware the app talks to); not a real device.
// It holds the lock's side of the protocol the app's code speaks (app/data/LockProtocol.kt,
// app/di/setup/*, app/di/home/*, SettingsViewModel) and answers the app's GATT writes and reads,
// reached through StandInBleClient / StandInBleDevice / StandInBleConnection. The characteristic
// UUIDs are read from the app's own constants (LockProtocol, SmartLockCharacteristics).
//
// Type 1 (single lock, encrypted): every packet is written to LockProtocol.serviceUuid and every
// reply is read from LockProtocol.readUuid (the reply is ready when the write completes):
//   0x01 + iv16        store the session IV
//   0x02 + LE64(A)     store the app's Diffie-Hellman public value A (g = 45632, p = 4200177341)
//   0x03               reply LE64(B) in bytes 1..8, B = g^b mod p; key = MD5(UPPERHEX(LE64(A^b mod p)
//                      + salt(name))), salt[i] = name[i] + i + 10 with the "ONS_" prefix dropped
//   0x04               reply LE64(checksum), checksum = sum of the key's first ten bytes (unsigned)
//   0x05               save the key
//   0x06               reply a fresh random 4-byte challenge in bytes 1..4
//   0x00 + AES(key, iv, [OP, ARG, 0] + challenge + 9 zeros): OP 0x02 status request (reply 0x00 +
//                      AES(key, iv, status)), OP 0x01 toggle locked/open, OP 0x38 auto mode = ARG
//   0x07 + AES(masterKey, iv, [0, 0, 0] + challenge + 9 zeros): factory reset (the key is forgotten)
// An encrypted packet counts only when it decrypts with the key and carries the last challenge
// given (each challenge is good once). b is drawn again until B and the checksum survive the app's
// parse, which drops every 0x00 byte of the reply.
// Type 0 (smart lock, plain): [0x60] on SmartLockCharacteristics.primaryCharacteristic locks, [0x60] on
// SmartLockCharacteristics.secondaryCharacteristic unlocks, and SmartLockCharacteristics.SMARTLOCK_READ gives the status.
// Status block (16 bytes): byte 2 = 1 when locked, byte 6 = 1 when open, bytes 8..9 the battery in
// millivolts, low byte first.
package standin.lock;

import android.util.Log;

import app.data.LockProtocol;
import app.data.SmartLockCharacteristics;

import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInLock {

  public static final int TYPE_SMART = 0;
  public static final int TYPE_SINGLE = 1;
  /** A master key for tests and the start command; the server copy lives at Urls/masterKey. */
  public static final String DEFAULT_MASTER_KEY = "5AF1D0C3B2A49786E5F40312C7B6A958";

  // The Diffie-Hellman values the app uses (SendIvFunction, ReadPublicKeyResponseFunction)
  private static final long GENERATOR = 45632L;
  private static final long PRIME = 4200177341L;
  private static final String TAG = "StandInLock";

  private final String name;
  private final int lockType;
  private final String macAddress;
  private final byte[] masterKey;
  private final SecureRandom random = new SecureRandom();

  private final UUID commandUuid;
  private final UUID replyUuid;
  private final UUID lockUuid;
  private final UUID unlockUuid;
  private final UUID statusUuid;

  private byte[] key;
  private boolean locked = true;
  private boolean autoMode;
  private int batteryMillivolts = 6000;

  private byte[] iv;
  private byte[] challenge;
  private byte[] reply = new byte[17];
  private long publicA = -1;
  private byte[] pendingKey;
  private long pendingChecksum = -1;

  /** A factory-fresh single lock (type 1) holding DEFAULT_MASTER_KEY. */
  public StandInLock(String name) {
    this(name, TYPE_SINGLE, DEFAULT_MASTER_KEY);
  }

  /** lockType TYPE_SMART (0) or TYPE_SINGLE (1); masterKeyHex is 32 upper-case hex digits. */
  public StandInLock(String name, int lockType, String masterKeyHex) {
    this.name = name;
    this.lockType = lockType;
    this.masterKey = hexToBytes(masterKeyHex);
    this.macAddress = String.format(Locale.US, "5A:4C:%02X:%02X:%02X:%02X",
        (name.hashCode() >> 24) & 0xFF, (name.hashCode() >> 16) & 0xFF,
        (name.hashCode() >> 8) & 0xFF, name.hashCode() & 0xFF);
    LockProtocol protocol = new LockProtocol();
    SmartLockCharacteristics preferences = new SmartLockCharacteristics();
    commandUuid = protocol.getServiceUuid();
    replyUuid = protocol.getReadUuid();
    lockUuid = preferences.getPrimaryCharacteristic();
    unlockUuid = preferences.getSecondaryCharacteristic();
    statusUuid = preferences.getSMARTLOCK_READ();
  }

  // ---- what a test or the start command may look at or set ----

  public String getName() {
    return name;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public int getLockType() {
    return lockType;
  }

  public synchronized boolean isLocked() {
    return locked;
  }

  public synchronized void setLocked(boolean locked) {
    this.locked = locked;
  }

  public synchronized boolean isAutoMode() {
    return autoMode;
  }

  public synchronized int getBatteryMillivolts() {
    return batteryMillivolts;
  }

  public synchronized void setBatteryMillivolts(int batteryMillivolts) {
    this.batteryMillivolts = batteryMillivolts;
  }

  /** The saved key as the app writes it (32 upper-case hex digits), or null when not paired. */
  public synchronized String getKeyHex() {
    return key == null ? null : toHex(key);
  }

  /** Pairs the lock with a known key (as stored in Lock.key), as if set up earlier. */
  public synchronized void setKeyHex(String keyHex) {
    key = keyHex == null ? null : hexToBytes(keyHex);
  }

  // ---- GATT, called by StandInBleConnection ----

  synchronized byte[] write(UUID characteristic, byte[] value) {
    if (lockType == TYPE_SINGLE && characteristic.equals(commandUuid)) {
      command(value);
    } else if (lockType == TYPE_SMART && characteristic.equals(lockUuid)) {
      if (value.length == 1 && value[0] == 0x60) setLockedLogged(true);
    } else if (lockType == TYPE_SMART && characteristic.equals(unlockUuid)) {
      if (value.length == 1 && value[0] == 0x60) setLockedLogged(false);
    } else {
      throw new BleCharacteristicNotFoundException(characteristic);
    }
    return value.clone();
  }

  synchronized byte[] read(UUID characteristic) {
    if (lockType == TYPE_SINGLE && characteristic.equals(replyUuid)) return reply.clone();
    if (lockType == TYPE_SMART && characteristic.equals(statusUuid)) return status();
    throw new BleCharacteristicNotFoundException(characteristic);
  }

  private void command(byte[] value) {
    if (value.length == 0) return;
    switch (value[0]) {
      case 0x01:
        iv = Arrays.copyOfRange(value, 1, 17);
        challenge = null;
        Log.d(TAG, name + ": IV stored");
        break;
      case 0x02:
        publicA = fromLittleEndian(value, 1);
        Log.d(TAG, name + ": public value A = " + publicA);
        break;
      case 0x03:
        reply = exchangeKeys();
        break;
      case 0x04:
        reply = packet(0x04, littleEndian(Math.max(pendingChecksum, 0)));
        break;
      case 0x05:
        if (pendingKey != null) {
          key = pendingKey;
          Log.d(TAG, name + ": key saved " + toHex(key));
        }
        break;
      case 0x06:
        challenge = new byte[4];
        random.nextBytes(challenge);
        reply = packet(0x06, challenge);
        break;
      case 0x00:
        encrypted(value);
        break;
      case 0x07:
        masterReset(value);
        break;
      default:
        Log.d(TAG, name + ": unknown command " + value[0]);
    }
  }

  /** Answers 0x03: picks b until B and the checksum both survive the app's parse. */
  private byte[] exchangeKeys() {
    if (publicA < 0) return packet(0x03, new byte[8]);
    while (true) {
      long b = 100 + random.nextInt(100000);
      long publicB = modPow(GENERATOR, b, PRIME);
      byte[] candidateKey = deriveKey(modPow(publicA, b, PRIME), name);
      long checksum = checksum(candidateKey);
      if (appParse(littleEndian(publicB)) == publicB && appParse(littleEndian(checksum)) == checksum) {
        pendingKey = candidateKey;
        pendingChecksum = checksum;
        Log.d(TAG, name + ": public value B = " + publicB + ", checksum " + checksum);
        return packet(0x03, littleEndian(publicB));
      }
    }
  }

  private void encrypted(byte[] value) {
    byte[] plain = decrypt(key, value);
    if (plain == null) return;
    switch (plain[0]) {
      case 0x02:
        reply = new byte[17];
        System.arraycopy(aes(Cipher.ENCRYPT_MODE, key, status()), 0, reply, 1, 16);
        Log.d(TAG, name + ": status sent (locked = " + locked + ")");
        break;
      case 0x01:
        setLockedLogged(!locked);
        break;
      case 0x38:
        autoMode = plain[1] != 0;
        Log.d(TAG, name + ": auto mode " + autoMode);
        break;
      default:
        Log.d(TAG, name + ": unknown operation " + plain[0]);
    }
  }

  private void masterReset(byte[] value) {
    if (decrypt(masterKey, value) == null) return;
    key = null;
    pendingKey = null;
    pendingChecksum = -1;
    Log.d(TAG, name + ": factory reset, key forgotten");
  }

  /** The 16-byte plaintext of [cmd] + C when it decrypts with the key and holds the challenge. */
  private byte[] decrypt(byte[] withKey, byte[] value) {
    if (withKey == null || iv == null || challenge == null || value.length != 17) {
      Log.d(TAG, name + ": encrypted packet refused (no key, IV or challenge)");
      return null;
    }
    byte[] plain = aes(Cipher.DECRYPT_MODE, withKey, Arrays.copyOfRange(value, 1, 17));
    boolean good = Arrays.equals(Arrays.copyOfRange(plain, 3, 7), challenge);
    challenge = null;
    if (!good) {
      Log.d(TAG, name + ": encrypted packet refused (wrong key or challenge)");
      return null;
    }
    return plain;
  }

  private void setLockedLogged(boolean locked) {
    this.locked = locked;
    Log.d(TAG, name + (locked ? ": locked" : ": unlocked"));
  }

  private byte[] status() {
    byte[] status = new byte[16];
    status[2] = (byte) (locked ? 1 : 0);
    status[6] = (byte) (locked ? 0 : 1);
    status[8] = (byte) (batteryMillivolts & 0xFF);
    status[9] = (byte) ((batteryMillivolts >> 8) & 0xFF);
    return status;
  }

  private byte[] aes(int mode, byte[] keyBytes, byte[] data) {
    try {
      Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
      cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
      return cipher.doFinal(data);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  // ---- key derivation, the same formulas the app uses ----

  static byte[] deriveKey(long secret, String advertisedName) {
    String saltName = advertisedName.startsWith("ONS_") ? advertisedName.substring(4) : advertisedName;
    byte[] nameBytes = saltName.getBytes(StandardCharsets.UTF_8);
    byte[] material = new byte[8 + nameBytes.length];
    System.arraycopy(littleEndian(secret), 0, material, 0, 8);
    for (int i = 0; i < nameBytes.length; i++) material[8 + i] = (byte) (nameBytes[i] + i + 10);
    try {
      return MessageDigest.getInstance("MD5").digest(toHex(material).getBytes(StandardCharsets.UTF_8));
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  static long checksum(byte[] key) {
    long sum = 0;
    for (int i = 0; i < 10; i++) sum += key[i] & 0xFF;
    return sum;
  }

  static long modPow(long base, long exponent, long modulus) {
    return BigInteger.valueOf(base).modPow(BigInteger.valueOf(exponent), BigInteger.valueOf(modulus)).longValue();
  }

  /** How the app reads bytes 1..8 of a reply: zero bytes dropped, reversed, read as hex. */
  static long appParse(byte[] littleEndian) {
    StringBuilder hex = new StringBuilder();
    for (int i = littleEndian.length - 1; i >= 0; i--) {
      if (littleEndian[i] != 0) hex.append(String.format("%02x", littleEndian[i] & 0xFF));
    }
    return hex.length() == 0 ? -1 : Long.parseLong(hex.toString(), 16);
  }

  static byte[] littleEndian(long value) {
    byte[] bytes = ByteBuffer.allocate(8).putLong(value).array();
    for (int i = 0; i < 4; i++) {
      byte t = bytes[i];
      bytes[i] = bytes[7 - i];
      bytes[7 - i] = t;
    }
    return bytes;
  }

  private static long fromLittleEndian(byte[] value, int offset) {
    long result = 0;
    for (int i = 7; i >= 0; i--) result = (result << 8) | (value[offset + i] & 0xFF);
    return result;
  }

  private static byte[] packet(int command, byte[] payload) {
    byte[] packet = new byte[17];
    packet[0] = (byte) command;
    System.arraycopy(payload, 0, packet, 1, payload.length);
    return packet;
  }

  static String toHex(byte[] bytes) {
    StringBuilder hex = new StringBuilder();
    for (byte b : bytes) hex.append(String.format("%02X", b & 0xFF));
    return hex.toString();
  }

  static byte[] hexToBytes(String hex) {
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    return bytes;
  }
}
