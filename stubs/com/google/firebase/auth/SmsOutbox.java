// Stand-in only (no such class in the Firebase SDK): the text messages the stand-in
// PhoneAuthProvider "sends". A person or a test reads the verification code here (it is also
// written to the log under the tag "PhoneAuthProvider").
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SmsOutbox {

  /** Every message sent since the start (or the last clear), oldest first. */
  public static final List<Sms> MESSAGES = Collections.synchronizedList(new ArrayList<>());

  private SmsOutbox() {
  }

  /** The code of the newest message, or null when none was sent. */
  public static String lastCode() {
    synchronized (MESSAGES) {
      return MESSAGES.isEmpty() ? null : MESSAGES.get(MESSAGES.size() - 1).code;
    }
  }

  public static final class Sms {
    public final String phoneNumber;
    public final String code;
    public final String verificationId;

    Sms(String phoneNumber, String code, String verificationId) {
      this.phoneNumber = phoneNumber;
      this.code = code;
      this.verificationId = verificationId;
    }

    @Override
    public String toString() {
      return "SMS to " + phoneNumber + ": your verification code is " + code;
    }
  }
}
