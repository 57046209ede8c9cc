// Stand-in only (no such class in the Firebase SDK): the push messages the stand-in backend
// (the "sendNotification" function) has sent and not yet delivered.
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageOutbox {

  /** Messages sent and not yet delivered, oldest first. */
  public static final List<RemoteMessage> MESSAGES = Collections.synchronizedList(new ArrayList<>());

  private MessageOutbox() {
  }

  /** Hands every waiting message to the service's onMessageReceived, oldest first; returns how many. */
  public static int deliverTo(FirebaseMessagingService service) {
    List<RemoteMessage> waiting;
    synchronized (MESSAGES) {
      waiting = new ArrayList<>(MESSAGES);
      MESSAGES.clear();
    }
    for (RemoteMessage message : waiting) service.onMessageReceived(message);
    return waiting.size();
  }
}
