// Stand-in for com.google.firebase.auth.PhoneAuthProvider; not the real Firebase SDK.
// verifyPhoneNumber "sends" a six-digit code: it is logged (tag "PhoneAuthProvider") and put in
// SmsOutbox, then onCodeSent is called on the main thread. A credential made from the verification
// id and that code links the phone to the signed-in user (FirebaseUser.linkWithCredential).
// As with the service, a repeat request for a number whose request has not timed out sends no new
// code unless it passes the ForceResendingToken that came with the first.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

  private static final SecureRandom RANDOM = new SecureRandom();
  /** verification id -> the SMS sent for it */
  static final Map<String, SmsOutbox.Sms> SENT = new ConcurrentHashMap<>();
  /** phone number -> when its pending request times out (SystemClock.uptimeMillis) */
  static final Map<String, Long> PENDING = new ConcurrentHashMap<>();

  private final FirebaseAuth auth;

  private PhoneAuthProvider(FirebaseAuth auth) {
    this.auth = auth;
  }

  public static PhoneAuthProvider getInstance(FirebaseAuth auth) {
    return new PhoneAuthProvider(auth);
  }

  public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                OnVerificationStateChangedCallbacks callbacks) {
    verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
  }

  public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
    long now = SystemClock.uptimeMillis();
    Long pendingUntil = PENDING.get(phoneNumber);
    if (token == null && pendingUntil != null && now < pendingUntil) {
      return;
    }
    PENDING.put(phoneNumber, now + unit.toMillis(timeout));
    String verificationId = UUID.randomUUID().toString();
    String code = String.format("%06d", RANDOM.nextInt(1000000));
    SmsOutbox.Sms sms = new SmsOutbox.Sms(phoneNumber, code, verificationId);
    SENT.put(verificationId, sms);
    SmsOutbox.MESSAGES.add(sms);
    Log.i("PhoneAuthProvider", sms.toString());
    new Handler(Looper.getMainLooper()).post(
        () -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
  }

  public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
    return new PhoneAuthCredential(verificationId, smsCode);
  }

  public abstract static class OnVerificationStateChangedCallbacks {

    public abstract void onVerificationCompleted(PhoneAuthCredential credential);

    public abstract void onVerificationFailed(FirebaseException exception);

    public void onCodeSent(String verificationId, ForceResendingToken token) {
    }
  }

  public static class ForceResendingToken {

    ForceResendingToken() {
    }
  }
}
