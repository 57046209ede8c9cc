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
	fun updateUser(event: app.di.alarm.UserEvent.UpdateUser): o.a.c

	/**
	 * Re-authenticates the current user with the data of the provided event.
	 */
	fun reAuthenticateUser(event: app.account.password.PasswordEvent.ChangePassword): o.a.c

	/**
	 * Renames the lock described by the provided event.
	 */
	fun changeLockName(event: app.di.journal.RenameEvent.ChangeLockName): o.a.c

	/**
	 * Logs in the user, then uses the invitation code of the provided event.
	 */
	fun loginUser(event: app.di.map.LoginEvent.OnLogin): o.a.c

	/**
	 * Registers the user, creates the account with the FCM token and then uses
	 * the invitation code of the provided event.
	 */
	fun registerUser(event: app.di.notify.RegisterEvent.OnRegister): o.a.c

	/**
	 * Links the current user with the provided phone credential.
	 */
	fun linkUserPhone(credential: a.f.b.h.m_2): o.a.c

	/**
	 * Sends a notification of the provided event for the lock of the provided id and type.
	 */
	fun sendNotification(lockId: kotlin.String, type: kotlin.Int, event: app.lock.mode.LockMode): o.a.c

	/**
	 * Removes the authority of the provided user on the lock of the provided id and type.
	 */
	fun deleteAuthority(lockId: kotlin.String, type: kotlin.Int, userId: kotlin.String): o.a.c

	/**
	 * Updates the status of the lock of the provided id and type.
	 */
	fun updateLockStatus(lockId: kotlin.String, type: kotlin.Int, status: kotlin.Boolean): o.a.c

	/**
	 * Creates a lock and grants the current user authority on it.
	 */
	fun createLock(bleName: kotlin.String, lockName: kotlin.String, lockType: kotlin.Int, counter: kotlin.Int, startDate: kotlin.String, endDate: kotlin.String, permissionType: kotlin.Int, repeatDays: kotlin.String, key: kotlin.String): o.a.c

	/**
	 * Returns the current user's authorities.
	 */
	fun getMyAuthorities(): o.a.d0<a.f.b.k.a_2>

	/**
	 * Creates an invitation from the provided event.
	 */
	fun createInvitation(event: app.di.camera.InvitationEvent.CreateInvitationCode): o.a.d0<kotlin.String>

	/**
	 * Returns the user of the provided id.
	 */
	fun getUser(userId: kotlin.String): o.a.d0<com.dallemex.smartlock.data.User>

	/**
	 * Returns the authorities granted on the lock of the provided id and type.
	 *
	 * @param lockId The lock id
	 * @param type The lock type
	 */
	fun getLockAuthorities(lockId: kotlin.String, type: kotlin.Int): o.a.d0<kotlin.collections.HashMap<kotlin.String, com.dallemex.smartlock.data.LockAuthority>>

	/**
	 * Sets the status of the designated lock.
	 */
	fun setLockStatus(lockId: kotlin.String, type: kotlin.Int, status: kotlin.Boolean): o.a.c

	/**
	 * Returns the master key.
	 */
	fun getMasterKey(): o.a.d0<kotlin.String>

	/**
	 * Observes the logs of the lock of the provided id.
	 */
	fun getLockLogs(lockId: kotlin.String): o.a.u_2<kotlin.collections.List<com.dallemex.smartlock.data.LockLog>>

	/**
	 * Observes the status of the lock of the provided id and type.
	 */
	fun getLockStatus(lockId: kotlin.String, type: kotlin.Int): o.a.u_2<kotlin.Boolean>

	/**
	 * Marks the current user as valid.
	 */
	fun setUserIsValid(): o.a.c

	/**
	 * Determines whether the provided invitation code is valid.
	 */
	fun checkInvitationCode(code: kotlin.String): o.a.c

	/**
	 * Returns the details of the lock of the provided id and type.
	 */
	fun getLockDetail(lockId: kotlin.String, type: kotlin.Int): o.a.d0<com.dallemex.smartlock.data.Lock>

	/**
	 * Returns whether the current user is valid.
	 */
	fun isUserValid(): kotlin.Boolean

	/**
	 * Uses the provided invitation code.
	 */
	fun useInvitation(code: kotlin.String?): o.a.c

	/**
	 * Determines whether the lock of the provided id and type is usable.
	 */
	fun checkLockUsable(lockId: kotlin.String, type: kotlin.Int): o.a.d0<kotlin.Boolean>

	/**
	 * Returns the current user's id.
	 */
	fun getCurrentUserId(): kotlin.String

	/**
	 * Sends a reset password email to the provided address.
	 */
	fun sendResetPasswordEmail(email: kotlin.String): o.a.c

	/**
	 * Uploads the FCM token to the server.
	 */
	fun uploadFcmToken(): o.a.c

	/**
	 * Logs out the current user.
	 */
	fun logout(): kotlin.Unit
}
