// Stand-in for com.google.firebase.FirebaseApp (firebase-common); not the real Firebase SDK.
// One default app per process; it holds no configuration because every Firebase service here is an
// in-memory stand-in.
package com.google.firebase;

public class FirebaseApp {

  private static final FirebaseApp DEFAULT = new FirebaseApp();

  private FirebaseApp() {
  }

  public static FirebaseApp getInstance() {
    return DEFAULT;
  }
}
