package com.gaft.gui_live_activity

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * A foreground service that keeps the app alive while a live activity runs. It is started with
 * the notification id and notification in its intent and shows that notification.
 */
class KeepAliveService : Service() {

  override fun onCreate() {
    super.onCreate()
    instance = this
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    @Suppress("DEPRECATION")
    val notification = intent?.getParcelableExtra<Notification>("com.gaft.gui_live_activity.notification")
    if (notification != null) {
      startForeground(intent.getIntExtra("com.gaft.gui_live_activity.notification_id", 0), notification)
    } else {
      stopSelf()
    }
    return START_NOT_STICKY
  }

  override fun onTaskRemoved(rootIntent: Intent?) {
    // Posts are dropped from now until the plugin attaches again.
    taskRemoved = true
    stopKeepAlive()
  }

  /** Leaves the foreground, keeping the notification shown, and stops the service. */
  fun stopKeepAlive() {
    stopForeground(STOP_FOREGROUND_DETACH)
    stopSelf()
  }

  override fun onDestroy() {
    if (instance === this) {
      instance = null
    }
    super.onDestroy()
  }

  override fun onBind(intent: Intent?): IBinder? = null

  companion object {
    @Volatile
    var instance: KeepAliveService? = null
      private set

    @Volatile
    var taskRemoved = false
  }
}
