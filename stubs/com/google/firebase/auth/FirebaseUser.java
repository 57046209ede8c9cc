// Stand-in for com.google.firebase.auth.FirebaseUser; not the real Firebase SDK.
// A view of one in-memory account of the stand-in FirebaseAuth.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseUser {

  private final FirebaseAuth auth;
  private final Account account;

  FirebaseUser(FirebaseAuth auth, Account account) {
    this.auth = auth;
    this.account = account;
  }

  public String getUid() {
    return account.uid;
  }

  public String getEmail() {
    return account.email;
  }

  /** Fails when another account has the e-mail. */
  public Task<Void> updateEmail(String email) {
    if (auth.emailTakenByOther(email, account)) {
      return Tasks.forException(new FirebaseException(
          "The email address is already in use by another account."));
    }
    auth.changeEmail(account, email);
    return Tasks.forResult(null);
  }

  public Task<Void> updatePassword(String password) {
    account.password = password;
    return Tasks.forResult(null);
  }

  /** Succeeds when the credential (EmailAuthProvider.getCredential) holds this account's password. */
  public Task<Void> reauthenticate(AuthCredential credential) {
    if (credential instanceof EmailAuthProvider.EmailCredential) {
      EmailAuthProvider.EmailCredential email = (EmailAuthProvider.EmailCredential) credential;
      if (email.email != null && email.email.equalsIgnoreCase(account.email)
          && account.password.equals(email.password)) {
        return Tasks.forResult(null);
      }
    }
    return Tasks.forException(new FirebaseException(
        "The password is invalid or the user does not have a password."));
  }

  /**
   * Links a phone credential: it must carry the code sent for its verification id. A second phone
   * link fails with "User has already been linked to the given provider."
   */
  public Task<AuthResult> linkWithCredential(AuthCredential credential) {
    if (!(credential instanceof PhoneAuthCredential)) {
      return Tasks.forException(new FirebaseException("The supplied auth credential is malformed."));
    }
    PhoneAuthCredential phone = (PhoneAuthCredential) credential;
    SmsOutbox.Sms sms = PhoneAuthProvider.SENT.get(phone.verificationId);
    if (sms == null || !sms.code.equals(phone.smsCode)) {
      return Tasks.forException(new FirebaseException(
          "The sms verification code used to create the phone auth credential is invalid."));
    }
    synchronized (account) {
      if (account.phoneNumber != null) {
        return Tasks.forException(new FirebaseException("User has already been linked to the given provider."));
      }
      account.phoneNumber = sms.phoneNumber;
    }
    return Tasks.forResult(new AuthResult() {
    });
  }

  static final class Account {
    final String uid;
    volatile String email;
    volatile String password;
    String phoneNumber;

    Account(String uid, String email, String password) {
      this.uid = uid;
      this.email = email;
      this.password = password;
    }
  }
}
