/*
 * Serves Dart's calls of callable cloud functions in two ways. A one-shot call replies once with
 * the function's data or its failure. A stream is set up in two steps: Dart first registers an
 * event channel, and the function is called only when Dart listens on that channel, with its
 * responses fed to a StreamResponseSubscriber. The messenger stored on attach is the one these
 * event channels are built on, so registration depends on attach having run.
 */
package io.flutter.plugins.firebase.functions

import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableReference
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * The cloud functions plugin that the host attaches: runs Dart's calls of callable functions, and
 * streams a function's messages and result to Dart on the event channel "cloud_functions/<id>".
 */
class CloudFunctionsPlugin : FlutterPlugin, CloudFunctionsHostApi {
    /**
     * Set in onAttachedToEngine and cleared in onDetachedFromEngine; registerEventChannel builds
     * its channels on it.
     */
    private var messenger: BinaryMessenger? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        messenger = binding.binaryMessenger
        CloudFunctionsHostApi.setUp(binding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        CloudFunctionsHostApi.setUp(binding.binaryMessenger, null)
        messenger = null
    }

    override fun call(arguments: Map<String, Any?>, callback: (Result<Any?>) -> Unit) {
        // The function name and its parameters both come from Dart's argument map, and the
        // listener answers once, when the task completes.
        callable(arguments).call(arguments["parameters"]).addOnCompleteListener { task ->
            callback(if (task.isSuccessful) Result.success(task.result.data) else Result.failure(task.exception!!))
        }
    }

    override fun registerEventChannel(arguments: Map<String, Any?>, callback: (Result<Unit>) -> Unit) {
        // Each id gets a channel name of its own, so several streams can be set up side by side.
        EventChannel(messenger, "cloud_functions/${arguments["eventChannelId"]}").setStreamHandler(
            object : EventChannel.StreamHandler {
                private var subscriber: StreamResponseSubscriber? = null

                override fun onListen(listenArguments: Any?, events: EventChannel.EventSink) {
                    // Registering alone starts nothing; the function runs only when Dart listens.
                    subscriber = StreamResponseSubscriber(events).also {
                        callable(arguments).stream(arguments["parameters"]).subscribe(it)
                    }
                }

                override fun onCancel(cancelArguments: Any?) {
                    // Does nothing if Dart cancels before it ever listened, since no subscriber
                    // exists yet.
                    subscriber?.cancel()
                }
            },
        )
        // Success here means only that the channel is ready; the stream's own outcome arrives on
        // the channel.
        callback(Result.success(Unit))
    }

    private fun callable(arguments: Map<String, Any?>): HttpsCallableReference =
        FirebaseFunctions.getInstance().getHttpsCallable(arguments["functionName"] as String)
}
