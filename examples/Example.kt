import android.os.Looper
import com.google.firebase.functions.FunctionsServer
import com.selnodex.ui.internal.script.ExecuteActionError
import com.selnodex.ui.internal.script.PathComponent
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.firebase.functions.CloudFunctionsPlugin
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
        cloudFunctions()
    }

    /** J7: Dart calls one function and streams another through the cloud functions plugin. */
    private fun cloudFunctions() {
        FunctionsServer.register("greet") { data, _ -> "Hello, $data" }
        FunctionsServer.register("countdown") { data, messages ->
            for (i in data as Int downTo 1) messages.accept(i)
            "liftoff"
        }
        val messenger = DartMessenger()
        val codec = StandardMessageCodec.INSTANCE
        CloudFunctionsPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger))
        var done = false
        fun awaitDone() {
            while (!done) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(10) }
        }
        fun host(method: String, arguments: Map<String, Any?>) {
            done = false
            BasicMessageChannel(messenger, "dev.flutter.pigeon.CloudFunctionsHostApi.$method", codec).send(listOf(arguments)) {
                println("$method: $it")
                done = true
            }
            awaitDone()
        }
        host("call", mapOf("functionName" to "greet", "parameters" to "Dart"))
        host("registerEventChannel", mapOf("eventChannelId" to 1, "functionName" to "countdown", "parameters" to 3))
        done = false
        BasicMessageChannel(messenger, "cloud_functions/1/events", codec).setMessageHandler { event, _ ->
            println("stream: ${event ?: "end of stream"}")
            done = event == null
        }
        messenger.send("cloud_functions/1", codec.encodeMessage(listOf("listen", null)), null)
        awaitDone()
    }
}
