/*
 * Drives several plugins and a UI flow under Robolectric, playing both the host and the Dart side
 * and printing every reply. Each plugin section makes its own DartMessenger and attaches the
 * plugin through a FlutterPluginBinding. Where Dart must answer, it registers Dart-side handlers.
 * It then sends messages on named channels and pumps the main looper until a flag or queue shows
 * that the answer came back. showFlow runs twice: once with explicit insets and a null root inset,
 * and once with zero insets over a view whose root insets report a status bar, a cutout and a
 * navigation bar.
 */
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.WindowInsets.Type
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.setContent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.liveactivity.GuiLiveActivityPlugin
import com.google.firebase.functions.FunctionsServer
import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.internal.script.ExecuteActionError
import com.selnodex.ui.internal.script.PathComponent
import com.selnodex.ui.internal.ui.SelnodexFlow
import com.selnodex.ui.internal.ui.UserArgs
import com.selnodex.ui.internal.utils.InsetWrapper
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.firebase.functions.CloudFunctionsPlugin
import io.flutter.plugins.firebase.inappmessaging.FirebaseInAppMessagingFlutterApi
import io.flutter.plugins.firebase.inappmessaging.FirebaseInAppMessagingPlugin
import io.flutter.plugins.quickactions.AndroidQuickActionsApi
import io.flutter.plugins.quickactions.AndroidQuickActionsFlutterApi
import io.flutter.plugins.quickactions.QuickActionsPlugin
import io.flutter.plugins.quickactions.ShortcutItemMessage
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The example: run with `mvn -q -Pexample test`. It plays the host's part and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // Invokes the error built from a two-step path and a cause, and prints whatever that call
        // returns.
        println(ExecuteActionError(listOf(PathComponent("checkout"), PathComponent("buy")), Exception("no network"))())
        cloudFunctions()
        quickActionsAndInAppMessaging()
        // Top 72 and bottom 48 are given directly at density 3, and the view reports no root
        // insets.
        showFlow(InsetWrapper(WindowInsets(top = 72, bottom = 48)), 3f, null)
        // Zero insets over a root view with a 72 px status bar, a 110 px cutout and a 48 px navigation bar.
        showFlow(InsetWrapper(), 2f, android.view.WindowInsets.Builder().setInsets(Type.statusBars(), android.graphics.Insets.of(0, 72, 0, 0))
            .setInsets(Type.displayCutout(), android.graphics.Insets.of(0, 110, 0, 0)).setInsets(Type.navigationBars(), android.graphics.Insets.of(0, 0, 0, 48)).build())
        // The live activity section runs last and detaches its plugin at its own end.
        liveActivity()
    }

    /** Dart calls one function and streams another through the cloud functions plugin. */
    private fun cloudFunctions() {
        // With "Dart" as data, this returns "Hello, Dart".
        FunctionsServer.register("greet") { data, _ -> "Hello, $data" }
        // The lambda casts data to Int, so 3 makes it accept 3, 2 and 1 before it returns
        // "liftoff". Data that is not an Int would throw a ClassCastException.
        FunctionsServer.register("countdown") { data, messages ->
            for (i in data as Int downTo 1) messages.accept(i)
            "liftoff"
        }
        // Each section uses its own in-process messenger, so handlers set here never see the other
        // sections' traffic.
        val messenger = DartMessenger()
        val codec = StandardMessageCodec.INSTANCE
        CloudFunctionsPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger))
        // Shared by host and the stream handler. Each of them resets it before waiting, and their
        // reply callbacks set it.
        var done = false
        fun awaitDone() {
            // Idling the shadow main looper runs the queued reply callbacks. The sleep gives any
            // worker threads time before the next check.
            while (!done) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(10) }
        }
        fun host(method: String, arguments: Map<String, Any?>) {
            done = false
            // The pigeon host channel takes a list of positional arguments, so the single map is
            // wrapped in a list.
            BasicMessageChannel(messenger, "dev.flutter.pigeon.CloudFunctionsHostApi.$method", codec).send(listOf(arguments)) {
                println("$method: $it")
                done = true
            }
            awaitDone()
        }
        host("call", mapOf("functionName" to "greet", "parameters" to "Dart"))
        // Registers event channel id 1. The id must match the "cloud_functions/1" names used for
        // listening below.
        host("registerEventChannel", mapOf("eventChannelId" to 1, "functionName" to "countdown", "parameters" to 3))
        // Reset before the stream handler is installed, because the earlier host call left it
        // true.
        done = false
        BasicMessageChannel(messenger, "cloud_functions/1/events", codec).setMessageHandler { event, _ ->
            println("stream: ${event ?: "end of stream"}")
            // Only a null event ends the wait, so the wait covers every streamed value.
            done = event == null
        }
        // Sends the "listen" call with a null argument, encoded with the same codec, which starts
        // the countdown stream.
        messenger.send("cloud_functions/1", codec.encodeMessage(listOf("listen", null)), null)
        awaitDone()
    }

    /** Attaches both plugins, sends a quick-actions call and an in-app-messaging trigger, and plays Dart's part. */
    private fun quickActionsAndInAppMessaging() {
        val messenger = DartMessenger()
        // setup() moves the activity through its lifecycle so the plugins get a live activity and
        // its system services.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Holds the new-intent listeners the quick actions plugin adds, so a shortcut tap can be
        // delivered to them by hand.
        val listeners = mutableListOf<PluginRegistry.NewIntentListener>()
        val activityBinding = object : ActivityPluginBinding {
            override fun getActivity() = activity
            override fun addOnNewIntentListener(listener: PluginRegistry.NewIntentListener) { listeners += listener }
            override fun removeOnNewIntentListener(listener: PluginRegistry.NewIntentListener) { listeners -= listener }
        }
        val engine = FlutterPlugin.FlutterPluginBinding(activity.applicationContext, messenger)
        // Attaches to the engine before the activity, the order the Flutter engine uses.
        QuickActionsPlugin().apply { onAttachedToEngine(engine); onAttachedToActivity(activityBinding) }
        // Only the engine binding is given, since this plugin gets no activity binding here.
        FirebaseInAppMessagingPlugin().onAttachedToEngine(engine)
        // Dart's side: print each call and answer it.
        fun dart(channel: String, codec: MessageCodec<Any?>) =
            BasicMessageChannel(messenger, channel, codec).setMessageHandler { message, reply ->
                println("Dart got ${channel.substringAfterLast('.')}: $message")
                // Replies with a one-element list holding null, which is pigeon's form for a
                // successful void answer.
                reply.reply(listOf(null))
            }
        dart("dev.flutter.pigeon.quick_actions.AndroidQuickActionsFlutterApi.launchAction", AndroidQuickActionsFlutterApi.createCodec())
        dart("dev.flutter.pigeon.firebase_in_app_messaging.FirebaseInAppMessagingFlutterApi.onMessageImpression", FirebaseInAppMessagingFlutterApi.createCodec())
        // Blocks for at most five seconds. On a timeout poll gives null, so the function returns
        // null rather than throwing.
        fun call(channel: String, codec: MessageCodec<Any?>, args: List<Any?>): Any? {
            // Each reply is wrapped in a list because LinkedBlockingQueue rejects null and a null
            // reply is valid.
            val replies = LinkedBlockingQueue<List<Any?>>()
            BasicMessageChannel(messenger, channel, codec).send(args) { replies.put(listOf(it)) }
            return replies.poll(5, TimeUnit.SECONDS)?.get(0).also { println("${channel.substringAfterLast('.')} replied $it") }
        }
        call("dev.flutter.pigeon.quick_actions.AndroidQuickActionsApi.setShortcutItems", AndroidQuickActionsApi.createCodec(),
            listOf(listOf(ShortcutItemMessage("scan", "Scan a code"))))
        // single() throws unless exactly one dynamic shortcut exists, which checks that the one
        // sent item was applied.
        val shortcut = activity.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.single()
        println("shortcut ${shortcut.id}: ${shortcut.shortLabel}")
        // A copy of the shortcut's intent goes to every listener, as a launch from the shortcut
        // would.
        listeners.forEach { it.onNewIntent(Intent(shortcut.intent)) } // the user taps the shortcut
        val fiam = "dev.flutter.pigeon.firebase_in_app_messaging.FirebaseInAppMessagingHostApi"
        val codec = FirebaseInAppMessagingFlutterApi.createCodec()
        // The first argument is a JSON campaign naming the "purchase" event; "welcome" is passed
        // beside it.
        call("$fiam.updateCampaign", codec, listOf("{\"event\": \"purchase\", \"title\": \"Thanks!\"}", "welcome"))
        // Triggering the campaign's event should lead the plugin to call onMessageImpression,
        // which the Dart handler above prints.
        call("$fiam.triggerEvent", codec, listOf("purchase"))
    }

    /** Shows one flow through the public entry, as a Compose host would, and prints what its content received. */
    private fun showFlow(insets: InsetWrapper, density: Float, rootInsets: android.view.WindowInsets?) {
        val view = object : View(RuntimeEnvironment.getApplication()) {
            override fun getRootWindowInsets() = rootInsets
        }
        // Sizes the view to 1080 by 2280 pixels, the same figures used below to derive the screen
        // size in dp.
        view.layout(0, 0, 1080, 2280)
        val config = SelnodexUI.FlowConfiguration(
            flowKey = "welcome",
            texts = mapOf("title" to "Welcome aboard", "cta" to "Continue"),
            assets = mapOf("hero" to SelnodexUI.FlowConfiguration.Asset.Composite(SelnodexUI.FlowConfiguration.Asset.Filling.Local("/data/hero.png"))),
        )
        // Routes Android log output to standard out while the flow is shown, so its messages
        // appear beside the prints.
        ShadowLog.stream = System.out
        setContent {
            CompositionLocalProvider(
                LocalView provides view,
                LocalDensity provides Density(density),
                LocalConfiguration provides Configuration().apply { screenWidthDp = (1080 / density).toInt(); screenHeightDp = (2280 / density).toInt() },
                LocalLayoutDirection provides LayoutDirection.Ltr,
            ) {
                SelnodexFlow(config, insets, UserArgs(mapOf("name" to "Ada")))
            }
        }
        // Turns log routing back off so the later sections print only their own lines.
        ShadowLog.stream = null
    }

    /** Attaches the live activity plugin as the engine does and calls it on its channel as Dart does. */
    private fun liveActivity() {
        val context = RuntimeEnvironment.getApplication()
        val messenger = DartMessenger()
        val binding = FlutterPlugin.FlutterPluginBinding(context, messenger)
        val plugin = GuiLiveActivityPlugin()
        // The plugin must be attached before the channel is used, or the calls below get no
        // handler.
        plugin.onAttachedToEngine(binding)
        val dart = MethodChannel(messenger, "gui_live_activity")
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val image = File(context.cacheDir, "photo.png")
        // Writes a 640 by 480 RGB PNG into the cache directory, which start and update pass as
        // imagePath.
        ImageIO.write(BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", image)

        fun send(method: String, arguments: Map<String, Any?>?) {
            var done = false
            // Every outcome sets done, so the wait below ends for success, error and
            // not-implemented alike.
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
            // Lists every notification still active after the call, with its title, text,
            // progress, ongoing flag and whether it has a large icon.
            for (shown in manager.activeNotifications) {
                val n = shown.notification
                println("  notification ${shown.id}: ${n.extras.getString(Notification.EXTRA_TITLE)} / ${n.extras.getString(Notification.EXTRA_TEXT)}, " +
                    "progress ${n.extras.getInt(Notification.EXTRA_PROGRESS)} of ${n.extras.getInt(Notification.EXTRA_PROGRESS_MAX)}, " +
                    "ongoing ${n.flags and Notification.FLAG_ONGOING_EVENT != 0}, large icon ${n.getLargeIcon() != null}")
            }
        }

        send("start", mapOf("id" to "order-1", "content" to mapOf("title" to "Order 1", "subtitle" to "Preparing", "progress" to 0.4, "imagePath" to image.path)))
        send("update", mapOf("id" to "order-1", "content" to mapOf("title" to "Order 1", "subtitle" to "On the way", "progress" to 0.8, "imagePath" to image.path)))
        // The end call carries a "phase" and has no progress or image.
        send("end", mapOf("id" to "order-1", "content" to mapOf("title" to "Order 1", "subtitle" to "Delivered", "phase" to "succeeded")))
        // Passes null arguments, since endAll needs no id.
        send("endAll", null)
        plugin.onDetachedFromEngine(binding)
    }
}
