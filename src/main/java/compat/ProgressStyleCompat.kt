package compat

import android.app.Notification

/** Notification calls of API 31 and above, kept apart from callers that also run below it. */
object ProgressStyleCompat {
  /**
   * Shows a foreground service's notification at once instead of after the system's delay of up to
   * ten seconds.
   */
  fun applyForegroundFallback(builder: Notification.Builder) {
    builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
  }
}
