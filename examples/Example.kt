import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.liveactivity.GuiLiveActivityPlugin
import com.selnodex.ui.internal.script.ExecuteActionError
import com.selnodex.ui.internal.script.PathComponent
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The example: run with `mvn -q -Pexample test`. It plays the host's part and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        println(ExecuteActionError(listOf(PathComponent("checkout"), PathComponent("buy")), Exception("no network"))())
        liveActivity()
    }

    /** Attaches the live activity plugin as the engine does and calls it on its channel as Dart does. */
    private fun liveActivity() {
        val context = RuntimeEnvironment.getApplication()
        val messenger = DartMessenger()
        val binding = FlutterPlugin.FlutterPluginBinding(context, messenger)
        val plugin = GuiLiveActivityPlugin()
        plugin.onAttachedToEngine(binding)
        val dart = MethodChannel(messenger, "gui_live_activity")
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val image = File(context.cacheDir, "photo.png")
        ImageIO.write(BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", image)

        fun send(method: String, arguments: Map<String, Any?>?) {
            var done = false
            dart.invokeMethod(method, arguments, object : MethodChannel.Result {
                override fun success(result: Any?) { println("$method -> $result"); done = true }
                override fun error(code: String, message: String?, details: Any?) { println("$method -> error $code: $message"); done = true }
                override fun notImplemented() { println("$method -> not implemented"); done = true }
            })
            // The reply comes on the main thread once the plugin's worker has run the call.
            while (!done) {
                Thread.sleep(5)
                shadowOf(Looper.getMainLooper()).idle()
            }
            for (shown in manager.activeNotifications) {
                val n = shown.notification
                println("  notification ${shown.id}: ${n.extras.getString(Notification.EXTRA_TITLE)} / ${n.extras.getString(Notification.EXTRA_TEXT)}, " +
                    "progress ${n.extras.getInt(Notification.EXTRA_PROGRESS)} of ${n.extras.getInt(Notification.EXTRA_PROGRESS_MAX)}, " +
                    "ongoing ${n.flags and Notification.FLAG_ONGOING_EVENT != 0}, large icon ${n.getLargeIcon() != null}")
            }
        }

        send("start", mapOf("id" to "order-1", "content" to mapOf("title" to "Order 1", "subtitle" to "Preparing", "progress" to 0.4, "imagePath" to image.path)))
        send("update", mapOf("id" to "order-1", "content" to mapOf("title" to "Order 1", "subtitle" to "On the way", "progress" to 0.8, "imagePath" to image.path)))
        send("end", mapOf("id" to "order-1", "content" to mapOf("title" to "Order 1", "subtitle" to "Delivered", "phase" to "succeeded")))
        send("endAll", null)
        plugin.onDetachedFromEngine(binding)
    }
}
