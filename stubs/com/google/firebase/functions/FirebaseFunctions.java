// Stand-in for com.google.firebase.functions.FirebaseFunctions (Cloud Functions); not the real
// Firebase SDK. The two functions the app calls run here, in memory, against the stand-in
// database (see HttpsCallableReference).
package com.google.firebase.functions;

public class FirebaseFunctions {

  private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

  private FirebaseFunctions() {
  }

  public static FirebaseFunctions getInstance() {
    return INSTANCE;
  }

  public HttpsCallableReference getHttpsCallable(String name) {
    return new HttpsCallableReference(name);
  }
}
