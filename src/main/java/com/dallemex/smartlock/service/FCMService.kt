/*
 * Turns incoming Firebase Cloud Messaging pushes into a local notification, and uploads the device
 * token again whenever Firebase issues a new one. onMessageReceived builds a notification on the
 * "onlock" channel and picks its body text from the push's notification title. onNewToken builds a
 * LockRepositoryImpl from a PreferencesStore and a FirebaseAuthRepository, then subscribes to its
 * uploadFcmToken stream. Completion and failure of that stream go to two logging singletons.
 */
package com.dallemex.smartlock.service

import app.auth.firebase.FirebaseAuthRepository
import app.core.LockRepositoryImpl
import app.core.PreferencesStore
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dallemex.smartlock.R

class FCMService : FirebaseMessagingService() {

  /**
   * Error callback for the token upload; it only logs the throwable, so a failed upload is not
   * retried from this class.
   */
  object TokenErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
      Log.d("####", "[FCM SERVICE] -> Device token update error: $t")
    }
  }

  object TokenUpdatedAction : Action {
    override fun run() {
      Log.d("####", "[FCM SERVICE] -> Device token has been updated.")
    }
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    Log.d("####", "[FCM SERVICE] -> Message received: ${remoteMessage.data}")

    // The notification is posted under the fixed id 1, so each new push replaces the one already
    // shown instead of stacking.
    val builder = NotificationCompat.Builder(this, "onlock")
    builder.setPriority(Notification.PRIORITY_HIGH)
    builder.setColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
    builder.setSmallIcon(R.mipmap.onlock_o)

    builder.setContentTitle(getString(R.string.fcm_title_string))

    // The notification title carries the key of the body text to show
    val title = remoteMessage.notification?.title
    // Any other title falls back to the shared-lock text, including a null title or a push with no
    // notification part.
    builder.setContentText(when (title) {
      "fcm_body_unlocked_string" -> getString(R.string.fcm_body_unlocked_string)
      "fcm_body_locked_string" -> getString(R.string.fcm_body_locked_string)
      else -> getString(R.string.fcm_body_shared_string)
    })

    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
        1, builder.build()
    )
  }

  override fun onNewToken(token: String) {
    // A fresh repository and its stores are built on every token change; no state is kept between
    // calls.
    val local = PreferencesStore(applicationContext)
    val remote = FirebaseAuthRepository(FirebaseAuth.getInstance(), FirebaseDatabase.getInstance())

    val repository = LockRepositoryImpl(remote, local)

    // The upload starts when subscribe is called; TokenUpdatedAction runs on completion and
    // TokenErrorConsumer on error.
    CompositeDisposable().add(
        repository.uploadFcmToken()
            .subscribe(TokenUpdatedAction, TokenErrorConsumer)
    )
  }

}
