package app.liveactivity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import com.gaft.gui_live_activity.KeepAliveService

/**
 * A thunk that creates and posts a notification on the notification manager
 *
 * + id is used to determine whether the post is an update or a new notification
 * + content is a field/value map of the notifications content
 * + keepAlive specifies whether the notification posts using the keep alive service
 */



internal class PostNotificationTask(val plugin: GuiLiveActivityPlugin, val id: String, val content: Map<String, Any?>, val keepAlive: Boolean) : () -> Unit {

    override fun invoke() {
        // Equal ids hash to the same int, so a repeated id updates its notification instead of
        // adding one. Distinct ids can still collide.
        val notificationId = id.hashCode()
        // 1800000 ms is 30 minutes. The system withdraws the notification if nothing reposts it
        // within that time.
        val timeout = 1800000L

        // build notification here on separate thread
        val builtNotification = plugin.buildNotification(content, true, timeout)

        // This is checked after building, so a task removed while the build ran posts nothing.
        if (KeepAliveService.taskRemoved) {
            return
        }

        if (keepAlive) {
            val intent = Intent(plugin.context, KeepAliveService::class.java).apply {
                putExtra("com.gaft.gui_live_activity.notification_id", notificationId)
                putExtra("com.gaft.gui_live_activity.notification", builtNotification)
            }

            try {
                // throws nameNotFoundException if manifest hasn't registered the service
                plugin.context.packageManager.getServiceInfo(ComponentName(plugin.context, KeepAliveService::class.java), 0)

                // The first keep-alive post starts the service with the notification in the
                // intent. While the service runs, notifying the same id updates it.
                if (KeepAliveService.instance == null) {
                    plugin.context.startForegroundService(intent)
                } else {
                    plugin.notificationManager.notify(notificationId, builtNotification)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // service isn't registered, post without keep alive
                KeepAliveService.instance?.stopKeepAlive()
                plugin.notificationManager.notify(notificationId, builtNotification)
            }
        } else {
            KeepAliveService.instance?.stopKeepAlive()
            plugin.notificationManager.notify(notificationId, builtNotification)
        }

    }

}
