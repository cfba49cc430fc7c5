/*
 * Drives CloudFunctionsPlugin over the messenger as the Dart side would, with functions registered
 * as lambdas that receive the data and a message sink. Replies are posted to the main looper, so
 * every wait goes through awaitMain, which idles the Robolectric main looper. A stream needs three
 * steps in order: register the event channel with a host call, set a handler on that channel's
 * events, then send "listen" on the stream's own channel. Replies are lists: a success is the
 * result alone, and an error is code, message and details.
 */
package io.flutter.plugins.firebase.functions

import android.os.Looper
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.FunctionsServer
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The tests play Dart's part over the loopback messenger; functions run on the in-process server.
 */
@RunWith(RobolectricTestRunner::class)
class CloudFunctionsPluginTest {
    private val messenger = DartMessenger()
    private val codec = StandardMessageCodec.INSTANCE

    @Before
    fun attach() {
        // A fresh plugin is attached before every test, to the messenger that belongs to this test
        // instance.
        CloudFunctionsPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger))
    }

    /**
     * Functions run off the main thread and post back, so this idles the looper, checks the
     * condition and sleeps 10 ms. After 500 rounds, at least 5 s of sleep, it fails.
     */
    private fun awaitMain(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun hostCall(method: String, arguments: Map<String, Any?>): List<*> {
        var reply: List<*>? = null
        // The arguments go in a one-element list, the shape the host API channel takes its
        // parameters in.
        BasicMessageChannel(messenger, "dev.flutter.pigeon.CloudFunctionsHostApi.$method", codec)
            .send(listOf(arguments)) { reply = it as List<*> }
        awaitMain { reply != null }
        return reply!!
    }

    /** Registers the stream's channel, listens and collects its events; "end" marks the end of the stream. */
    private fun listen(id: Int, functionName: String, parameters: Any?): MutableList<Any?> {
        val events = mutableListOf<Any?>()
        // A reply of [null] is a successful registration with no result.
        assertEquals(listOf(null), hostCall("registerEventChannel", mapOf("eventChannelId" to id, "functionName" to functionName, "parameters" to parameters)))
        // A null event is recorded as "end", the signal that the stream has closed.
        BasicMessageChannel(messenger, "cloud_functions/$id/events", codec).setMessageHandler { event, _ -> events.add(event ?: "end") }
        // The method call is encoded as a [method, arguments] list. Its reply is ignored.
        messenger.send("cloud_functions/$id", codec.encodeMessage(listOf("listen", null)), null)
        return events
    }

    /**
     * Streamed messages carry done false, and the function's final return value carries done true.
     */
    private fun message(data: Any?) = listOf(mapOf("data" to data, "done" to false))

    private fun result(data: Any?) = listOf(mapOf("data" to data, "done" to true))

    @Test
    fun callAnswersWithTheFunctionsResult() {
        FunctionsServer.register("double") { data, _ -> (data as Int) * 2 }
        // The registered function doubles its argument, so 21 must come back as [42].
        assertEquals(listOf(42), hostCall("call", mapOf("functionName" to "double", "parameters" to 21)))
    }

    @Test
    fun streamSendsMessagesThenTheResultThenTheEnd() {
        FunctionsServer.register("count") { data, messages ->
            (1..data as Int).forEach { messages.accept(it) }
            "counted"
        }
        // Data 2 makes the function emit 1 and 2 before returning "counted". The stream must then
        // close.
        val events = listen(1, "count", 2)
        awaitMain { "end" in events }
        assertEquals(listOf(message(1), message(2), result("counted"), "end"), events)
    }

    @Test
    fun cancelledStreamSendsNothingMore() {
        // cancelled holds the function after "first" until the test has cancelled. finished proves
        // it then went on to emit "second" and return "late".
        val cancelled = CountDownLatch(1)
        val finished = CountDownLatch(1)
        FunctionsServer.register("slow") { _, messages ->
            messages.accept("first")
            cancelled.await()
            messages.accept("second")
            finished.countDown()
            "late"
        }
        val events = listen(2, "slow", null)
        awaitMain { events.isNotEmpty() }
        messenger.send("cloud_functions/2", codec.encodeMessage(listOf("cancel", null)), null)
        shadowOf(Looper.getMainLooper()).idle()
        cancelled.countDown()
        assertEquals(true, finished.await(5, TimeUnit.SECONDS))
        // The sleep and the extra idle give any late post time to reach the main looper before the
        // test asserts that nothing more came.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(message("first")), events)
    }

    @Test
    fun functionErrorsReachDartAsErrors() {
        val details = mapOf("field" to "amount")
        FunctionsServer.register("reject") { _, messages ->
            messages.accept("checking")
            throw FirebaseFunctionsException("amount is negative", FirebaseFunctionsException.Code.INVALID_ARGUMENT, details)
        }
        // An exception other than FirebaseFunctionsException is expected to reach Dart as
        // INTERNAL, with details null and without its own message.
        FunctionsServer.register("crash") { _, _ -> throw IllegalStateException("secret") }

        assertEquals(listOf("INVALID_ARGUMENT", "amount is negative", details), hostCall("call", mapOf("functionName" to "reject")))
        assertEquals(listOf("INTERNAL", "INTERNAL", null), hostCall("call", mapOf("functionName" to "crash")))
        val events = listen(3, "reject", null)
        awaitMain { "end" in events }
        // On a stream, the error list arrives as an event after the earlier messages and is
        // followed by the end.
        assertEquals(listOf(message("checking"), listOf("INVALID_ARGUMENT", "amount is negative", details), "end"), events)
    }

    @Test
    fun unknownFunctionIsNotFound() {
        // An unregistered name is expected to give NOT_FOUND both as a call and as a stream.
        assertEquals("NOT_FOUND", hostCall("call", mapOf("functionName" to "missing"))[0])
        val events = listen(4, "missing", null)
        awaitMain { "end" in events }
        assertEquals("NOT_FOUND", (events[0] as List<*>)[0])
    }
}
