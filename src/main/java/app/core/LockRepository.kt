package app.core

/**
 * The lock data repository interface that abstracts access to the data
 * source.
 */
interface LockRepository
{
	/**
	 * Updates the current user's mail, then the user's data, from the provided event.
	 */
	fun updateUser(event: app.di.accountsettings.UserEvent.OnUpdateUser): io.reactivex.Completable

	/**
	 * Re-authenticates the current user with the old password of the event, then sets its new one.
	 */
	fun changePassword(event: app.account.password.PasswordEvent.OnChangePassword): io.reactivex.Completable

	/**
	 * Renames the lock described by the provided event.
	 */
	fun renameLock(event: app.di.lockchangename.RenameEvent.ChangeLockName): io.reactivex.Completable

	/**
	 * Logs in the user, then uses the invitation code of the provided event.
	 */
	fun loginUser(event: app.di.login.LoginEvent.OnLogin): io.reactivex.Completable

	/**
	 * Registers the user, creates the account with the FCM token and then uses
	 * the invitation code of the provided event.
	 */
	fun registerUser(event: app.di.register.RegisterEvent.OnRegister): io.reactivex.Completable

	/**
	 * Links the current user with the provided phone credential.
	 */
	fun linkUserPhone(credential: com.google.firebase.auth.PhoneAuthCredential): io.reactivex.Completable

	/**
	 * Sends a notification of the provided event for the lock of the provided id and type.
	 */
	fun sendNotification(lockId: kotlin.String?, type: kotlin.Int, event: app.lock.mode.LockMode): io.reactivex.Completable

	/**
	 * Removes the authority of the provided user on the lock of the provided id and type.
	 */
	fun deleteAuthority(lockId: kotlin.String, type: kotlin.Int, userId: kotlin.String): io.reactivex.Completable

	/**
	 * Updates the status of the lock of the provided id and type.
	 */
	fun updateLockStatus(lockId: kotlin.String, type: kotlin.Int, status: kotlin.Boolean): io.reactivex.Completable

	/**
	 * Creates a lock and grants the current user authority on it.
	 */
	fun createLock(bleName: kotlin.String, lockName: kotlin.String, lockType: kotlin.Int, counter: kotlin.Int, startDate: kotlin.String, endDate: kotlin.String, permissionType: kotlin.Int, repeatDays: kotlin.String, key: kotlin.String): io.reactivex.Completable

	/**
	 * Returns the current user's authorities.
	 */
	fun getMyAuthorities(): io.reactivex.Single<com.google.firebase.database.DataSnapshot>

	/**
	 * Creates an invitation from the provided event.
	 */
	fun createInvitation(event: app.di.adduser.InvitationEvent.CreateInvitationCode): io.reactivex.Single<kotlin.String>

	/**
	 * Returns the user of the provided id.
	 */
	fun getUser(userId: kotlin.String): io.reactivex.Single<com.dallemex.smartlock.data.User>

	/**
	 * Returns the authorities granted on the lock of the provided id and type.
	 *
	 * @param lockId The lock id
	 * @param type The lock type
	 */
	fun getLockAuthorities(lockId: kotlin.String, type: kotlin.Int): io.reactivex.Single<kotlin.collections.HashMap<kotlin.String, com.dallemex.smartlock.data.LockAuthority>>

	/**
	 * Sets the autoMode of the designated lock.
	 */
	fun setAutoLock(lockId: kotlin.String, type: kotlin.Int, autoMode: kotlin.Boolean): io.reactivex.Completable

	/**
	 * Returns the master key.
	 */
	fun getMasterKey(): io.reactivex.Single<kotlin.String>

	/**
	 * Observes the logs of the lock of the provided id.
	 */
	fun getLockLogs(lockId: kotlin.String): io.reactivex.Observable<kotlin.collections.List<com.dallemex.smartlock.data.LockLog>>

	/**
	 * Observes the status of the lock of the provided id and type.
	 */
	fun getLockStatus(lockId: kotlin.String, type: kotlin.Int): io.reactivex.Observable<kotlin.Boolean>

	/**
	 * Marks the current user as valid.
	 */
	fun setUserIsValid(): io.reactivex.Completable

	/**
	 * Determines whether the provided invitation code is valid.
	 */
	fun checkInvitationCode(code: kotlin.String): io.reactivex.Completable

	/**
	 * Returns the details of the lock of the provided id and type.
	 */
	fun getLockDetail(lockId: kotlin.String, type: kotlin.Int): io.reactivex.Single<com.dallemex.smartlock.data.Lock>

	/**
	 * Returns whether a user is signed in.
	 */
	fun isLoggedIn(): kotlin.Boolean

	/**
	 * Uses the provided invitation code.
	 */
	fun useInvitation(code: kotlin.String?): io.reactivex.Completable

	/**
	 * Determines whether the lock of the provided id and type is usable.
	 */
	fun checkLockUsable(lockId: kotlin.String, type: kotlin.Int): io.reactivex.Single<kotlin.Boolean>

	/**
	 * Returns the current user's id.
	 */
	fun getCurrentUserId(): kotlin.String

	/**
	 * Sends a reset password email to the provided address.
	 */
	fun resetPassword(email: kotlin.String): io.reactivex.Completable

	/**
	 * Uploads the FCM token to the server.
	 */
	fun uploadFcmToken(): io.reactivex.Completable

	/**
	 * Logs out the current user.
	 */
	fun logout(): kotlin.Unit
}
