/*
 * Tests GuiLiveActivityPlugin through its "gui_live_activity" method channel and through
 * buildNotification directly. The start, update, end and endAll calls post, replace and finish
 * notifications keyed by id.hashCode(). Progress comes from an explicit value or a start and end
 * schedule, and a countdown is shown only while the end is ahead. Phase colours, manifest
 * metadata, large-image cropping and caching, the keep-alive service path and error replies are
 * also covered. Each test attaches the plugin to a fresh binding and detaches it afterwards; call
 * plays the Dart side of the channel.
 */
package app.liveactivity

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import com.gaft.gui_live_activity.KeepAliveService
import com.gaft.gui_live_activity.R
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class GuiLiveActivityPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * The plugin's binding and the dart channel share this messenger, so calls on dart reach the
     * plugin's handler.
     */
    private val messenger = DartMessenger()
    private val binding = FlutterPlugin.FlutterPluginBinding(app, messenger)
    private val plugin = GuiLiveActivityPlugin()
    private val dart = MethodChannel(messenger, "gui_live_activity")
    /**
     * Set only by startService, and destroyed in detach so a running service does not outlive its
     * test.
     */
    private var service: ServiceController<KeepAliveService>? = null

    @Before
    fun attach() = plugin.onAttachedToEngine(binding)

    @After
    fun detach() {
        // Detaching the plugin first and then destroying the service undoes both halves of the
        // setup.
        plugin.onDetachedFromEngine(binding)
        service?.destroy()
    }

    /** Sends a call as Dart would and waits for the reply, which comes on the main thread. */
    private fun call(method: String, arguments: Any?): Any? {
        var reply: Any? = null
        var done = false
        dart.invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result; done = true }
            // Errors and notImplemented are folded into strings, so each test compares a single
            // reply value.
            override fun error(code: String, message: String?, details: Any?) { reply = "error $code"; done = true }
            override fun notImplemented() { reply = "notImplemented"; done = true }
        })
        // The reply is posted to the main looper, so the loop keeps idling it. The test fails
        // after 10 s without a reply rather than hanging.
        val deadline = System.currentTimeMillis() + 10000
        while (!done && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("no reply to $method", done)
        return reply
    }

    private fun args(id: String?, content: Map<String, Any?>?, keepAlive: Boolean = false) =
        mapOf("id" to id, "content" to content, "keepAlive" to keepAlive)

    /**
     * single fails when no notification, or more than one, has the id's hash.
     */
    private fun shown(id: String) = manager.activeNotifications.single { it.id == id.hashCode() }.notification

    /**
     * Builds without posting, so a test can read a Notification's fields without going through the
     * channel.
     */
    private fun build(vararg content: Pair<String, Any?>) = plugin.buildNotification(mapOf(*content), true, null)

    private fun startService(): KeepAliveService {
        // Takes the next start request recorded by Robolectric and checks that it targets
        // KeepAliveService.
        val intent = shadowOf(app).nextStartedService
        assertEquals(KeepAliveService::class.java.name, intent.component!!.className)
        // Running create and startCommand is what lets the service reach the foreground.
        service = Robolectric.buildService(KeepAliveService::class.java, intent).create().startCommand(0, 1)
        return service!!.get()
    }

    @Test
    fun startPostsAndUpdateReplacesTheProgressNotification() {
        // start replies true, and a progress of 0.4 becomes EXTRA_PROGRESS 40.
        assertEquals(true, call("start", args("ride", mapOf("title" to "Ride", "subtitle" to "On the way", "progress" to 0.4))))
        var n = shown("ride")
        assertEquals("Ride", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("On the way", n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(40, n.extras.getInt(Notification.EXTRA_PROGRESS))
        // With no manifest metadata, the plugin's own icon is used.
        assertEquals(R.drawable.live_activity_icon, n.smallIcon.resId)
        assertEquals("gui_live_activity", n.channelId)
        assertNotNull(manager.getNotificationChannel("gui_live_activity"))
        // The live notification is ongoing and times out after 1800000 ms, i.e. 30 minutes.
        assertTrue(n.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(1800000L, n.timeoutAfter)

        // update replies null and replaces the notification under the same id, so 0.7 gives 70 and
        // only one notification exists.
        assertNull(call("update", args("ride", mapOf("title" to "Ride", "progress" to 0.7))))
        n = shown("ride")
        assertEquals(70, n.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(1, manager.activeNotifications.size)
    }

    @Test
    fun endPostsTheFinalStateAndStopsTheKeepAliveService() {
        call("start", args("ride", mapOf("title" to "Ride", "progress" to 0.4), keepAlive = true))
        val running = startService()
        // The final state is no longer ongoing, is auto-cancelling, has no progress bar (max 0)
        // and no timeout.
        assertNull(call("end", args("ride", mapOf("title" to "Arrived", "phase" to "succeeded"))))
        val n = shown("ride")
        assertEquals("Arrived", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(0, n.flags and Notification.FLAG_ONGOING_EVENT)
        assertTrue(n.flags and Notification.FLAG_AUTO_CANCEL != 0)
        assertEquals(0, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX))
        assertEquals(0L, n.timeoutAfter)
        // Ending leaves the foreground and also stops the service.
        assertTrue(shadowOf(running).isForegroundStopped)
        assertTrue(shadowOf(running).isStoppedBySelf)
    }

    @Test
    fun endAllCancelsOnlyThisChannelAndStopsTheKeepAliveService() {
        call("start", args("a", mapOf("title" to "A"), keepAlive = true))
        val running = startService()
        call("start", args("b", mapOf("title" to "B")))
        // A notification on another channel, under id 7, must survive endAll.
        manager.notify(7, Notification.Builder(app, "other").setSmallIcon(R.drawable.live_activity_icon).build())
        assertNull(call("endAll", null))
        // Both of this plugin's notifications are gone, and only id 7 remains.
        assertEquals(listOf(7), manager.activeNotifications.map { it.id })
        assertTrue(shadowOf(running).isStoppedBySelf)
    }

    @Test
    fun progressComesFromTheScheduleCappedAndClamped() {
        val now = System.currentTimeMillis()
        fun progress(n: Notification) = n.extras.getInt(Notification.EXTRA_PROGRESS)
        fun indeterminate(n: Notification) = n.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE)
        // Progress is elapsed time over scheduled length: 400000 of 1000000 ms gives 40.
        assertEquals(40, progress(build("startedAtMs" to now - 400000, "estimatedEndAtMs" to now + 600000)))
        // A schedule reading of 99.9 % (9990 of 10000 ms) comes out as 95.
        assertEquals(95, progress(build("startedAtMs" to now - 9990, "estimatedEndAtMs" to now + 10)))
        // A start still in the future gives 0.
        assertEquals(0, progress(build("startedAtMs" to now + 500000, "estimatedEndAtMs" to now + 900000)))
        // The explicit 1.3 wins over the schedule, which would give 40, and is clamped to 100.
        assertEquals(100, progress(build("progress" to 1.3, "startedAtMs" to now - 4000, "estimatedEndAtMs" to now + 6000)))
        assertFalse(indeterminate(build("progress" to 0.2)))
        // A zero-length schedule, and an end with no start, both give an indeterminate bar.
        assertTrue(indeterminate(build("startedAtMs" to now, "estimatedEndAtMs" to now)))
        assertTrue(indeterminate(build("estimatedEndAtMs" to now + 6000)))
    }

    @Test
    fun countdownOnlyWhileTheEndIsAhead() {
        val end = System.currentTimeMillis() + 60000
        val ahead = build("estimatedEndAtMs" to end)
        // when is set to the end time, and the chronometer counts down to it.
        assertEquals(end, ahead.`when`)
        assertTrue(ahead.extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER))
        assertTrue(ahead.extras.getBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN))
        // An end 60 s in the past shows no chronometer.
        assertFalse(build("estimatedEndAtMs" to end - 120000).extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER))
    }

    @Test
    fun phaseColoursAndTheAppsMetadata() {
        // Supplies an accent colour and a small icon through the app's manifest metadata.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = Bundle().apply {
            putInt("com.gaft.gui_live_activity.accent_color", 0xFF112233.toInt())
            putInt("com.gaft.gui_live_activity.small_icon", android.R.drawable.star_on)
        }
        // The failed and succeeded phases use fixed colours instead of the accent.
        assertEquals(GuiLiveActivityPlugin.FAILURE_COLOR, build("phase" to "failed").color)
        assertEquals(GuiLiveActivityPlugin.SUCCESS_COLOR, build("phase" to "succeeded").color)
        val running = build("phase" to "running")
        assertEquals(0xFF112233.toInt(), running.color)
        assertEquals(android.R.drawable.star_on, running.smallIcon.resId)
    }

    @Test
    @Config(qualifiers = "1280dpi") // large enough that the notification keeps a 256 px large icon
    fun imageIsCroppedToACentredSquareScaledAndCached() {
        val file = File(app.cacheDir, "photo.png")
        val image = BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB)
        // The image is 600 by 400 with a green band for x from 100 to 499, exactly its centred 400
        // by 400 square, and red outside it.
        for (x in 0 until 600) for (y in 0 until 400) image.setRGB(x, y, if (x in 100 until 500) 0x00FF00 else 0xFF0000)
        ImageIO.write(image, "png", file)
        // getBitmap is reached by name.
        fun icon(n: Notification) = n.getLargeIcon()?.let { it.javaClass.getMethod("getBitmap").invoke(it) as Bitmap }

        val first = icon(build("imagePath" to file.path))!!
        assertEquals(256, first.width)
        assertEquals(256, first.height)
        // Green at the left edge, centre and right edge of the 256 px result shows that the red
        // sides were cropped away before scaling.
        for (x in listOf(0, 128, 255)) assertEquals(0xFF00FF00.toInt(), first.getPixel(x, 128))
        // A failed phase drops the large icon.
        assertNull(icon(build("imagePath" to file.path, "phase" to "failed")))

        file.delete()
        // The file is gone, yet the same bitmap comes back, so it was served from a cache keyed by
        // the path.
        assertEquals(0xFF00FF00.toInt(), icon(build("imagePath" to file.path))!!.getPixel(0, 0))
    }

    @Test
    fun keepAliveStartsTheDeclaredServiceThenUpdatesThroughIt() {
        call("start", args("k", mapOf("title" to "A"), keepAlive = true))
        // With keepAlive, start posts nothing itself; the notification appears only once the
        // service is running.
        assertTrue(manager.activeNotifications.isEmpty())
        val running = startService()
        // The service runs in the foreground under the id's hash.
        assertEquals("k".hashCode(), shadowOf(running).lastForegroundNotificationId)

        call("update", args("k", mapOf("title" to "B"), keepAlive = true))
        // Once the service is running, update posts through it and starts nothing new.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals("B", shown("k").extras.getString(Notification.EXTRA_TITLE))

        running.onTaskRemoved(null)
        assertTrue(shadowOf(running).isStoppedBySelf)
        // After onTaskRemoved stops the service, a keepAlive update no longer changes what is
        // shown, so the title stays "B".
        call("update", args("k", mapOf("title" to "C"), keepAlive = true))
        assertEquals("B", shown("k").extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun keepAliveWithoutTheServiceDeclaredPostsDirectly() {
        // Without the service declared, keepAlive falls back to posting directly, and start still
        // replies true.
        shadowOf(app.packageManager).removeService(ComponentName(app, KeepAliveService::class.java))
        assertEquals(true, call("start", args("k", mapOf("title" to "A"), keepAlive = true)))
        assertNull(shadowOf(app).nextStartedService)
        assertEquals("A", shown("k").extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun errorReplies() {
        // A missing id or missing content gives invalid_arguments, and an unknown method gives
        // notImplemented.
        assertEquals("error invalid_arguments", call("start", args(null, mapOf("title" to "A"))))
        assertEquals("error invalid_arguments", call("update", args("a", null)))
        assertEquals("error invalid_arguments", call("end", args(null, mapOf("title" to "A"))))
        assertEquals("notImplemented", call("pause", args("a", mapOf("title" to "A"))))

        // With notifications disabled, start replies false, update and end reply null, and nothing
        // is posted.
        shadowOf(manager).setNotificationsEnabled(false)
        assertEquals(false, call("start", args("a", mapOf("title" to "A"))))
        assertNull(call("update", args("a", mapOf("title" to "A"))))
        assertNull(call("end", args("a", mapOf("title" to "A"))))
        assertTrue(manager.activeNotifications.isEmpty())
    }
}
