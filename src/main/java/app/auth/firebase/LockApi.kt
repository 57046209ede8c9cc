/*
 * Declares the backend contract that the lock screens use. It covers the account and session, lock
 * records, invitations, authorities, logs, live lock state and notifications. Most lock-level
 * calls take a lockId paired with a lockType. fetchLockLogs takes only the lockId, and createLock
 * has no lockId because it produces one.
 */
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
  /**
   * logout, isLoggedIn and getUserId return plain values rather than Rx types, so they answer at
   * the moment they are called instead of on subscription.
   */
  fun isLoggedIn(): Boolean

  fun fetchFcmToken(): Single<String>
  /**
   * The result is a raw Firebase DataSnapshot, not mapped model objects, so callers read its
   * children themselves.
   */
  fun fetchUserLocks(): Single<DataSnapshot>
  fun fetchLock(lockId: String, lockType: Int): Single<Lock>
  /**
   * Stores a new lock under a pushed id, with the caller's key, the bleName and the lockType. The
   * result is the new lock's id.
   */
  fun createLock(bleName: String, lockType: Int, key: String): Single<String>
  /**
   * Authorities come back as a java.util.HashMap keyed by String, not as a list.
   */
  fun fetchLockAuthorities(lockId: String, lockType: Int): Single<HashMap<String, LockAuthority>>
  fun fetchUser(userId: String): Single<User>
  fun fetchMasterKey(): Single<String>
  /**
   * The stream emits whole List<LockLog> values, not single entries.
   */
  fun fetchLockLogs(lockId: String): Observable<List<LockLog>>
  /**
   * The answer is a Boolean value, so "cannot use" is a normal result here and not an error.
   */
  fun checkCanUse(lockId: String, lockType: Int): Single<Boolean>

  /**
   * Dates, repeat days and the date stamp are passed as preformatted Strings, and the user, access
   * and repeat types as Ints. The caller supplies the exact formats.
   */
  fun createInvitation(
      lockId: String,
      email: String,
      phone: String,
      username: String,
      lockType: Int,
      userType: Int,
      accessType: Int,
      startDate: String,
      endDate: String,
      repeatType: Int,
      repeatDays: String,
      dateStamp: String
  ): Single<String>

  fun updateFcmToken(fcmToken: String): Completable
  fun updatePassword(password: String): Completable
  /**
   * The code is nullable here, while checkInvitationCode requires a non-null code.
   */
  fun acceptInvitation(code: String?): Completable
  fun removeUserLock(lockId: String, lockType: Int, userId: String): Completable
  /**
   * The lock state is a Boolean stream, the same kind of value that setLockState writes.
   */
  fun observeLockState(lockId: String, lockType: Int): Observable<Boolean>
  fun updateProfile(email: String, name: String, lastName: String): Completable
  fun removeLockUser(lockId: String, lockType: Int, userId: String): Completable
  fun addAuthority(lockId: String, lockType: Int, authority: Authority): Completable
  fun updateLockUserName(lockId: String, lockType: Int, name: String): Completable
  fun setAutoLock(lockId: String, lockType: Int, autoMode: Boolean): Completable
  fun setLockState(lockId: String, lockType: Int, currentLockState: Boolean): Completable
  fun updateUserLockName(lockId: String, lockType: Int, name: String): Completable
  fun checkInvitationCode(code: String): Completable
  fun addLockAuthority(lockId: String, lockType: Int, authority: LockAuthority): Completable
  /**
   * lockId is nullable here, unlike every other lock-level call, and the event is described by a
   * LockMode.
   */
  fun sendNotification(lockId: String?, lockType: Int, event: LockMode): Completable
  fun resetPassword(email: String): Completable
  fun createUserProfile(email: String, firstName: String, lastName: String, phone: String, token: String, termsAndConditions: Boolean): Completable
  fun login(email: String, password: String): Completable
  /**
   * Takes a Firebase Auth PhoneAuthCredential, which is produced by the phone verification flow.
   */
  fun linkPhoneCredential(credential: PhoneAuthCredential): Completable
  fun reauthenticate(password: String): Completable
  fun updateEmail(email: String): Completable
  fun signUp(email: String, password: String): Completable
  fun updateSmsVerification(): Completable
  /**
   * The result is nullable, so callers must handle a missing user id.
   */
  fun getUserId(): String?
}
