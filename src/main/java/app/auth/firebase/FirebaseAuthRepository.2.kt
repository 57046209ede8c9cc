package app.auth.firebase

import app.lock.mode.LockMode
import app.util.Exceptions
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.iid.FirebaseInstanceId
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.data.Invitation
import com.dallemex.smartlock.data.Lock
import com.dallemex.smartlock.data.LockAuthority
import com.dallemex.smartlock.data.LockLog
import com.dallemex.smartlock.data.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections

class FirebaseAuthRepository(val auth: FirebaseAuth,
                             val db: FirebaseDatabase) : LockApi {

  // Root nodes of the locks, indexed by lock type
  val lockPaths = arrayOf("locks", "singleLocks", "multipleLocks")
  // Nodes under users/<uid>/locks, indexed by lock type
  val authorityPaths = arrayOf("smartLocks", "singleLocks", "multipleLocks")

  override fun signUp(email: String, password: String): Completable {
    return Completable.create { emitter ->
      auth.createUserWithEmailAndPassword(email, password)
          .addOnSuccessListener {
            emitter.onComplete()
          }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun login(email: String, password: String): Completable {
    return Completable.create { emitter ->
      auth.signInWithEmailAndPassword(email, password)
          .addOnSuccessListener {
            emitter.onComplete()
          }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun updateUserIsValid(): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      val activate = Collections.singletonMap<String, Any>("isValid", true)
      db.getReference("users").child(getUserId()!!)
          .updateChildren(activate)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun acceptInvitation(code: String?): Completable {
    if (code == null) return Completable.complete()
    return getInvitationFromCode(code)
        .flatMap { invitation ->
          addAuthority(invitation.lockId, invitation.lockType,
              Authority(invitation.lockId, invitation.username, invitation.userType))
              .toSingleDefault(invitation)
        }
        .flatMap { invitation ->
          addLockAuthority(invitation.lockId, invitation.lockType,
              LockAuthority(invitation.username, invitation.userType, invitation.startDate,
                  invitation.endDate, invitation.repeatDays))
              .toSingleDefault(invitation)
        }
        .flatMapCompletable { removeInvitationCode(code) }
        .andThen(updateUserIsValid())
  }

  private fun getInvitationFromCode(code: String): Single<Invitation> {
    return Single.create { emitter ->
      db.getReference("invitationCodes").child(code)
          .addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
              val invitation = snapshot.getValue(Invitation::class.java)
              if (invitation != null) emitter.onSuccess(invitation)
              else emitter.tryOnError(Exceptions.InvalidInvitationCode())
            }

            override fun onCancelled(error: DatabaseError) {
              emitter.tryOnError(error.toException())
            }
          })
    }
  }

  private fun removeInvitationCode(code: String): Completable {
    return Completable.create { emitter ->
      db.getReference("invitationCodes").child(code)
          .removeValue()
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun resetPassword(email: String): Completable {
    return Completable.create { emitter ->
      auth.sendPasswordResetEmail(email)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun updateEmail(email: String): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      auth.currentUser!!.updateEmail(email)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun updateSmsVerification(): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      val verified = Collections.singletonMap<String, Any>("SMSVerification", true)
      db.getReference("users").child(getUserId()!!)
          .updateChildren(verified)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun updatePassword(password: String): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { e ->
      auth.currentUser!!.updatePassword(password)
          .addOnSuccessListener { e.onComplete() }
          .addOnFailureListener { e.tryOnError(it) }
    }
  }

  override fun reauthenticate(password: String): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { e ->
      val credential = EmailAuthProvider.getCredential(auth.currentUser!!.email!!, password)
      auth.currentUser!!.reauthenticate(credential)
          .addOnSuccessListener { e.onComplete() }
          .addOnFailureListener { e.tryOnError(it) }
    }
  }

  override fun createUserProfile(email: String, firstName: String, lastName: String, phone: String,
                                 token: String, termsAndConditions: Boolean): Completable {
    return Completable.create { emitter ->
      val createDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").format(Calendar.getInstance().time)
      val user = User(getUserId()!!, email, firstName, lastName, phone, token, createDate,
          false, false, termsAndConditions)
      val values = mapOf(
          "accountID" to user.accountID,
          "emailAddress" to user.emailAddress,
          "firstName" to user.firstName,
          "lastName" to user.lastName,
          "phoneNumber" to user.phoneNumber,
          "token" to user.token,
          "createDate" to user.createDate,
          "isValid" to user.isValid,
          "SMSVerification" to user.SMSVerification,
          "termsAndConditions" to user.termsAndConditions)
      db.getReference("users").child(getUserId()!!)
          .setValue(values)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun observeLockState(lockId: String, lockType: Int): Observable<Boolean> {
    return Observable.create { emitter ->
      val query = db.getReference(lockPaths[lockType]).child(lockId).child("currentLockState")
      val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
          (snapshot.value as? Boolean)?.let { emitter.onNext(it) }
        }

        override fun onCancelled(error: DatabaseError) {
          emitter.tryOnError(error.toException())
        }
      }
      query.addValueEventListener(listener)
      emitter.setCancellable { query.removeEventListener(listener) }
    }
  }

  override fun updateUserLockName(lockId: String, lockType: Int, name: String): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      db.getReference("users").child(getUserId()!!).child("locks")
          .child(authorityPaths[lockType]).child(lockId)
          .updateChildren(Collections.singletonMap<String, Any>("lockName", name))
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun fetchLockKey(bleName: String, lockType: Int, key: String): Single<String> {
    return Single.create { emitter ->
      // A pushed reference yields a new unique lock id
      val lockId = db.getReference(lockPaths[lockType]).push().key
      if (lockId == null) {
        emitter.onError(Throwable("Lock key is empty."))
      } else {
        val lock = Lock(lockId, bleName, key, emptyMap())
        db.getReference(lockPaths[lockType]).child(lockId)
            .setValue(lock)
            .addOnSuccessListener {
              emitter.onSuccess(lockId)
            }
            .addOnFailureListener { emitter.tryOnError(it) }
      }
    }
  }

  override fun updateFcmToken(fcmToken: String): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      db.getReference("users").child(getUserId()!!)
          .updateChildren(Collections.singletonMap<String, Any>("token", fcmToken))
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun linkPhoneCredential(credential: PhoneAuthCredential): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      auth.currentUser!!.linkWithCredential(credential)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun setAutoLock(lockId: String, lockType: Int, autoMode: Boolean): Completable {
    return Completable.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId)
          .updateChildren(Collections.singletonMap<String, Any>("autoMode", autoMode))
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun fetchFcmToken(): Single<String> {
    return Single.create { emitter ->
      FirebaseInstanceId.getInstance().instanceId
          .addOnSuccessListener { emitter.onSuccess(it.token) }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun logout() {
    auth.signOut()
  }

  override fun checkInvitationCode(code: String): Completable {
    return Completable.create { emitter ->
      db.getReference("invitationCodes")
          .addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
              if (snapshot.child(code).exists()) {
                emitter.onComplete()
              } else {
                emitter.onError(Exceptions.InvalidInvitationCode())
              }
            }

            override fun onCancelled(error: DatabaseError) {
              emitter.onError(error.toException())
            }
          })
    }
  }

  override fun fetchLockLogs(lockId: String): Observable<List<LockLog>> {
    return Observable.create { emitter ->
      val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
          emitter.onNext(snapshot.children.mapNotNull { it.getValue(LockLog::class.java) })
        }

        override fun onCancelled(error: DatabaseError) {
          emitter.tryOnError(error.toException())
        }
      }
      val query = db.getReference("logs").child(lockId)
          .limitToLast(30)
      query.addValueEventListener(listener)
      emitter.setCancellable { query.removeEventListener(listener) }
    }
  }

  override fun getUserId(): String? = auth.currentUser?.uid

  override fun fetchLock(lockId: String, lockType: Int): Single<Lock> {
    return Single.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId)
          .addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
              val lock = snapshot.getValue(Lock::class.java)
              if (lock != null) emitter.onSuccess(lock)
              else emitter.tryOnError(NoSuchElementException())
            }

            override fun onCancelled(error: DatabaseError) {
              emitter.tryOnError(error.toException())
            }
          })
    }
  }

  override fun fetchUserLocks(): Single<DataSnapshot> {
    if (!isLoggedIn()) return Single.error(Exceptions.AuthError())
    return Single.create { emitter ->
      db.getReference("users").child(getUserId()!!).child("locks")
          .addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
              emitter.onSuccess(snapshot)
            }

            override fun onCancelled(error: DatabaseError) {
              emitter.tryOnError(error.toException())
            }
          })
    }
  }

  override fun updateLockUserName(lockId: String, lockType: Int, name: String): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId).child("users").child(getUserId()!!)
          .updateChildren(Collections.singletonMap<String, Any>("lockName", name))
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun removeLockUser(lockId: String, lockType: Int, userId: String): Completable {
    return Completable.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId).child("users").child(userId)
          .removeValue()
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun fetchUser(userId: String): Single<User> {
    return Single.create { emitter ->
      db.getReference("users").child(userId)
          .addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
              val user = snapshot.getValue(User::class.java)
              if (user != null) emitter.onSuccess(user)
              else emitter.tryOnError(NoSuchElementException())
            }

            override fun onCancelled(error: DatabaseError) {
              emitter.tryOnError(error.toException())
            }
          })
    }
  }

  override fun fetchMasterKey(): Single<String> {
    return Single.create { emitter ->
      db.getReference("Urls").child("masterKey")
          .addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
              val masterKey = snapshot.getValue(String::class.java)
              if (masterKey != null) emitter.onSuccess(masterKey)
              else emitter.tryOnError(NoSuchElementException())
            }

            override fun onCancelled(error: DatabaseError) {
              emitter.tryOnError(error.toException())
            }
          })
    }
  }

  override fun checkCanUse(lockId: String, lockType: Int): Single<Boolean> {
    if (!isLoggedIn()) return Single.error(Exceptions.AuthError())
    return Single.create { emitter ->
      val data = hashMapOf(
          "userId" to getUserId()!!,
          "lockId" to lockId,
          "lockType" to lockType)
      FirebaseFunctions.getInstance()
          .getHttpsCallable("checkCanUse")
          .call(data)
          .addOnSuccessListener { emitter.onSuccess(it.data as Boolean) }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun updateProfile(email: String, name: String, lastName: String): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      val values = mapOf<String, Any>(
          "firstName" to name,
          "lastName" to lastName,
          "emailAddress" to email)
      db.getReference("users").child(getUserId()!!)
          .updateChildren(values)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun isLoggedIn() = auth.currentUser?.uid != null

  override fun fetchLockAuthorities(lockId: String, lockType: Int): Single<HashMap<String, LockAuthority>> {
    return Single.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId).child("users")
          .addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
              val authorities = HashMap<String, LockAuthority>()
              for (child in snapshot.children) {
                val authority = child.getValue(LockAuthority::class.java)
                val userId = child.key
                if (authority != null && userId != null) authorities[userId] = authority
              }
              emitter.onSuccess(authorities)
            }

            override fun onCancelled(error: DatabaseError) {
              emitter.tryOnError(error.toException())
            }
          })
    }
  }

  override fun addLockAuthority(lockId: String, lockType: Int, authority: LockAuthority): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId).child("users").child(getUserId()!!)
          .setValue(authority)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun addAuthority(lockId: String, lockType: Int, authority: Authority): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      val values = mapOf(
          "id" to authority.id,
          "lockName" to authority.lockName,
          "userType" to authority.userType)
      db.getReference("users").child(getUserId()!!).child("locks")
          .child(authorityPaths[lockType]).child(lockId)
          .setValue(values)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun removeUserLock(lockId: String, lockType: Int, userId: String): Completable {
    return Completable.create { emitter ->
      db.getReference("users").child(userId).child("locks")
          .child(authorityPaths[lockType]).child(lockId)
          .removeValue()
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun createInvitation(lockId: String, email: String, phone: String, username: String,
                                lockType: Int, userType: Int, accessType: Int,
                                startDate: String, endDate: String, repeatType: Int,
                                repeatDays: String, dateStamp: String): Single<String> {
    return Single.create { emitter ->
      val invitation = Invitation(lockId, email, phone, username, lockType, userType, accessType,
          startDate, endDate, repeatType, repeatDays, dateStamp)
      val code = generateInvitationCode()
      db.getReference("invitationCodes").child(code)
          .setValue(invitation)
          .addOnSuccessListener { emitter.onSuccess(code) }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  // Six random characters from A-Z and 0-9
  private fun generateInvitationCode(): String {
    val random = SecureRandom()
    val builder = StringBuilder()
    for (i in 0..5) {
      builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[random.nextInt(36)])
    }
    return builder.toString()
  }

  override fun setLockState(lockId: String, lockType: Int, currentLockState: Boolean): Completable {
    return Completable.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId)
          .updateChildren(Collections.singletonMap<String, Any>("currentLockState", currentLockState))
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  override fun sendNotification(lockId: String, lockType: Int, event: LockMode): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      val data = hashMapOf(
          "userId" to getUserId()!!,
          "lockId" to lockId,
          "lockType" to lockType,
          "command" to event.command)
      FirebaseFunctions.getInstance()
          .getHttpsCallable("sendNotification")
          .call(data)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

}
