/*
 * Adapts Firebase Authentication, Realtime Database, Cloud Functions and instance-id calls to
 * RxJava for the LockApi interface. Each method starts its Firebase work only on subscription and
 * passes the task's success or failure, or a ValueEventListener's callbacks, to the emitter.
 * lockType picks one of three roots through lockPaths for the lock record, and the matching node
 * under users/<uid>/locks through authorityPaths, so the two arrays must keep the same order. Most
 * methods that need the signed-in uid fail early with AuthError. The standalone OnSubscribe and
 * listener classes below do the same bridging as reusable objects, each bound to one emitter.
 */
package app.auth.firebase

import app.lock.mode.LockMode
import app.util.Exceptions
import app.util.InvalidUserException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.google.firebase.iid.FirebaseInstanceId
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.data.Invitation
import com.dallemex.smartlock.data.Lock
import com.dallemex.smartlock.data.LockAuthority
import com.dallemex.smartlock.data.LockLog
import com.dallemex.smartlock.data.User
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Cancellable
import io.reactivex.plugins.RxJavaPlugins
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import io.reactivex.SingleEmitter
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * The OnSubscribe classes in this package read db, lockPaths and getUserId() from an instance of
 * this class to build the same database paths, so any change to these paths affects them too.
 */
class FirebaseAuthRepository(val auth: FirebaseAuth,
                             val db: FirebaseDatabase) : LockApi {

  // Root nodes of the locks, indexed by lock type
  val lockPaths = arrayOf("locks", "singleLocks", "multipleLocks")
  // Nodes under users/<uid>/locks, indexed by lock type
  val authorityPaths = arrayOf("smartLocks", "singleLocks", "multipleLocks")

  /**
   * On success FirebaseAuth also signs the new account in, and createUserProfile depends on that,
   * because it reads getUserId() without a sign-in check.
   */
  override fun signUp(email: String, password: String): Completable {
    // Completable.create waits for a subscriber before it sends the request, and every new
    // subscriber triggers another createUserWithEmailAndPassword call.
    return Completable.create { emitter ->
      auth.createUserWithEmailAndPassword(email, password)
          .addOnSuccessListener {
            emitter.onComplete()
          }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * The AuthResult is dropped. Callers read the signed-in user afterwards through getUserId() or
   * isLoggedIn().
   */
  override fun login(email: String, password: String): Completable {
    return Completable.create { emitter ->
      auth.signInWithEmailAndPassword(email, password)
          .addOnSuccessListener {
            emitter.onComplete()
          }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * The sign-in check runs when the method is called, and the !! below runs at subscription. If
   * the user signs out in between, the !! throws, and Completable.create turns that into an error.
   */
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

  /**
   * The steps run in order: load the invitation, write the user-side lock entry, write the
   * lock-side authority, delete the code, then mark the user valid. Each step starts only after
   * the previous one succeeds. Any failure stops the chain and leaves earlier writes in place. For
   * example, a failed removeInvitationCode keeps both authority entries and never sets isValid.
   */
  override fun acceptInvitation(code: String?): Completable {
    // A null code counts as nothing to accept and completes at once without any database access.
    if (code == null) return Completable.complete()
    // toSingleDefault re-emits the same invitation after each Completable, so the next flatMap can
    // read its fields.
    return getInvitationFromCode(code)
        .flatMap { invitation ->
          addAuthority(invitation.lockID, invitation.lockType,
              Authority(invitation.lockID, invitation.fullName, invitation.userType))
              .toSingleDefault(invitation)
        }
        .flatMap { invitation ->
          addLockAuthority(invitation.lockID, invitation.lockType,
              LockAuthority(invitation.fullName, invitation.userType, counter = invitation.counter,
                  startDate = invitation.startDate, endDate = invitation.endDate,
                  permissionType = invitation.permissionType, repeatDays = invitation.repeatDays))
              .toSingleDefault(invitation)
        }
        .flatMapCompletable { removeInvitationCode(code) }
        .andThen(updateUserIsValid())
  }

  /**
   * Reads invitationCodes/<code> once. A missing node gives a null getValue and so
   * InvalidInvitationCode. A cancelled read gives the DatabaseError as an exception.
   */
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

  /**
   * After this deletion, both getInvitationFromCode and checkInvitationCode treat the same code as
   * invalid.
   */
  private fun removeInvitationCode(code: String): Completable {
    return Completable.create { emitter ->
      db.getReference("invitationCodes").child(code)
          .removeValue()
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * Needs no signed-in user. FirebaseAuth sends the reset email to the given address.
   */
  override fun resetPassword(email: String): Completable {
    return Completable.create { emitter ->
      auth.sendPasswordResetEmail(email)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * Changes only the email of the Firebase Auth account. The emailAddress stored under users/<uid>
   * changes separately, through updateProfile.
   */
  override fun updateEmail(email: String): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      auth.currentUser!!.updateEmail(email)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * The key SMSVerification is case-sensitive and must match what fetchUser and UserListener read
   * back.
   */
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

  /**
   * FirebaseAuth can reject a password change when the last sign-in is not recent. reauthenticate
   * below refreshes the sign-in with the current password.
   */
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

  /**
   * setValue replaces every child of users/<uid>, including a locks entry. Calling this on an
   * existing profile therefore drops those children.
   */
  override fun createUserProfile(email: String, firstName: String, lastName: String, phone: String,
                                 token: String, termsAndConditions: Boolean): Completable {
    // There is no isLoggedIn guard here. With nobody signed in, getUserId()!! throws at
    // subscription, and Completable.create reports it as an error.
    return Completable.create { emitter ->
      val createDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").format(Calendar.getInstance().time)
      // isValid and SMSVerification start false. acceptInvitation and updateSmsVerification set
      // them to true later.
      val user = User(getUserId()!!, email, firstName, lastName, phone, token, createDate,
          false, false, termsAndConditions)
      // Each key is spelled out instead of passing the User object, which fixes the exact database
      // names that fetchUser and UserListener look up.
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

  /**
   * Emits the current currentLockState and then every later change until disposed. A missing node
   * or a non-Boolean value emits nothing for that update instead of an error.
   */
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
      // Removing the same listener instance on dispose stops further callbacks. Without this, the
      // listener would keep running after the subscriber is gone.
      emitter.setCancellable { query.removeEventListener(listener) }
    }
  }

  /**
   * Writes lockName in the user's own entry,
   * users/<uid>/locks/<authorityPaths[lockType]>/<lockId>. updateLockUserName writes the same key
   * under the lock's users node instead.
   */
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

  override fun createLock(bleName: String, lockType: Int, key: String): Single<String> {
    return Single.create { emitter ->
      // A pushed reference yields a new unique lock id
      val lockId = db.getReference(lockPaths[lockType]).push().key
      // DatabaseReference.key is nullable in Kotlin, so a null key is reported as an error before
      // anything is written.
      if (lockId == null) {
        emitter.onError(Throwable("Lock key is empty."))
      } else {
        val lock = Lock(lockId, bleName, key, emptyMap())
        db.getReference(lockPaths[lockType]).child(lockId)
            .setValue(lock)
            .addOnSuccessListener {
              // The id is emitted only after setValue succeeds, so a caller never receives the id
              // of a lock that was not stored.
              emitter.onSuccess(lockId)
            }
            .addOnFailureListener { emitter.tryOnError(it) }
      }
    }
  }

  /**
   * Replaces only the token child of the profile. Its value usually comes from fetchFcmToken.
   */
  override fun updateFcmToken(fcmToken: String): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      db.getReference("users").child(getUserId()!!)
          .updateChildren(Collections.singletonMap<String, Any>("token", fcmToken))
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * Adds the phone credential to the signed-in account. The task fails if Firebase refuses the
   * link, and that failure reaches the subscriber.
   */
  override fun linkPhoneCredential(credential: PhoneAuthCredential): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      auth.currentUser!!.linkWithCredential(credential)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * Has no sign-in check. It changes only autoMode on the lock record chosen by lockType.
   */
  override fun setAutoLock(lockId: String, lockType: Int, autoMode: Boolean): Completable {
    return Completable.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId)
          .updateChildren(Collections.singletonMap<String, Any>("autoMode", autoMode))
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * Gets the token from FirebaseInstanceId, not from the database. Storing it is left to
   * updateFcmToken or createUserProfile.
   */
  override fun fetchFcmToken(): Single<String> {
    return Single.create { emitter ->
      FirebaseInstanceId.getInstance().instanceId
          .addOnSuccessListener { emitter.onSuccess(it.token) }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * Runs synchronously. Afterwards isLoggedIn() is false, and the guarded methods return
   * AuthError.
   */
  override fun logout() {
    auth.signOut()
  }

  /**
   * Unlike getInvitationFromCode, which reads only invitationCodes/<code>, this reads the whole
   * invitationCodes node and then checks for one child.
   */
  override fun checkInvitationCode(code: String): Completable {
    return Completable.create { emitter ->
      db.getReference("invitationCodes")
          .addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
              if (snapshot.child(code).exists()) {
                emitter.onComplete()
              } else {
                // onError on an emitter that is already disposed passes the error to
                // RxJavaPlugins.onError, which is RxJava's own behaviour.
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
          // Builds the list again on every change. Children whose getValue returns null are
          // dropped by mapNotNull.
          emitter.onNext(snapshot.children.mapNotNull { it.getValue(LockLog::class.java) })
        }

        override fun onCancelled(error: DatabaseError) {
          emitter.tryOnError(error.toException())
        }
      }
      // With no orderBy, limitToLast(30) keeps the 30 children with the highest keys, in ascending
      // key order. For example, with 45 logs the first 15 keys are never delivered.
      val query = db.getReference("logs").child(lockId)
          .limitToLast(30)
      query.addValueEventListener(listener)
      emitter.setCancellable { query.removeEventListener(listener) }
    }
  }

  /**
   * Returns null whenever nobody is signed in. Every guarded method relies on this through
   * isLoggedIn().
   */
  override fun getUserId(): String? = auth.currentUser?.uid

  /**
   * Fails with NoSuchElementException when the lock node is absent, because getValue then returns
   * null.
   */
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

  /**
   * Emits the raw snapshot of users/<uid>/locks, whose children are named by authorityPaths. A
   * missing node still succeeds, with a snapshot whose exists() is false.
   */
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

  /**
   * Writes into users/<uid> under the lock record. That is the same node addLockAuthority sets, so
   * lockName sits next to the stored LockAuthority fields.
   */
  override fun updateLockUserName(lockId: String, lockType: Int, name: String): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId).child("users").child(getUserId()!!)
          .updateChildren(Collections.singletonMap<String, Any>("lockName", name))
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * Removes only the lock-side entry for the given user, without a sign-in check. removeUserLock
   * removes the matching user-side entry, so a full removal needs both.
   */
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
              val user = snapshot.getValue(User::class.java)?.apply {
                // isValid and SMSVerification do not map to User's properties by name, so they are read by key
                (snapshot.child("isValid").value as? Boolean)?.let { isValid = it }
                (snapshot.child("SMSVerification").value as? Boolean)?.let { SMSVerification = it }
              }
              // A missing users/<userId> node gives null and then NoSuchElementException.
              if (user != null) emitter.onSuccess(user)
              else emitter.tryOnError(NoSuchElementException())
            }

            override fun onCancelled(error: DatabaseError) {
              emitter.tryOnError(error.toException())
            }
          })
    }
  }

  /**
   * Reads one string at Urls/masterKey. An absent node or null value fails with
   * NoSuchElementException.
   */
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

  /**
   * Sends userId, lockId and lockType to the checkCanUse callable function. The function's
   * returned data is cast to Boolean.
   */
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

  /**
   * Changes only the database profile fields. The Firebase Auth email stays as it is unless
   * updateEmail is also called.
   */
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

  /**
   * Any current user with a uid counts as logged in, including one whose isValid or
   * SMSVerification is still false.
   */
  override fun isLoggedIn() = auth.currentUser?.uid != null

  /**
   * The result is keyed by user id. It is empty when the users node is missing or has no children.
   */
  override fun fetchLockAuthorities(lockId: String, lockType: Int): Single<HashMap<String, LockAuthority>> {
    return Single.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId).child("users")
          .addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
              val authorities = HashMap<String, LockAuthority>()
              for (child in snapshot.children) {
                val authority = child.getValue(LockAuthority::class.java)
                val userId = child.key
                // A child that maps to a null LockAuthority is skipped, so the map can hold fewer
                // entries than the node has children.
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

  /**
   * Always writes under the signed-in user's uid, whatever the authority holds. setValue replaces
   * any earlier authority that user had on this lock.
   */
  override fun addLockAuthority(lockId: String, lockType: Int, authority: LockAuthority): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId).child("users").child(getUserId()!!)
          .setValue(authority)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * The user-side mirror of addLockAuthority. It stores id, lockName and userType under the user's
   * locks, in the node chosen by authorityPaths.
   */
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

  /**
   * Removes the user-side entry for any userId, without a sign-in check.
   */
  override fun removeUserLock(lockId: String, lockType: Int, userId: String): Completable {
    return Completable.create { emitter ->
      db.getReference("users").child(userId).child("locks")
          .child(authorityPaths[lockType]).child(lockId)
          .removeValue()
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * Emits the code only after the invitation is stored. acceptInvitation later reads it back from
   * invitationCodes/<code> and deletes it.
   */
  override fun createInvitation(lockId: String, email: String, phone: String, username: String,
                                lockType: Int, userType: Int, accessType: Int,
                                startDate: String, endDate: String, repeatType: Int,
                                repeatDays: String, dateStamp: String): Single<String> {
    return Single.create { emitter ->
      val invitation = Invitation(lockId, email, phone, username, lockType, userType, accessType,
          startDate, endDate, repeatType, repeatDays, dateStamp)
      // A fresh code is drawn on each subscription, so resubscribing stores the same invitation
      // under a different code.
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
    // 0..5 is inclusive, so the loop runs six times. That gives 36^6 = 2,176,782,336 possible
    // codes.
    for (i in 0..5) {
      // nextInt(36) returns an index from 0 to 35, which covers all 36 characters of the alphabet
      // string.
      builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[random.nextInt(36)])
    }
    return builder.toString()
  }

  /**
   * Writes currentLockState on the lock record. Active observeLockState and LockStateObservable
   * listeners receive the new value.
   */
  override fun setLockState(lockId: String, lockType: Int, currentLockState: Boolean): Completable {
    return Completable.create { emitter ->
      db.getReference(lockPaths[lockType]).child(lockId)
          .updateChildren(Collections.singletonMap<String, Any>("currentLockState", currentLockState))
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

  /**
   * lockId may be null and is sent as it is. The event is sent as its code under the key command.
   */
  override fun sendNotification(lockId: String?, lockType: Int, event: LockMode): Completable {
    if (!isLoggedIn()) return Completable.error(Exceptions.AuthError())
    return Completable.create { emitter ->
      val data = hashMapOf(
          "userId" to getUserId()!!,
          "lockId" to lockId,
          "lockType" to lockType,
          "command" to event.code)
      // Completes on any successful call. The function's returned data is ignored.
      FirebaseFunctions.getInstance()
          .getHttpsCallable("sendNotification")
          .call(data)
          .addOnSuccessListener { emitter.onComplete() }
          .addOnFailureListener { emitter.tryOnError(it) }
    }
  }

}

/**
 * Does the same job as observeLockState as a reusable OnSubscribe, but through LockStateListener,
 * which emits false for a missing value instead of emitting nothing.
 */
class LockStateObservable<T>(repository : FirebaseAuthRepository, lockIndex : Int, lockId : String) : ObservableOnSubscribe<Boolean>
{
    var repository : FirebaseAuthRepository? = null
    private var lockIndex : Int = 0
    private var lockId : String? = null
    val lockType : Int get() = lockIndex
    /**
     * lockId is private and is set only in init from a non-null argument, so this !! does not
     * throw.
     */
    val lockID : String get() = lockId!!

    init
    {
        this.repository = repository
        this.lockIndex = lockIndex
        this.lockId = lockId
    }

    /**
     * Each subscription gets its own LockStateListener, bound to that subscriber's emitter.
     */
    override fun subscribe(publisher : ObservableEmitter<Boolean>)
    {
        val listener = LockStateListener(publisher)
        val repository = this.repository!!

        // cancel() rebuilds this same path and passes this same listener instance to removeEventListener(), so the
        // path here and there must stay identical.
        repository.db.getReference(repository.lockPaths[lockIndex]).child(lockId!!).child("currentLockState").addValueEventListener(listener)

        // stop listening for lock state changes once the subscriber goes away
        publisher.setCancellable(object : Cancellable
        {
            override fun cancel()
            {
                // The query is built again here rather than stored. Removal works because the path
                // matches the one used in subscribe and the listener instance is the same.
                repository.db.getReference(repository.lockPaths[lockIndex]).child(lockId!!).child("currentLockState").removeEventListener(listener)
            }
        })
    }
}

/**
 * Turns each snapshot of a Boolean node into one onNext on the emitter it was built with.
 */
class LockStateListener(emitter : ObservableEmitter<Boolean>) : ValueEventListener
{
    private var emitter : ObservableEmitter<Boolean>? = null

    init
    {
        this.emitter = emitter
    }

    override fun onDataChange(dataSnapshot : DataSnapshot)
    {
        val isLocked : Boolean? = dataSnapshot.getValue(Boolean::class.java)

        // A deleted or absent node gives null, which is emitted as false. Locked and missing
        // therefore look different, but unlocked and missing look the same.
        emitter!!.onNext(isLocked ?: false)
    }

    override fun onCancelled(databaseError : DatabaseError)
    {
        // A database cancellation ends the Observable. After that, no later snapshot is delivered.
        emitter!!.onError(databaseError.toException())
    }
}

/**
 * Keeps the exact query and listener pair. cancel() must remove the same instance that was added,
 * or the listener keeps firing.
 */
class LockLogCancellable(query : Query, listener : LockLogListener) : Cancellable
{
    private var query : Query? = null
    private var listener : LockLogListener? = null

    init
    {
        this.query = query
        this.listener = listener
    }

    override fun cancel()
    {
        query!!.removeEventListener(listener!!)
    }
}

/**
 * Unlike fetchLockLogs, this catches a conversion failure for each child, prints it and skips that
 * child, so one bad entry does not stop the others.
 */
class LockLogListener(publisher : ObservableEmitter<List<LockLog>>) : ValueEventListener
{
    private var emitter : ObservableEmitter<List<LockLog>>? = null

    init
    {
        this.emitter = publisher
    }

    override fun onDataChange(dataSnapshot : DataSnapshot)
    {
        // A new list is built on every change, so each emission holds the full current set of
        // logs, not only the new ones.
        val logs : ArrayList<LockLog> = ArrayList()

        for (data in dataSnapshot.children)
        {
            var log : LockLog?

            try
            {
                log = data.getValue(LockLog::class.java)
            }catch (e : Exception)
            {
                e.printStackTrace()
                log = null
            }

            if(log != null)
                logs.add(log)
        }

        emitter!!.onNext(logs)
    }

    override fun onCancelled(databaseError : DatabaseError)
    {
        emitter!!.onError(databaseError.toException())
    }
}

class StringValueListener(emitter : SingleEmitter<String>) : ValueEventListener
{
    private var emitter : SingleEmitter<String>? = null

    init
    {
        this.emitter = emitter
    }

    override fun onDataChange(dataSnapshot : DataSnapshot)
    {
        try
        {
            // A missing node makes getValue return null. The !! then throws and lands in the catch
            // below.
            emitter!!.onSuccess(dataSnapshot.getValue(String::class.java)!!)
        }catch (e : Exception)
        {
            // a missing value or a failed conversion ends the single with an error
            if (!emitter!!.tryOnError(e))
                RxJavaPlugins.onError(e)
        }
    }

    override fun onCancelled(databaseError : DatabaseError)
    {
        val error : DatabaseException = databaseError.toException()

        // tryOnError returns false once the subscriber is gone, and only then is the global
        // handler used.
        if (!emitter!!.tryOnError(error))
            RxJavaPlugins.onError(error)
    }
}

/**
 * Succeeds even when the snapshot does not exist. Callers check exists() themselves.
 */
class SnapshotListener(emitter : SingleEmitter<DataSnapshot>) : ValueEventListener
{
    private var emitter : SingleEmitter<DataSnapshot>? = null

    init
    {
        this.emitter = emitter
    }

    override fun onDataChange(dataSnapshot : DataSnapshot)
    {
        emitter!!.onSuccess(dataSnapshot)
    }

    override fun onCancelled(databaseError : DatabaseError)
    {
        val error : DatabaseException = databaseError.toException()

        // hand the error to the global handler when the subscriber is already gone
        if (!emitter!!.tryOnError(error))
            RxJavaPlugins.onError(error)
    }
}

/**
 * Builds a User by hand, one key at a time. A key that is absent keeps the default from User().
 */
class UserListener(emitter : SingleEmitter<User>) : ValueEventListener
{
    private var emitter : SingleEmitter<User>? = null

    init
    {
        this.emitter = emitter
    }

    override fun onDataChange(dataSnapshot : DataSnapshot)
    {
        var user : User?

        try
        {
            // A node with no children still produces a default User and succeeds. Only a wrong
            // value type fails.
            user = User()

            // Each cast throws if the stored type differs, for example isValid stored as a string.
            // The catch then turns the whole read into InvalidUserException.
            if (dataSnapshot.hasChild("accountID"))
                user.accountID = dataSnapshot.child("accountID").value as String

            if (dataSnapshot.hasChild("emailAddress")) {
                user.emailAddress = dataSnapshot.child("emailAddress").value as String
            }

            if (dataSnapshot.hasChild("firstName"))
                user.firstName = dataSnapshot.child("firstName").value as String

            if (dataSnapshot.hasChild("lastName"))
                user.lastName = dataSnapshot.child("lastName").value as String

            if (dataSnapshot.hasChild("phoneNumber"))
                user.phoneNumber = dataSnapshot.child("phoneNumber").value as String

            if (dataSnapshot.hasChild("token"))
                user.token = dataSnapshot.child("token").value as String

            if (dataSnapshot.hasChild("createDate"))
                user.createDate = dataSnapshot.child("createDate").value as String

            if (dataSnapshot.hasChild("isValid"))
                user.isValid = dataSnapshot.child("isValid").value as Boolean

            if (dataSnapshot.hasChild("SMSVerification"))
                user.SMSVerification = dataSnapshot.child("SMSVerification").value as Boolean

            if (dataSnapshot.hasChild("termsAndConditions"))
                user.termsAndConditions = dataSnapshot.child("termsAndConditions").value as Boolean

        }catch (e : Exception)
        {
            e.printStackTrace()
            user = null
        }

        // user is null only when the catch ran, so this branch means one field had the wrong type.
        if(user == null)
        {
            val error = InvalidUserException()

            if (!emitter!!.tryOnError(error))
                RxJavaPlugins.onError(error)
        }else
        {
            emitter!!.onSuccess(user)
        }
    }

    override fun onCancelled(databaseError : DatabaseError)
    {
        val error : DatabaseException = databaseError.toException()

        if (!emitter!!.tryOnError(error))
            RxJavaPlugins.onError(error)
    }
}

/**
 * Completes its emitter when an AuthResult task succeeds. The result itself is ignored.
 */
class RegisterSuccessListener<TResult>(publisher : CompletableEmitter) : OnSuccessListener<AuthResult>
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : AuthResult?)
    {
        // The TResult type parameter does not affect this call. The listener type is fixed by
        // OnSuccessListener<AuthResult>.
        emitter!!.onComplete()
    }
}

/**
 * The exception is passed to the emitter unchanged, with no fallback to RxJavaPlugins.onError as in the snapshot
 * listeners.
 */
class RegisterFailureListener(publisher : CompletableEmitter) : OnFailureListener
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onFailure(e : Exception)
    {
        // On a disposed emitter, RxJava's onError itself forwards the exception to
        // RxJavaPlugins.onError, so the result matches tryOnError followed by that call.
        emitter!!.onError(e)
    }
}

/**
 * Behaves like RegisterSuccessListener: it completes on a successful AuthResult task.
 */
class UpdateSuccessListener<TResult>(publisher : CompletableEmitter) : OnSuccessListener<AuthResult>
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : AuthResult?)
    {
        emitter!!.onComplete()
    }
}

/**
 * Passes the failed task's exception straight to the emitter, ending the Completable.
 */
class UpdateFailureListener(publisher : CompletableEmitter) : OnFailureListener
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onFailure(e : Exception)
    {
        emitter!!.onError(e)
    }
}

/**
 * Fits Task<Void> results such as removeValue, completing the emitter on success.
 */
class DeleteSuccessListener<TResult>(publisher : CompletableEmitter) : OnSuccessListener<Void>
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : Void?)
    {
        emitter!!.onComplete()
    }
}

