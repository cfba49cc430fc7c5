package app.liveactivity

import android.content.pm.PackageManager
import com.gaft.gui_live_activity.KeepAliveService
import com.gaft.gui_live_activity.R

/**
 * A tasks that can be run on the background thread
 *
 * Kind:
 * - 0: Ends all live activity notifications
 * - 1: Get notification configuration
 */
internal class NotificationTask(val plugin: GuiLiveActivityPlugin, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                /**
                 * Stops keep alive service
                 */
                KeepAliveService.instance?.stopKeepAlive()

                // Only notifications on this plugin's channel are cancelled, so the app's other
                // notifications stay. Each one is cancelled by its tag and id pair.
                val notifications = plugin.notificationManager.activeNotifications
                    .filter { it.notification.channelId == "gui_live_activity" }
                for (notification in notifications) {
                    plugin.notificationManager.cancel(notification.tag, notification.id)
                }
            }
            else -> {
                // A missing metadata bundle or small_icon key gives 0, which falls back to the
                // built-in icon. A non-Int accent color becomes null and leaves the color unset.
                val applicationInfo = plugin.context.packageManager.getApplicationInfo(
                    plugin.context.packageName, PackageManager.GET_META_DATA
                )

                // small icon
                val iconRes = applicationInfo.metaData?.getInt("com.gaft.gui_live_activity.small_icon", 0) ?: 0

                // accent color
                val metaAccentColor = applicationInfo.metaData?.get("com.gaft.gui_live_activity.accent_color")

                // includes a configuration object
                NotificationAppearance(if (iconRes == 0) R.drawable.live_activity_icon else iconRes, metaAccentColor as? Int)
            }
        }
    }
}
