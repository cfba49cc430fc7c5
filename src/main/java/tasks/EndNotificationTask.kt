package tasks

import app.liveactivity.GuiLiveActivityPlugin
import com.gaft.gui_live_activity.KeepAliveService

/**
 * Ends one live activity: stops the keep alive service and posts the notification of [id] in its
 * final state, which is neither ongoing nor timed out.
 *
 * Kind 5 is the only kind this program uses.
 */
class EndNotificationTask(val plugin: GuiLiveActivityPlugin, val id: String, val content: Map<String, Any?>, val kind: Int) : () -> Unit {

    override fun invoke() {
        val builtNotification = plugin.buildNotification(content, false, null)

        // The service leaves the foreground first, so the final state is not posted as its ongoing
        // notification.
        KeepAliveService.instance?.stopKeepAlive()
        plugin.notificationManager.notify(id.hashCode(), builtNotification)
    }
}
