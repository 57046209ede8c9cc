// Stand-in for com.google.firebase.auth.FirebaseAuth; not the real Firebase SDK.
// Accounts live in memory for the life of the process, keyed by e-mail (compared without case),
// each with a password and a uid; nothing is seeded. Creating an account or signing in makes it
// the current user. Task listeners run on the main thread (play-services-tasks).
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

  private static final FirebaseAuth INSTANCE = new FirebaseAuth();
  private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private static final SecureRandom RANDOM = new SecureRandom();

  /** lower-case e-mail -> account */
  private final Map<String, FirebaseUser.Account> accounts = new HashMap<>();
  private volatile FirebaseUser currentUser;

  private FirebaseAuth() {
  }

  public static FirebaseAuth getInstance() {
    return INSTANCE;
  }

  public static FirebaseAuth getInstance(FirebaseApp app) {
    return INSTANCE;
  }

  /** Fails when the e-mail already belongs to an account. */
  public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
    FirebaseUser.Account account;
    synchronized (accounts) {
      if (accounts.containsKey(key(email))) {
        return Tasks.forException(new FirebaseException(
            "The email address is already in use by another account."));
      }
      account = new FirebaseUser.Account(newUid(), email, password);
      accounts.put(key(email), account);
    }
    return signedIn(account);
  }

  /** Fails on an unknown e-mail or a wrong password. */
  public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
    FirebaseUser.Account account;
    synchronized (accounts) {
      account = accounts.get(key(email));
    }
    if (account == null) {
      return Tasks.forException(new FirebaseException(
          "There is no user record corresponding to this identifier. The user may have been deleted."));
    }
    if (!account.password.equals(password)) {
      return Tasks.forException(new FirebaseException(
          "The password is invalid or the user does not have a password."));
    }
    return signedIn(account);
  }

  /** Fails for an unknown e-mail; the "e-mail" only goes to the log. */
  public Task<Void> sendPasswordResetEmail(String email) {
    synchronized (accounts) {
      if (!accounts.containsKey(key(email))) {
        return Tasks.forException(new FirebaseException(
            "There is no user record corresponding to this identifier. The user may have been deleted."));
      }
    }
    Log.i("FirebaseAuth", "Password reset e-mail sent to " + email);
    return Tasks.forResult(null);
  }

  public FirebaseUser getCurrentUser() {
    return currentUser;
  }

  public void signOut() {
    currentUser = null;
  }

  /** Stand-in only (for tests): forgets every account and signs out. */
  public void resetStandIn() {
    synchronized (accounts) {
      accounts.clear();
    }
    currentUser = null;
    PhoneAuthProvider.PENDING.clear();
  }

  // ---- used by FirebaseUser ----

  boolean emailTakenByOther(String email, FirebaseUser.Account account) {
    synchronized (accounts) {
      FirebaseUser.Account owner = accounts.get(key(email));
      return owner != null && owner != account;
    }
  }

  void changeEmail(FirebaseUser.Account account, String email) {
    synchronized (accounts) {
      accounts.remove(key(account.email));
      account.email = email;
      accounts.put(key(email), account);
    }
  }

  private Task<AuthResult> signedIn(FirebaseUser.Account account) {
    FirebaseUser user = new FirebaseUser(this, account);
    currentUser = user;
    return Tasks.forResult(new AuthResult() {
    });
  }

  private static String key(String email) {
    return email == null ? "" : email.trim().toLowerCase(Locale.US);
  }

  private static String newUid() {
    StringBuilder uid = new StringBuilder();
    for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
    return uid.toString();
  }
}
