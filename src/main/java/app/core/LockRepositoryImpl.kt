package app.core

import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.data.LockAuthority

/**
 * The lock data repository implementation responsible for access to the data
 * source. Work is subscribed on the IO scheduler and observed on the main thread.
 */
class LockRepositoryImpl constructor(val manager: app.auth.firebase.LockApi, val prefs: PreferencesStore) : LockRepository
{

	override fun loginUser(event: app.di.map.LoginEvent.OnLogin): o.a.c
	{
		val login: o.a.c = manager.loginUser(event.email, event.password)
		// manager.loginUser is called as soon as this method runs. useInvitation sits in a lambda,
		// so it is not called while the chain is built.
		return login.a(o.a.p0.e.a.c(java.util.concurrent.Callable<o.a.c>({ manager.useInvitation(event.invitationCode) }))).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun getLockStatus(lockId: kotlin.String, type: kotlin.Int): o.a.u_2<kotlin.Boolean>
	{
		return manager.getLockStatus(lockId, type).subscribeOn(o.a.u0.a_2.c).observeOn(o.a.l0.a.a_2.a())
	}

	override fun setUserIsValid(): o.a.c
	{
		return manager.setUserIsValid().b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun useInvitation(code: kotlin.String?): o.a.c
	{
		return manager.useInvitation(code).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun getCurrentUserId(): kotlin.String
	{
		return manager.getUserId()
	}

	override fun uploadFcmToken(): o.a.c
	{
		return manager.getFcmToken().flatMapCompletable({ token -> manager.unlockDoor(token) }).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun logout(): kotlin.Unit
	{
		manager.clearSession()
	}

	override fun sendResetPasswordEmail(email: kotlin.String): o.a.c
	{
		return manager.sendResetPasswordEmail(email).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun checkInvitationCode(code: kotlin.String): o.a.c
	{
		return manager.checkInvitationCode(code).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun checkLockUsable(lockId: kotlin.String, type: kotlin.Int): o.a.d0<kotlin.Boolean>
	{
		return manager.checkLockUsable(lockId, type).subscribeOn(o.a.u0.a_2.c).observeOn(o.a.l0.a.a_2.a())
	}

	override fun setLockStatus(lockId: kotlin.String, type: kotlin.Int, status: kotlin.Boolean): o.a.c
	{
		// Unlike its neighbours, this returns the manager's result with no schedulers added.
		return manager.setAutoLock(lockId, type, status)
	}

	override fun getLockLogs(lockId: kotlin.String): o.a.u_2<kotlin.collections.List<com.dallemex.smartlock.data.LockLog>>
	{
		return manager.getLogs(lockId).subscribeOn(o.a.u0.a_2.c).observeOn(o.a.l0.a.a_2.a())
	}

	override fun getLockDetail(lockId: kotlin.String, type: kotlin.Int): o.a.d0<com.dallemex.smartlock.data.Lock>
	{
		return manager.getLockDetail(lockId, type).subscribeOn(o.a.u0.a_2.c).observeOn(o.a.l0.a.a_2.a())
	}

	override fun isUserValid(): kotlin.Boolean
	{
		// Answers from manager.isLoggedIn(), synchronously on the caller's thread.
		return manager.isLoggedIn()
	}

	override fun registerUser(event: app.di.notify.RegisterEvent.OnRegister): o.a.c
	{
		val register: o.a.c = manager.registerUser(event.email, event.password)
		val fcmToken: o.a.d0<kotlin.String> = manager.getFcmToken()
		// Fetches the FCM token once the registration has completed
		return o.a.p0.e.g.g(fcmToken, register).flatMapCompletable({ token -> manager.createAccount(event.email, event.firstName, event.lastName, event.phone, token, event.terms) }).a(o.a.p0.e.a.c(java.util.concurrent.Callable<o.a.c>({ manager.useInvitation(event.invitationCode) }))).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun getMasterKey(): o.a.d0<kotlin.String>
	{
		return manager.getMasterKey().subscribeOn(o.a.u0.a_2.c).observeOn(o.a.l0.a.a_2.a())
	}

	override fun linkUserPhone(credential: a.f.b.h.m_2): o.a.c
	{
		// Both manager methods are called at once when this runs, linkUserPhone first.
		return manager.linkUserPhone(credential).a(manager.syncLocks()).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun getMyAuthorities(): o.a.d0<a.f.b.k.a_2>
	{
		return manager.getMyAuthorities().subscribeOn(o.a.u0.a_2.c).observeOn(o.a.l0.a.a_2.a())
	}

	override fun reAuthenticateUser(event: app.account.password.PasswordEvent.ChangePassword): o.a.c
	{
		// Both manager calls happen here in argument order. The old password goes to
		// reAuthenticateUser, the new one to lockDoor.
		return manager.reAuthenticateUser(event.oldPassword).a(manager.lockDoor(event.newPassword)).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun getUser(userId: kotlin.String): o.a.d0<com.dallemex.smartlock.data.User>
	{
		return manager.getUser(userId).subscribeOn(o.a.u0.a_2.c).observeOn(o.a.l0.a.a_2.a())
	}

	override fun updateUser(event: app.di.alarm.UserEvent.UpdateUser): o.a.c
	{
		// updateUserMail and changePassword are both called now, with the same email.
		return manager.updateUserMail(event.email).a(manager.changePassword(event.email, event.firstName, event.lastName)).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun getLockAuthorities(lockId: kotlin.String, type: kotlin.Int): o.a.d0<kotlin.collections.HashMap<kotlin.String, com.dallemex.smartlock.data.LockAuthority>>
	{
		return manager.getLockAuthorities(lockId, type).subscribeOn(o.a.u0.a_2.c).observeOn(o.a.l0.a.a_2.a())
	}

	override fun createLock(bleName: kotlin.String, lockName: kotlin.String, lockType: kotlin.Int, counter: kotlin.Int, startDate: kotlin.String, endDate: kotlin.String, permissionType: kotlin.Int, repeatDays: kotlin.String, key: kotlin.String): o.a.c
	{
		// The lock id from createLock feeds updateAuthority, then addAuthority. ValueCallable
		// passes that id on after updateAuthority; it is typed Any?, hence the String cast in the
		// next step. The username is read from prefs only when the lambda runs, after the lock
		// exists, and becomes "" if the key is unset.
		return manager.createLock(bleName, lockType, key).flatMap({ lockId -> manager.updateAuthority(lockId, lockType, LockAuthority(prefs.preferences.getString("auth-username", null) ?: "", 2, lockName, counter, startDate, endDate, permissionType, repeatDays)).a(ValueCallable<kotlin.String>(lockId)) }).flatMapCompletable({ lockId -> manager.addAuthority(lockId as kotlin.String, lockType, Authority(lockId, lockName, 2)) }).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun deleteAuthority(lockId: kotlin.String, type: kotlin.Int, userId: kotlin.String): o.a.c
	{
		// deleteAuthorityFromLock and transferLock get the same lockId, type and userId.
		return manager.deleteAuthorityFromLock(lockId, type, userId).a(manager.transferLock(lockId, type, userId)).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun updateLockStatus(lockId: kotlin.String, type: kotlin.Int, status: kotlin.Boolean): o.a.c
	{
		return manager.updateLockStatus(lockId, type, status).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun changeLockName(event: app.di.journal.RenameEvent.ChangeLockName): o.a.c
	{
		// Both calls get the event's lockId, lockType and new lockName.
		return manager.updateLockNameUser(event.lockId, event.lockType, event.lockName).a(manager.revokeAuthority(event.lockId, event.lockType, event.lockName)).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}

	override fun createInvitation(event: app.di.camera.InvitationEvent.CreateInvitationCode): o.a.d0<kotlin.String>
	{
		return manager.createInvitation(event.lockId, event.email, event.phone, event.username, event.userType, event.lockType, event.counter, event.startDate, event.endDate, event.permissionType, event.repeatDays, event.dateStamp).subscribeOn(o.a.u0.a_2.c).observeOn(o.a.l0.a.a_2.a())
	}

	override fun sendNotification(lockId: kotlin.String, type: kotlin.Int, event: app.lock.mode.LockMode): o.a.c
	{
		return manager.sendNotification(lockId, type, event).b(o.a.u0.a_2.c).a(o.a.l0.a.a_2.a())
	}
}
