// Stand-in for com.google.firebase.auth.EmailAuthProvider; not the real Firebase SDK.
package com.google.firebase.auth;

public class EmailAuthProvider {

  private EmailAuthProvider() {
  }

  public static AuthCredential getCredential(String email, String password) {
    // Firebase returns EmailAuthCredential; this stub returns a package-private class.
    return new EmailCredential(email, password);
  }

  static final class EmailCredential extends AuthCredential {
    final String email;
    final String password;

    EmailCredential(String email, String password) {
      this.email = email;
      this.password = password;
    }
  }
}
