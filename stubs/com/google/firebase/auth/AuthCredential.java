// Stand-in for com.google.firebase.auth.AuthCredential; not the real Firebase SDK.
package com.google.firebase.auth;

public abstract class AuthCredential {

  AuthCredential() {
  }
}
