/*
 * Checks the app's lock rules against a StandInLock named ONS_LOCK01, which setUp passes to
 * Host.start before taking LockManager.instance. The tests cover how LockProtocol reads the status
 * bytes and toggles, how the setup presenter's read functions parse the key exchange, CryptoUtils
 * arithmetic and AES, and how LockManager links, relinks and reconnects. The test and the code
 * under test share that one manager. Most steps finish later, so assertions poll with Host.until
 * or let time pass with Host.idle before checking.
 */
package com.dallemex.smartlock

import com.dallemex.smartlock.Host.until
import android.bluetooth.BluetoothAdapter
import android.view.View
import app.data.ChallengeStep
import app.data.LockManager
import app.data.LockProtocol
import app.data.ResponseVerifier
import app.data.SuffixExtractor
import app.data.VerifyStep
import app.di.setup.ReadChecksumFunction
import app.di.setup.ReadPublicKeyResponseFunction
import app.di.setup.SetupPresenter
import app.util.BluetoothDisabledException
import app.util.CryptoUtils
import app.util.InvalidResponseException
import com.dallemex.smartlock.LockKit.KEY
import com.dallemex.smartlock.LockKit.device
import com.dallemex.smartlock.ui.main.MainActivity
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.lock.StandInLock
import java.math.BigInteger
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class LockRulesTest {
    private lateinit var lock: StandInLock
    private lateinit var manager: LockManager

    @Before
    fun setUp() {
        lock = Host.start(StandInLock("ONS_LOCK01"))
        // The non-null assertion makes setUp fail at once if Host.start left no LockManager
        // instance.
        manager = LockManager.instance!!
    }

    /**
     * Truncates each Int to a byte, so unsigned values can be written: 0xea becomes -22.
     */
    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    /**
     * Subscribes to a connection on LockKit's device and fails the test unless one is emitted
     * while until waits. The AtomicReference carries the connection out of the subscription
     * callback.
     */
    private fun link(): RxBleConnection {
        val connection = AtomicReference<RxBleConnection>()
        device().establishConnection(false).subscribe { connection.set(it) }
        assertTrue(until { connection.get() != null })
        return connection.get()
    }

    /**
     * Builds a fresh presenter for each use, so a secretExponent, expectedChecksum or error set on
     * one does not carry into the next check.
     */
    private fun presenter() = SetupPresenter(manager, LockProtocol(), LockKit.repository()).apply { deviceName = "ONS_LOCK01" }

    @Test
    fun statusReadAndToggle_takeTheChallengeAtBytes1To4_andReadStatusBytes() {
        // The extractor keeps bytes 1 to 4 of the reply: from 6,1,2,3,4,5,6 it gives 1,2,3,4.
        assertArrayEquals(bytes(1, 2, 3, 4), SuffixExtractor.apply(bytes(6, 1, 2, 3, 4, 5, 6)))
        lock.setKeyHex(KEY)
        lock.batteryMillivolts = 5890
        val protocol = LockProtocol()
        val connection = link()
        var status = protocol.readLockStatus(connection, KEY).blockingGet()
        assertEquals(16, status.size)
        assertEquals(1, status[2].toInt())
        // Battery millivolts are little-endian in bytes 8 and 9. 5890 is 0x1702, so byte 8 is 0x02
        // and byte 9 is 0x17. Masking with 0xFF undoes sign extension, and the infix calls group
        // left to right as (b9 and 0xFF) shl 8.
        assertEquals(5890, (status[9].toInt() and 0xFF shl 8) or (status[8].toInt() and 0xFF))
        // locked (byte 2 = 1): the toggle opens it and reports "unlocked"
        assertTrue(protocol.toggleDevice(connection, KEY).blockingGet())
        assertFalse(lock.isLocked)
        status = protocol.readLockStatus(connection, KEY).blockingGet()
        assertEquals(0, status[2].toInt())
        // Once the lock is open, byte 6 is non-zero, and the next toggle reads this flag.
        assertTrue(status[6].toInt() != 0)
        // open (byte 6 set): the toggle locks it and reports "locked"
        assertFalse(protocol.toggleDevice(connection, KEY).blockingGet())
        assertTrue(lock.isLocked)
        // neither locked nor open: refused before any write
        val start = LockProtocol.VerificationStart(protocol, null, KEY)
        // The verifier takes the status reply 1,2,3,4 as neither locked nor open, so it must
        // throw. The null connection means nothing could have been written.
        val verifier = ResponseVerifier(VerifyStep(ChallengeStep(start, ByteArray(16))), ByteArray(16))
        assertThrows(InvalidResponseException::class.java) { verifier.apply(bytes(1, 2, 3, 4)) }
    }

    @Test
    fun keyExchange_parsesLittleEndianDroppingZeros_andRefusesWrongChecksum() {
        // worked vector of the protocol: r = 123, B = 4199255018 -> key and checksum 1519
        val p = presenter().apply { secretExponent = 123 }
        // Type byte 3 is followed by B in little-endian: ea,8b,4b,fa reads as 0xfa4b8bea =
        // 4199255018. The zero bytes after it are ignored.
        ReadPublicKeyResponseFunction(p).invoke(bytes(3, 0xea, 0x8b, 0x4b, 0xfa, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0))
        assertEquals("06C7D0BCD82A37DBF3A4EFB3C1E1B3FA", p.privateKey)
        assertEquals(1519L, p.expectedChecksum)
        // Type byte 4 and ef,05 read as 0x05ef = 1519, which matches the expected checksum.
        ReadChecksumFunction(p).invoke(bytes(4, 0xef, 0x05, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0))
        // Gives any error posted later time to arrive before asserting that none did.
        Host.idle(50)
        assertNull(p.errorEvents.value)
        // 0x05ee = 1518, one below the expected value, so the check must fail.
        ReadChecksumFunction(p).invoke(bytes(4, 0xee, 0x05, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0))
        assertTrue(until { p.errorEvents.value is InvalidResponseException })
        // zeros only: the value 0, refused like any wrong checksum
        val zeros = presenter().apply { expectedChecksum = 1519 }
        ReadChecksumFunction(zeros).invoke(ByteArray(17))
        assertTrue(until { zeros.errorEvents.value is InvalidResponseException })
        // a reply without any non-zero byte carries no public value
        val empty = presenter()
        ReadPublicKeyResponseFunction(empty).invoke(ByteArray(17))
        assertTrue(until { empty.errorEvents.value is InvalidResponseException })
        assertEquals("", empty.privateKey)
    }

    @Test
    fun cryptoUtils_modPowHexAndAes() {
        val p = 4200177341L
        assertEquals(5L, CryptoUtils.modPow(3, 5, 7))
        assertEquals(456397570L, CryptoUtils.modPow(45632, 123, p))
        // Both sides come to the same value, as in a Diffie-Hellman exchange where each side
        // raises the other's public value to its own secret, here 123 and 777.
        assertEquals(CryptoUtils.modPow(456397570, 777, p), CryptoUtils.modPow(4199255018, 123, p))
        // BigInteger is the reference for a case where products of residues overflow Long if
        // handled carelessly: p squared is about 1.76e19, above Long's 9.22e18.
        assertEquals(BigInteger.valueOf(4199255018).modPow(BigInteger.valueOf(499), BigInteger.valueOf(p)).toLong(),
            CryptoUtils.modPow(4199255018, 499, p))
        // 0xFF and 0x80 come out as negative bytes, truncated the same way bytes() truncates.
        assertArrayEquals(bytes(0x00, 0xFF, 0x7F, 0x80, 0x1F), CryptoUtils.hexToBytes("00FF7F801F"))
        val iv = "abcdefghijklmnop".toByteArray()
        val plain = ByteArray(16) { it.toByte() }
        val sealed = CryptoUtils.aesEncrypt(plain, KEY, iv)
        assertEquals(16, sealed.size)
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(CryptoUtils.hexToBytes(KEY), "AES"), IvParameterSpec(iv))
        // Decrypting with AES/CBC/NoPadding and the same key and IV recovers the input, and one
        // 16-byte block gives 16 bytes of ciphertext. A 15-byte input is not a whole block, so it
        // is refused.
        assertArrayEquals(plain, cipher.doFinal(sealed))
        assertThrows(IllegalBlockSizeException::class.java) { CryptoUtils.aesEncrypt(ByteArray(15), KEY, iv) }
    }

    @Test
    fun lockManager_keepsOneLink_andForgetsTheOldLockOnANewTarget() {
        var connects = 0
        val errors = mutableListOf<Throwable>()
        manager.startScan(lock.name, { connects++ }, {}, { errors += it })
        assertTrue(until { connects == 1 })
        // assertSame shows that the manager keeps the very device object LockKit serves.
        assertSame(device(), manager.connectedDevice)
        // the same lock again while linked: the old link is dropped first, the known device reused
        manager.startScan(lock.name, { connects++ }, {}, { errors += it })
        assertTrue(until { connects == 2 })
        assertEquals(RxBleConnectionState.CONNECTED, device().connectionState)
        assertTrue(errors.isEmpty())
        // another lock: the link goes, and reconnect no longer returns to the previous lock
        manager.startScan("ONS_OTHER", { connects++ }, {}, { errors += it })
        assertTrue(until { device().connectionState == RxBleConnectionState.DISCONNECTED })
        // A scan for a different name clears connectedDevice as well as dropping the link.
        assertNull(manager.connectedDevice)
        manager.disposeScan()
        val reconnecting = mutableListOf<Boolean>()
        Host.idle(350)
        manager.reconnect({ connects++ }, {}, { reconnecting += it }, { errors += it })
        Host.idle(200)
        // Once the scan is disposed and the old target forgotten, reconnect reports false and
        // calls no connect callback, so connects stays at 2.
        assertEquals(listOf(false), reconnecting)
        assertEquals(2, connects)
    }

    @Test
    fun lockManager_reconnectWaitsTheIntervalAfterADisconnect() {
        var connects = 0
        manager.startScan(lock.name, { connects++ })
        assertTrue(until { connects == 1 })
        manager.disconnect()
        assertTrue(until { device().connectionState == RxBleConnectionState.DISCONNECTED })
        val reconnecting = mutableListOf<Boolean>()
        // Setting the disconnect time to now forces the full wait. reconnect reports true straight
        // away and connects only after reconnectIntervalMillis, which the elapsed-time assertion
        // checks.
        manager.lastDisconnectMillis = System.currentTimeMillis()
        val since = manager.lastDisconnectMillis
        manager.reconnect({ connects++ }, {}, { reconnecting += it }, {})
        assertEquals(listOf(true), reconnecting)
        // Still 1 here, so reconnect returns before the link is made.
        assertEquals(1, connects)
        assertTrue(until { connects == 2 })
        assertTrue(System.currentTimeMillis() - since >= manager.reconnectIntervalMillis)
        // linked: nothing to do
        reconnecting.clear()
        manager.reconnect({ connects++ }, {}, { reconnecting += it }, {})
        Host.idle(100)
        assertEquals(false, reconnecting.last())
        assertEquals(2, connects)
        // Bluetooth off
        BluetoothAdapter.getDefaultAdapter().disable()
        var error: Throwable? = null
        manager.reconnect({}, {}, {}, { error = it })
        // The error is checked with no wait, so it reaches the callback before reconnect returns.
        assertTrue(error is BluetoothDisabledException)
    }

    @Test
    fun home_reconnectsToTheLastLockWithNoneChosen_withoutStayingConnecting() {
        LockKit.signIn()
        val m = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Fixture.tapItem(m.findViewById(R.id.bottomBarView), 1, 5)    // Add lock
        // as a set-up from there leaves it: the lock just set up is the last device, its link closed
        manager.startScan(lock.name)
        assertTrue(until { manager.connection != null })
        manager.disconnect()
        Host.idle(350)
        Fixture.tapItem(m.findViewById(R.id.bottomBarView), 0, 5)    // back on Home, with no lock chosen
        // Home with no lock chosen must start a link on its own, and a non-null connection shows
        // that it did.
        assertTrue(until { manager.connection != null })
        Host.idle(300)
        // The connecting overlay must be hidden again after the link is made, rather than left
        // showing.
        assertEquals(View.INVISIBLE, m.findViewById<View>(R.id.lyConnecting).visibility)
    }
}