/**
 * Sends the delete task's exception to the emitter as the terminal error.
 */
class DeleteFailureListener(publisher : CompletableEmitter) : OnFailureListener
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onFailure(e : Exception)
    {
        emitter!!.onError(e)
    }
}

/**
 * Another success listener for AuthResult tasks that only completes the emitter.
 */
class SaveSuccessListener<TResult>(publisher : CompletableEmitter) : OnSuccessListener<AuthResult>
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : AuthResult?)
    {
        emitter!!.onComplete()
    }
}

/**
 * Ends the Completable with the exception from the failed save task.
 */
class SaveFailureListener(publisher : CompletableEmitter) : OnFailureListener
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onFailure(e : Exception)
    {
        emitter!!.onError(e)
    }
}

/**
 * Completes the emitter when a Task<Void> removal finishes successfully.
 */
class RemoveSuccessListener<TResult>(publisher : CompletableEmitter) : OnSuccessListener<Void>
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : Void?)
    {
        emitter!!.onComplete()
    }
}

/**
 * Passes the removal task's exception to the emitter as its error.
 */
class RemoveFailureListener(publisher : CompletableEmitter) : OnFailureListener
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onFailure(e : Exception)
    {
        emitter!!.onError(e)
    }
}

/**
 * Fits callable-function tasks. It completes on success and ignores the HttpsCallableResult data.
 */
class ConfirmSuccessListener<TResult>(publisher : CompletableEmitter) : OnSuccessListener<HttpsCallableResult>
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : HttpsCallableResult?)
    {
        emitter!!.onComplete()
    }
}

/**
 * Ends the Completable with the exception from a failed callable-function task.
 */
class ConfirmFailureListener(publisher : CompletableEmitter) : OnFailureListener
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onFailure(e : Exception)
    {
        emitter!!.onError(e)
    }
}

/**
 * Completes the emitter when a Task<Void>, such as a reset-email request, succeeds.
 */
class ResetSuccessListener<TResult>(publisher : CompletableEmitter) : OnSuccessListener<Void>
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onSuccess(o : Void?)
    {
        emitter!!.onComplete()
    }
}

/**
 * Passes the reset task's exception to the emitter, ending the Completable with that error.
 */
class ResetFailureListener(publisher : CompletableEmitter) : OnFailureListener
{
    private var emitter : CompletableEmitter? = null

    init
    {
        this.emitter = publisher
    }

    override fun onFailure(e : Exception)
    {
        emitter!!.onError(e)
    }
}
