/*
 * Adapts the LockApi manager to the LockRepository contract, mostly by passing arguments through
 * and putting each returned Rx type on the IO scheduler for subscription and the Android main
 * thread for delivery. Several methods chain two or three manager calls with andThen or flatMap,
 * so each later step starts only after the earlier one succeeds, and any error stops the chain and
 * reaches the subscriber. isLoggedIn, getCurrentUserId and logout are plain synchronous calls, and
 * createLock also reads the stored username from the PreferencesStore.
 */
package app.core

import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.data.LockAuthority

/**
 * The lock data repository implementation responsible for access to the data
 * source. Work is subscribed on the IO scheduler and observed on the main thread.
 */
class LockRepositoryImpl constructor(val manager: app.auth.firebase.LockApi, val prefs: PreferencesStore) : LockRepository
{

	// If login fails, the error reaches the subscriber and acceptInvitation is never called; after
	// a successful login the event's invitation code goes to acceptInvitation unchanged.
	override fun loginUser(event: app.di.login.LoginEvent.OnLogin): io.reactivex.Completable
	{
		val login: io.reactivex.Completable = manager.login(event.email, event.password)
		// manager.login is called as soon as this method runs. acceptInvitation sits in a lambda,
		// so it is not called while the chain is built.
		return login.andThen(io.reactivex.Completable.defer(java.util.concurrent.Callable<io.reactivex.Completable>({ manager.acceptInvitation(event.invitationCode) }))).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// Passes manager.observeLockState through, so every Boolean it emits is delivered on the main
	// thread.
	override fun getLockStatus(lockId: kotlin.String, type: kotlin.Int): io.reactivex.Observable<kotlin.Boolean>
	{
		return manager.observeLockState(lockId, type).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// Only forwards to manager.updateUserIsValid, adding the IO and main-thread schedulers.
	override fun setUserIsValid(): io.reactivex.Completable
	{
		return manager.updateUserIsValid().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// The code, null included, goes to manager.acceptInvitation as is; loginUser and registerUser
	// end with the same call.
	override fun useInvitation(code: kotlin.String?): io.reactivex.Completable
	{
		return manager.acceptInvitation(code).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// The !! turns a null id from manager.getUserId into a NullPointerException thrown straight to
	// the caller.
	override fun getCurrentUserId(): kotlin.String
	{
		return manager.getUserId()!!
	}

	// The token is fetched first and then passed to updateFcmToken; if the fetch fails,
	// updateFcmToken is never called.
	override fun uploadFcmToken(): io.reactivex.Completable
	{
		return manager.fetchFcmToken().flatMapCompletable({ token -> manager.updateFcmToken(token) }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// Synchronous, with no scheduler switch; it returns once manager.logout returns.
	override fun logout(): kotlin.Unit
	{
		manager.logout()
	}

	// Forwards the address unchanged to manager.resetPassword.
	override fun resetPassword(email: kotlin.String): io.reactivex.Completable
	{
		return manager.resetPassword(email).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// Completes or errors exactly as manager.checkInvitationCode does; the repository adds only
	// scheduling.
	override fun checkInvitationCode(code: kotlin.String): io.reactivex.Completable
	{
		return manager.checkInvitationCode(code).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// The Boolean from manager.checkCanUse is emitted unchanged on the main thread.
	override fun checkLockUsable(lockId: kotlin.String, type: kotlin.Int): io.reactivex.Single<kotlin.Boolean>
	{
		return manager.checkCanUse(lockId, type).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// Returned as it comes from the manager, without the subscribeOn and observeOn pair that the
	// other Rx methods here add.
	override fun setAutoLock(lockId: kotlin.String, type: kotlin.Int, autoMode: kotlin.Boolean): io.reactivex.Completable
	{
		return manager.setAutoLock(lockId, type, autoMode)
	}

	// Each list emitted by manager.fetchLockLogs is delivered on the main thread.
	override fun getLockLogs(lockId: kotlin.String): io.reactivex.Observable<kotlin.collections.List<com.dallemex.smartlock.data.LockLog>>
	{
		return manager.fetchLockLogs(lockId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// The Lock from manager.fetchLock is passed through unchanged.
	override fun getLockDetail(lockId: kotlin.String, type: kotlin.Int): io.reactivex.Single<com.dallemex.smartlock.data.Lock>
	{
		return manager.fetchLock(lockId, type).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// Synchronous and unscheduled, like getCurrentUserId.
	override fun isLoggedIn(): kotlin.Boolean
	{
		return manager.isLoggedIn()
	}

	// The chain runs signUp, then fetchFcmToken, then createUserProfile with that token and the
	// event's profile fields, and last acceptInvitation; an error at any step skips the rest, so
	// when createUserProfile fails, acceptInvitation is never called.
	override fun registerUser(event: app.di.register.RegisterEvent.OnRegister): io.reactivex.Completable
	{
		val register: io.reactivex.Completable = manager.signUp(event.email, event.password)
		val fcmToken: io.reactivex.Single<kotlin.String> = manager.fetchFcmToken()
		// Fetches the FCM token once the registration has completed
		return register.andThen(fcmToken).flatMapCompletable({ token -> manager.createUserProfile(event.email, event.firstName, event.lastName, event.phone, token, event.terms) }).andThen(io.reactivex.Completable.defer(java.util.concurrent.Callable<io.reactivex.Completable>({ manager.acceptInvitation(event.invitationCode) }))).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// The key string from manager.fetchMasterKey is emitted unchanged.
	override fun getMasterKey(): io.reactivex.Single<kotlin.String>
	{
		return manager.fetchMasterKey().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// updateSmsVerification is subscribed only after linkPhoneCredential completes, so a failed
	// link skips it.
	override fun linkUserPhone(credential: com.google.firebase.auth.PhoneAuthCredential): io.reactivex.Completable
	{
		// Both manager methods are called at once when this runs, linkPhoneCredential first.
		return manager.linkPhoneCredential(credential).andThen(manager.updateSmsVerification()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// The raw DataSnapshot from manager.fetchUserLocks is handed to callers without parsing.
	override fun getMyAuthorities(): io.reactivex.Single<com.google.firebase.database.DataSnapshot>
	{
		return manager.fetchUserLocks().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// A failed reauthenticate ends the chain, so updatePassword is never subscribed.
	override fun changePassword(event: app.account.password.PasswordEvent.OnChangePassword): io.reactivex.Completable
	{
		// Both manager calls happen here in argument order. The old password goes to
		// reauthenticate, the new one to updatePassword.
		return manager.reauthenticate(event.oldPassword).andThen(manager.updatePassword(event.newPassword)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// The User from manager.fetchUser is passed through unchanged.
	override fun getUser(userId: kotlin.String): io.reactivex.Single<com.dallemex.smartlock.data.User>
	{
		return manager.fetchUser(userId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// A failed updateEmail ends the chain, so updateProfile is never subscribed.
	override fun updateUser(event: app.di.accountsettings.UserEvent.OnUpdateUser): io.reactivex.Completable
	{
		// updateEmail and updateProfile are both called now, with the same email.
		return manager.updateEmail(event.email).andThen(manager.updateProfile(event.email, event.firstName, event.lastName)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// The map from manager.fetchLockAuthorities is returned as is.
	override fun getLockAuthorities(lockId: kotlin.String, type: kotlin.Int): io.reactivex.Single<kotlin.collections.HashMap<kotlin.String, com.dallemex.smartlock.data.LockAuthority>>
	{
		return manager.fetchLockAuthorities(lockId, type).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// For example, if manager.createLock emits "L1", addLockAuthority gets "L1" and a
	// LockAuthority built from lockName, counter, the dates, permissionType and repeatDays, then
	// addAuthority gets "L1" and Authority("L1", lockName, 2); if createLock errors, neither
	// authority call is made.
	override fun createLock(bleName: kotlin.String, lockName: kotlin.String, lockType: kotlin.Int, counter: kotlin.Int, startDate: kotlin.String, endDate: kotlin.String, permissionType: kotlin.Int, repeatDays: kotlin.String, key: kotlin.String): io.reactivex.Completable
	{
		// The lock id from createLock feeds addLockAuthority, then addAuthority. ValueCallable
		// passes that id on after addLockAuthority; it is typed Any?, hence the String cast in the
		// next step. The username is read from prefs only when the lambda runs, after the lock
		// exists, and becomes "" if the key is unset.
		return manager.createLock(bleName, lockType, key).flatMap({ lockId -> manager.addLockAuthority(lockId, lockType, LockAuthority(prefs.preferences.getString("auth-username", null) ?: "", 2, lockName, counter, startDate, endDate, permissionType, repeatDays)).toSingle(ValueCallable<kotlin.String>(lockId)) }).flatMapCompletable({ lockId -> manager.addAuthority(lockId as kotlin.String, lockType, Authority(lockId, lockName, 2)) }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// removeUserLock is subscribed only after removeLockUser completes; if the first fails, the
	// second never runs.
	override fun deleteAuthority(lockId: kotlin.String, type: kotlin.Int, userId: kotlin.String): io.reactivex.Completable
	{
		// removeLockUser and removeUserLock get the same lockId, type and userId.
		return manager.removeLockUser(lockId, type, userId).andThen(manager.removeUserLock(lockId, type, userId)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// The status Boolean is passed unchanged to manager.setLockState.
	override fun updateLockStatus(lockId: kotlin.String, type: kotlin.Int, status: kotlin.Boolean): io.reactivex.Completable
	{
		return manager.setLockState(lockId, type, status).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// Both manager methods are invoked while the chain is built, with the same id, type and name;
	// updateLockUserName is subscribed only after updateUserLockName completes.
	override fun renameLock(event: app.di.lockchangename.RenameEvent.ChangeLockName): io.reactivex.Completable
	{
		return manager.updateUserLockName(event.lockId, event.lockType, event.lockName).andThen(manager.updateLockUserName(event.lockId, event.lockType, event.lockName)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// All twelve event fields go to manager.createInvitation in this order, and the String the
	// manager emits is handed back unchanged.
	override fun createInvitation(event: app.di.adduser.InvitationEvent.CreateInvitationCode): io.reactivex.Single<kotlin.String>
	{
		return manager.createInvitation(event.lockId, event.email, event.phone, event.username, event.userType, event.lockType, event.counter, event.startDate, event.endDate, event.permissionType, event.repeatDays, event.dateStamp).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}

	// lockId may be null and is passed on as is, together with type and the LockMode event.
	override fun sendNotification(lockId: kotlin.String?, type: kotlin.Int, event: app.lock.mode.LockMode): io.reactivex.Completable
	{
		return manager.sendNotification(lockId, type, event).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
	}
}
