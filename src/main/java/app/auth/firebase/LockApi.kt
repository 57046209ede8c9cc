package app.auth.firebase

import a.f.b.h.m_2
import a.f.b.k.a_2
import app.lock.mode.LockMode
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.data.Lock
import com.dallemex.smartlock.data.LockAuthority
import com.dallemex.smartlock.data.LockLog
import com.dallemex.smartlock.data.User
import io.reactivex.Single
import java.util.HashMap
import o.a.c
import o.a.u_2

/**
 * Contract between the lock screens and the backend. Reads return Single, commands return c, and
 * live streams return u_2.
 */
interface LockApi {
  fun clearSession()
  fun logout(): c
  fun isLoggedIn(): Boolean

  fun fetchToken(): Single<String>
  fun fetchProfile(): Single<a_2>
  fun fetchLock(lockId: String, level: Int): Single<Lock>
  /**
   * The caller passes its currentKey along with the lock id and flags. The result is a single
   * string.
   */
  fun fetchLockKey(lockId: String, flags: Int, currentKey: String): Single<String>
  fun fetchLockAuthorities(type: String, level: Int): Single<HashMap<String, LockAuthority>>
  fun fetchUser(userId: String): Single<User>
  fun fetchServerVersion(): Single<String>
  /**
   * Keyed by MAC address rather than by lock id, unlike most calls here.
   */
  fun fetchLockLogs(macAddress: String): u_2<List<LockLog>>
  fun checkAccess(lockId: String, flags: Int): Single<Boolean>

  fun createLock(
      name: String,
      macAddress: String,
      procedure: String,
      globalId: String,
      level: Int,
      flags: Int,
      mode: Int,
      type: String,
      model: String,
      code: Int,
      currentKey: String,
      userId: String
  ): Single<String>

  fun unlockDoor(lockId: String): c
  fun lockDoor(lockId: String): c
  fun shareLock(id: String): c
  fun transferLock(id: String, level: Int, macAddress: String): c
  /**
   * This is a stream rather than a one-shot read, so it can emit repeatedly for the same lock.
   */
  fun observeLockState(id: String, level: Int): u_2<Boolean>
  fun updateLockKey(lockId: String, oldKey: String, newKey: String): c
  fun setLockFlag(lockId: String, level: Int, flag: String): c
  fun addAuthority(lockId: String, level: Int, authority: Authority): c
  fun revokeAuthority(id: String, level: Int, authId: String): c
  fun setAutoLock(deviceId: String, flags: Int, enabled: Boolean): c
  fun setLockOption(lockId: String, level: Int, enabled: Boolean): c
  fun setLockPin(deviceId: String, flags: Int, pin: String): c
  fun registerDevice(pushToken: String): c
  fun updateAuthority(lockId: String, level: Int, authority: LockAuthority): c
  fun setLockSchedule(lockId: String, level: Int, schedule: LockMode): c
  fun resetPassword(email: String): c
  fun createAccount(email: String, password: String, name: String, lastName: String, id: String, userType: Boolean): c
  fun login(email: String, password: String): c
  fun loginWithCredential(credential: m_2): c
  /**
   * One string carries both the user id and its type.
   */
  fun activateUser(userIdWithType: String): c
  fun deleteLock(lockId: String): c
  fun updateFcmToken(userId: String, fcmToken: String): c
  fun syncLocks(): c
  fun getUserId(): String
}
