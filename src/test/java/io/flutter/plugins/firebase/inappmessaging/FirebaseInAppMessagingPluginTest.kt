/*
 * Tests FirebaseInAppMessagingPlugin through its host API channels, with the Flutter API side
 * faked. Before each test, a handler on each of the four callback channels queues the channel name
 * and message, then replies with success, and the plugin is reset. call sends the arguments and
 * blocks for the reply. shown takes the next queued event without waiting, so a null means nothing
 * was displayed. Campaigns are JSON objects triggered by an event or a screen name. After each
 * test, the plugin is detached and the singleton's display component is cleared.
 */
package io.flutter.plugins.firebase.inappmessaging

import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason
import com.google.firebase.inappmessaging.model.Action
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FirebaseInAppMessagingPluginTest {
  private val prefix = "dev.flutter.pigeon.firebase_in_app_messaging"
  private val messenger = DartMessenger()
  private val engine = FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger)
  private val plugin = FirebaseInAppMessagingPlugin()
  /**
   * Holds the callbacks in arrival order, as pairs of channel name and message.
   */
  private val events = LinkedBlockingQueue<Pair<String, Any?>>()

  @Before
  fun attach() {
    plugin.onAttachedToEngine(engine)
    for (name in listOf("onMessageImpression", "onMessageClicked", "onMessageDismissed", "onDisplayError")) {
      BasicMessageChannel(messenger, "$prefix.FirebaseInAppMessagingFlutterApi.$name", FirebaseInAppMessagingFlutterApi.codec)
          .setMessageHandler { message, reply ->
            events.put(name to message)
            // Replying [null] reports success, so the plugin's outgoing call completes.
            reply.reply(listOf(null))
          }
    }
    // Each test starts from a reset plugin. reset must itself succeed with [null].
    assertEquals(listOf(null), call("reset"))
  }

  @After
  fun detach() {
    plugin.onDetachedFromEngine(engine)
    // Clears the display component on the shared instance, so a component set by one test cannot
    // catch the next test's messages.
    FirebaseInAppMessaging.getInstance().setMessageDisplayComponent(null)
  }

  private fun call(name: String, vararg args: Any?): List<*> {
    val replies = LinkedBlockingQueue<List<*>>()
    BasicMessageChannel(messenger, "$prefix.FirebaseInAppMessagingHostApi.$name", FirebaseInAppMessagingFlutterApi.codec)
        .send(args.toList()) { replies.put(it as List<*>) }
    // Waits up to 5 s. With no reply, the !! throws and the test fails.
    return replies.poll(5, TimeUnit.SECONDS)!!
  }

  private fun shown(): InAppMessageData? {
    // Any queued event must be an impression. Its message list holds the message data first.
    val event = events.poll() ?: return null
    assertEquals("onMessageImpression", event.first)
    return (event.second as List<*>)[0] as InAppMessageData
  }

  @Test
  fun triggerEventShowsTheMatchingCampaignAndTellsDart() {
    // The campaign fires on the "buy" event only, so triggering "other" shows nothing.
    assertEquals(listOf(null), call("updateCampaign", """{"event": "buy", "name": "Sale", "title": "Hi", "data": {"k": "v"}}""", "c1"))
    assertEquals(listOf(null), call("triggerEvent", "other"))
    assertNull(shown())
    assertEquals(listOf(null), call("triggerEvent", "buy"))
    // The third field is false because a triggered message is not a test message, as the preview
    // checks below show.
    assertEquals(InAppMessageData("c1", "Sale", false, "Hi", null, mapOf("k" to "v")), shown())
  }

  @Test
  fun triggerScreenMatchesScreensAndTriggerEventMatchesEvents() {
    call("updateCampaign", """{"screen": "home"}""", "c1")
    // An event named like the screen does not match a screen campaign; only triggerScreen does.
    call("triggerEvent", "home")
    assertNull(shown())
    call("triggerScreen", "home")
    assertEquals("c1", shown()!!.campaignId)
  }

  @Test
  fun clickDismissAndDisplayErrorReachDartThroughTheDisplayCallbacks() {
    var callbacks: FirebaseInAppMessagingDisplayCallbacks? = null
    // Captures the callbacks handed to the display component for the shown message.
    FirebaseInAppMessaging.getInstance().setMessageDisplayComponent { _, displayCallbacks -> callbacks = displayCallbacks }
    call("updateCampaign", """{"event": "buy", "actionUrl": "https://example.com/go", "buttonText": "Go"}""", "c1")
    call("triggerEvent", "buy")
    val message = shown()!!
    callbacks!!.messageClicked(Action("https://example.com/go", "Go"))
    callbacks!!.messageDismissed()
    callbacks!!.displayErrorEncountered(InAppMessagingErrorReason.IMAGE_FETCH_ERROR)
    // Each callback is expected to produce one event, with the shown message first and any extra
    // detail after it.
    assertEquals("onMessageClicked" to listOf(message, ActionData("https://example.com/go", "Go")), events.poll())
    assertEquals("onMessageDismissed" to listOf(message), events.poll())
    assertEquals("onDisplayError" to listOf(message, "IMAGE_FETCH_ERROR"), events.poll())
  }

  @Test
  fun suppressionDisplayOffAndDataCollectionOffKeepMessagesFromShowing() {
    call("updateCampaign", """{"event": "buy"}""", "c1")
    // Suppression blocks both triggers and previews, as does display off. Data collection off
    // blocks triggers only, so the preview shows as a test message.
    call("setMessagesSuppressed", true)
    call("triggerEvent", "buy")
    call("previewCampaign", "{}", "c1")
    assertNull(shown())
    call("setMessagesSuppressed", false)
    call("setDisplayEnabled", false)
    call("triggerEvent", "buy")
    call("previewCampaign", "{}", "c1")
    assertNull(shown())
    call("setDisplayEnabled", true)
    call("setAutomaticDataCollectionEnabled", false)
    call("triggerEvent", "buy")
    assertNull(shown())
    call("previewCampaign", "{}", "c1")
    assertEquals(true, shown()!!.isTestMessage)
    call("setAutomaticDataCollectionEnabled", true)
    call("triggerEvent", "buy")
    assertEquals(false, shown()!!.isTestMessage)
  }

  @Test
  fun applyAddsParamsUpdateReplacesThemAndResetDropsCampaigns() {
    call("updateCampaign", """{"event": "buy", "title": "A"}""", "c1")
    // applyCampaignParams merges "B" over "A" and keeps the event trigger.
    call("applyCampaignParams", """{"title": "B"}""", "c1")
    call("triggerEvent", "buy")
    assertEquals("B", shown()!!.title)
    call("reset")
    call("triggerEvent", "buy")
    assertNull(shown())
    call("updateCampaign", """{"event": "buy"}""", "c1")
    // The second update replaces all of the campaign's parameters and drops the "buy" trigger, so
    // nothing shows.
    call("updateCampaign", """{"title": "C"}""", "c1")
    call("triggerEvent", "buy")
    assertNull(shown())
  }

  @Test
  fun argumentsOfTheWrongKindAndBadCampaignJsonGiveErrorReplies() {
    // Argument errors reply with the exception's simple class name as the code.
    assertEquals("ClassCastException", call("setMessagesSuppressed", "yes")[0])
    assertEquals("JSONException", call("updateCampaign", "not json", "c1")[0])
  }
}
