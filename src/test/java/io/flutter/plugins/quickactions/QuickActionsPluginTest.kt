/*
 * Tests QuickActionsPlugin against a Robolectric activity and the system ShortcutManager. attach
 * must run first: it builds the activity from an optional launching intent and attaches the plugin
 * to the engine and to a hand-made activity binding. That binding keeps the new-intent listeners
 * so tests can fire them directly. call expects the reply during send. Results are checked on the
 * activity's dynamic shortcuts and on messages sent to the Flutter API's launchAction channel.
 */
package io.flutter.plugins.quickactions

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.PluginRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuickActionsPluginTest {
  private val api = "dev.flutter.pigeon.quick_actions.AndroidQuickActionsApi"
  private val launchChannel = "dev.flutter.pigeon.quick_actions.AndroidQuickActionsFlutterApi.launchAction"
  private val messenger = DartMessenger()
  private val plugin = QuickActionsPlugin()
  /**
   * The plugin's new-intent listeners, fired by hand in place of real new intents.
   */
  private val listeners = mutableListOf<PluginRegistry.NewIntentListener>()
  private lateinit var activity: Activity

  private fun attach(intent: Intent = Intent()) {
    // The given intent becomes the activity's launching intent, which getLaunchAction reads.
    activity = Robolectric.buildActivity(Activity::class.java, intent).setup().get()
    plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(activity.applicationContext, messenger))
    plugin.onAttachedToActivity(object : ActivityPluginBinding {
      override fun getActivity(): Activity = this@QuickActionsPluginTest.activity
      override fun addOnNewIntentListener(listener: PluginRegistry.NewIntentListener) { listeners += listener }
      override fun removeOnNewIntentListener(listener: PluginRegistry.NewIntentListener) { listeners -= listener }
    })
  }

  private fun call(name: String, args: Any?): List<*>? {
    // If no reply arrives during send, the cast on return fails on this string, rather than
    // yielding null.
    var reply: Any? = "no reply"
    BasicMessageChannel(messenger, "$api.$name", AndroidQuickActionsApi.codec).send(args) { reply = it }
    return reply as List<*>?
  }

  private fun shortcuts() = activity.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts

  @Test
  fun setShortcutItemsPublishesThemAndClearShortcutItemsRemovesThem() {
    attach()
    // The second item names an icon resource that does not exist, and it is still expected to be
    // published.
    val items = listOf(ShortcutItemMessage("scan", "Scan"), ShortcutItemMessage("pay", "Pay", "missing_icon"))
    assertEquals(listOf(null), call("setShortcutItems", listOf(items)))
    assertEquals(listOf("scan", "pay"), shortcuts().map { it.id })
    assertEquals("Pay", shortcuts()[1].shortLabel)
    // Each shortcut's intent carries its id under EXTRA_ACTION, which is how a launch is mapped
    // back to the action.
    assertEquals("pay", shortcuts()[1].intent!!.getStringExtra(QuickActionsPlugin.EXTRA_ACTION))
    assertEquals(listOf(null), call("clearShortcutItems", null))
    assertTrue(shortcuts().isEmpty())
  }

  @Test
  fun beforeShortcutsExistNothingIsPublished() {
    attach()
    // With the SDK check answering false, the call still succeeds but publishes nothing.
    plugin.sdkChecker = QuickActionsPlugin.AndroidSdkChecker { false }
    assertEquals(listOf(null), call("setShortcutItems", listOf(listOf(ShortcutItemMessage("scan", "Scan")))))
    assertTrue(shortcuts().isEmpty())
  }

  @Test
  fun getLaunchActionReadsTheLaunchingIntent() {
    attach(Intent().putExtra(QuickActionsPlugin.EXTRA_ACTION, "scan"))
    // The action read from the launching intent comes back wrapped in a one-element list.
    assertEquals(listOf("scan"), call("getLaunchAction", null))
  }

  @Test
  fun aShortcutOpeningTheRunningActivityIsSentToDart() {
    attach()
    val sent = mutableListOf<Any?>()
    BasicMessageChannel(messenger, launchChannel, AndroidQuickActionsFlutterApi.codec).setMessageHandler { message, reply ->
      sent += message
      reply.reply(listOf(null))
    }
    // single also asserts that exactly one listener was registered. An intent with an action is
    // handled and sent to Dart. One without is not handled, and nothing is sent.
    assertTrue(listeners.single().onNewIntent(Intent().putExtra(QuickActionsPlugin.EXTRA_ACTION, "pay")))
    assertFalse(listeners.single().onNewIntent(Intent()))
    assertEquals(listOf(listOf("pay")), sent)
  }

  @Test
  fun argumentsOfTheWrongKindGiveAnErrorReply() {
    attach()
    // Strings in place of ShortcutItemMessage give a three-element error reply, and nothing is
    // published.
    val reply = call("setShortcutItems", listOf(listOf("scan")))!!
    assertEquals(3, reply.size)
    assertEquals("ClassCastException", reply[0])
    assertTrue(shortcuts().isEmpty())
  }

  @Test
  fun anErrorOrNoAnswerFromDartReachesTheLaunchCallbackAsAFailure() {
    attach()
    val results = mutableListOf<ResultCompat<*>>()
    val flutterApi = AndroidQuickActionsFlutterApi(messenger)
    // With no handler on the channel yet, this call fails with "channel-error". After the handler
    // below is set, its error list yields a FlutterError with code "busy".
    flutterApi.launchAction("scan") { results += it as ResultCompat<*>; null }
    BasicMessageChannel(messenger, launchChannel, AndroidQuickActionsFlutterApi.codec).setMessageHandler { _, reply ->
      reply.reply(listOf("busy", "not now", null))
    }
    flutterApi.launchAction("scan") { results += it as ResultCompat<*>; null }
    assertEquals(listOf("channel-error", "busy"), results.map { (it.error as FlutterError).code })
  }
}
