// Stand-in for com.google.firebase.functions.HttpsCallableReference; not the real Firebase SDK.
// The backend functions the app calls, answered in memory:
//  - "checkCanUse" {userId, lockId, lockType}: data = Boolean, true when the lock's node
//    <lockPath>/<lockId>/users/<userId> exists in the stand-in database, its counter is not 0,
//    today's slot of its repeatDays ("1,1,1,1,1,1,1", Monday first as the app's repeat_days) is
//    not 0, and now lies between its startDate and endDate ("yyyy-MM-dd HH:mm:ss z"; a date that
//    does not parse sets no bound). lockPath is "locks", "singleLocks" or "multipleLocks" by
//    lockType, as the app's FirebaseAuthRepository writes them.
//  - "sendNotification" {userId, lockId, lockType, command}: hands a push message to MessageOutbox
//    (title "fcm_body_locked_string" for command 0, "fcm_body_unlocked_string" for 1,
//    "fcm_body_shared_string" otherwise; data = the call's data as strings), appends the event
//    to logs/<lockId> as the app's LockLog (dateStamp now, event = command, userName = the
//    caller's first and last name from users/<userId>), and for a lock or unlock counts the
//    caller's counter on the lock down by one while it is above 0; data = null.
//  - any other name fails.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.MessageOutbox;
import com.google.firebase.messaging.RemoteMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HttpsCallableReference {

  private static final String[] LOCK_PATHS = {"locks", "singleLocks", "multipleLocks"};

  private final String name;

  HttpsCallableReference(String name) {
    this.name = name;
  }

  public Task<HttpsCallableResult> call(Object data) {
    Map<?, ?> arguments = data instanceof Map ? (Map<?, ?>) data : new HashMap<>();
    switch (name) {
      case "checkCanUse":
        return checkCanUse(arguments);
      case "sendNotification":
        return sendNotification(arguments);
      default:
        return Tasks.forException(new FirebaseException("NOT_FOUND: no function named " + name));
    }
  }

  private Task<HttpsCallableResult> checkCanUse(Map<?, ?> arguments) {
    Object userId = arguments.get("userId");
    Object lockId = arguments.get("lockId");
    Object lockType = arguments.get("lockType");
    if (!(userId instanceof String) || !(lockId instanceof String) || !(lockType instanceof Number)
        || ((Number) lockType).intValue() < 0 || ((Number) lockType).intValue() >= LOCK_PATHS.length) {
      return Tasks.forException(new FirebaseException("INVALID_ARGUMENT: userId, lockId and lockType are needed"));
    }
    TaskCompletionSource<HttpsCallableResult> result = new TaskCompletionSource<>();
    FirebaseDatabase.getInstance().getReference(LOCK_PATHS[((Number) lockType).intValue()])
        .child((String) lockId).child("users").child((String) userId)
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot snapshot) {
            result.setResult(new HttpsCallableResult(canUseNow(snapshot)));
          }

          @Override
          public void onCancelled(DatabaseError error) {
            result.setException(error.toException());
          }
        });
    return result.getTask();
  }

  private static boolean canUseNow(DataSnapshot authority) {
    if (!authority.exists()) return false;
    Object counter = authority.child("counter").getValue();
    if (counter instanceof Number && ((Number) counter).longValue() == 0) return false;
    String[] days = String.valueOf(authority.child("repeatDays").getValue()).split(",");
    int today = LocalDate.now().getDayOfWeek().getValue() - 1;
    if (days.length == 7 && days[today].trim().equals("0")) return false;
    Date now = new Date();
    Date start = parse(authority.child("startDate").getValue());
    Date end = parse(authority.child("endDate").getValue());
    return (start == null || !now.before(start)) && (end == null || !now.after(end));
  }

  private static Date parse(Object date) {
    if (!(date instanceof String)) return null;
    try {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").parse((String) date);
    } catch (ParseException e) {
      return null;
    }
  }

  private Task<HttpsCallableResult> sendNotification(Map<?, ?> arguments) {
    Map<String, String> data = new HashMap<>();
    for (Map.Entry<?, ?> entry : arguments.entrySet()) {
      data.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
    }
    Object command = arguments.get("command");
    int code = command instanceof Number ? ((Number) command).intValue() : -1;
    String title = code == 0 ? "fcm_body_locked_string"
        : code == 1 ? "fcm_body_unlocked_string" : "fcm_body_shared_string";
    MessageOutbox.MESSAGES.add(new RemoteMessage(data, title));
    Object userId = arguments.get("userId");
    Object lockId = arguments.get("lockId");
    if (!(userId instanceof String) || !(lockId instanceof String)) {
      return Tasks.forResult(new HttpsCallableResult(null));
    }
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    TaskCompletionSource<HttpsCallableResult> result = new TaskCompletionSource<>();
    database.getReference("users").child((String) userId).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot user) {
        Map<String, Object> log = new HashMap<>();
        log.put("dateStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").format(new Date()));
        log.put("event", code);
        log.put("userName", user.child("firstName").getValue() + " " + user.child("lastName").getValue());
        database.getReference("logs").child((String) lockId).push().setValue(log);
        Object lockType = arguments.get("lockType");
        if ((code == 0 || code == 1) && lockType instanceof Number) {
          countDown(database.getReference(LOCK_PATHS[((Number) lockType).intValue()])
              .child((String) lockId).child("users").child((String) userId).child("counter"));
        }
        result.setResult(new HttpsCallableResult(null));
      }

      @Override
      public void onCancelled(DatabaseError error) {
        result.setException(error.toException());
      }
    });
    return result.getTask();
  }

  /** One use of a limited authority: a counter above 0 goes down by one. */
  private static void countDown(DatabaseReference counter) {
    counter.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        Object left = snapshot.getValue();
        if (left instanceof Number && ((Number) left).longValue() > 0) {
          counter.setValue(((Number) left).longValue() - 1);
        }
      }

      @Override
      public void onCancelled(DatabaseError error) {
      }
    });
  }
}
