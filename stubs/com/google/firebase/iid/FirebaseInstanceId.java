// Stand-in for com.google.firebase.iid.FirebaseInstanceId; not the real Firebase SDK.
// The push token is made once, the first time it is asked for, and stays the same for the life
// of the process (the stand-in's "install").
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {

  private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
  private static final String TOKEN_CHARS =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

  private String token;

  private FirebaseInstanceId() {
  }

  public static FirebaseInstanceId getInstance() {
    return INSTANCE;
  }

  public Task<InstanceIdResult> getInstanceId() {
    String current = token();
    return Tasks.forResult(() -> current);
  }

  private synchronized String token() {
    if (token == null) {
      SecureRandom random = new SecureRandom();
      StringBuilder builder = new StringBuilder("standin:");
      for (int i = 0; i < 140; i++) builder.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
      token = builder.toString();
    }
    return token;
  }
}
