package app.auth.firebase

import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.database.DataSnapshot
import app.lock.mode.LockMode
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.data.Lock
import com.dallemex.smartlock.data.LockAuthority
import com.dallemex.smartlock.data.LockLog
import com.dallemex.smartlock.data.User
import io.reactivex.Single
import java.util.HashMap
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Contract between the lock screens and the backend. Reads return Single, commands return Completable, and
 * live streams return Observable.
 */
interface LockApi {
  fun logout()
  fun updateUserIsValid(): Completable
  fun isLoggedIn(): Boolean

  fun fetchFcmToken(): Single<String>
  fun fetchUserLocks(): Single<DataSnapshot>
  fun fetchLock(lockId: String, level: Int): Single<Lock>
  /**
   * The caller passes its currentKey along with the lock id and flags. The result is a single
   * string.
   */
  fun fetchLockKey(lockId: String, flags: Int, currentKey: String): Single<String>
  fun fetchLockAuthorities(type: String, level: Int): Single<HashMap<String, LockAuthority>>
  fun fetchUser(userId: String): Single<User>
  fun fetchMasterKey(): Single<String>
  /**
   * Keyed by MAC address rather than by lock id, unlike most calls here.
   */
  fun fetchLockLogs(macAddress: String): Observable<List<LockLog>>
  fun checkCanUse(lockId: String, flags: Int): Single<Boolean>

  fun createInvitation(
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

  fun updateFcmToken(lockId: String): Completable
  fun updatePassword(lockId: String): Completable
  fun acceptInvitation(id: String?): Completable
  fun removeUserLock(id: String, level: Int, macAddress: String): Completable
  /**
   * This is a stream rather than a one-shot read, so it can emit repeatedly for the same lock.
   */
  fun observeLockState(id: String, level: Int): Observable<Boolean>
  fun updateProfile(lockId: String, oldKey: String, newKey: String): Completable
  fun removeLockUser(lockId: String, level: Int, flag: String): Completable
  fun addAuthority(lockId: String, level: Int, authority: Authority): Completable
  fun updateLockUserName(id: String, level: Int, authId: String): Completable
  fun setAutoLock(deviceId: String, flags: Int, enabled: Boolean): Completable
  fun setLockState(lockId: String, level: Int, enabled: Boolean): Completable
  fun updateUserLockName(deviceId: String, flags: Int, pin: String): Completable
  fun checkInvitationCode(pushToken: String): Completable
  fun addLockAuthority(lockId: String, level: Int, authority: LockAuthority): Completable
  fun sendNotification(lockId: String?, level: Int, schedule: LockMode): Completable
  fun resetPassword(email: String): Completable
  fun createUserProfile(email: String, password: String, name: String, lastName: String, id: String, userType: Boolean): Completable
  fun login(email: String, password: String): Completable
  fun linkPhoneCredential(credential: PhoneAuthCredential): Completable
  /**
   * One string carries both the user id and its type.
   */
  fun reauthenticate(userIdWithType: String): Completable
  fun updateEmail(lockId: String): Completable
  fun signUp(userId: String, fcmToken: String): Completable
  fun updateSmsVerification(): Completable
  fun getUserId(): String?
}
