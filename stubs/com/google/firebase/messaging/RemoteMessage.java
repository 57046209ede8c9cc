// Stand-in for com.google.firebase.messaging.RemoteMessage; not the real Firebase SDK.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

  private final Map<String, String> data;
  private final Notification notification;

  /** Stand-in only: a message with this data and, when the title is not null, a notification part. */
  public RemoteMessage(Map<String, String> data, String notificationTitle) {
    this.data = Collections.unmodifiableMap(new HashMap<>(data));
    this.notification = notificationTitle == null ? null : new Notification(notificationTitle);
  }

  public Map<String, String> getData() {
    return data;
  }

  public Notification getNotification() {
    return notification;
  }

  @Override
  public String toString() {
    return "RemoteMessage { title = " + (notification == null ? null : notification.getTitle())
        + ", data = " + data + " }";
  }

  public static class Notification {

    private final String title;

    Notification(String title) {
      this.title = title;
    }

    public String getTitle() {
      return title;
    }
  }
}
