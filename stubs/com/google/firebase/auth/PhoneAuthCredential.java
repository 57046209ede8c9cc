// Stand-in for com.google.firebase.auth.PhoneAuthCredential; not the real Firebase SDK.
// Made by PhoneAuthProvider.getCredential from a verification id and the code the user typed.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {

  final String verificationId;
  final String smsCode;

  PhoneAuthCredential(String verificationId, String smsCode) {
    this.verificationId = verificationId;
    this.smsCode = smsCode;
  }
}
