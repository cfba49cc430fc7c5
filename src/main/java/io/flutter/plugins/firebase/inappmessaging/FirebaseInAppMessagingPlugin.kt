/*
 * Bridges Dart and the in-app messaging SDK in both directions. Each host API call from Dart
 * returns at once after queueing a task on a single worker thread. The companion's run methods
 * each make one SDK call through complete, which turns success or an exception into a ResultCompat
 * for the callback. On attach the plugin adds one listener object for impressions, clicks,
 * dismissals and display errors. The companion's on methods turn an SDK message into
 * InAppMessageData and send it to Dart. They send nothing once detach has cleared flutterApi.
 */
package io.flutter.plugins.firebase.inappmessaging

import android.util.Log
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugins.quickactions.ResultCompat
import java.util.concurrent.Executors

/** Runs Dart's in-app messaging calls on the SDK and forwards the SDK's display events to Dart. */
class FirebaseInAppMessagingPlugin : FlutterPlugin, FirebaseInAppMessagingHostApi {
  /** One worker runs the calls in the order Dart made them. */
  private val executor = Executors.newSingleThreadExecutor()
  /**
   * One object serves all four SDK listener kinds and is given this plugin.
   */
  private val listener = InAppMessagingListener(this)
  /**
   * Null before attach and after detach; the event methods then send nothing.
   */
  private var flutterApi: FirebaseInAppMessagingFlutterApi? = null

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Dart's handlers are registered first; SDK events can be forwarded only after flutterApi is
    // set on the next line.
    FirebaseInAppMessagingHostApi.setUp(binding.binaryMessenger, this)
    flutterApi = FirebaseInAppMessagingFlutterApi(binding.binaryMessenger)
    // The listeners go on the default SDK instance, the same one complete calls into.
    val inAppMessaging = FirebaseInAppMessaging.getInstance()
    inAppMessaging.addImpressionListener(listener)
    inAppMessaging.addClickListener(listener)
    inAppMessaging.addDismissListener(listener)
    inAppMessaging.addDisplayErrorListener(listener)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    FirebaseInAppMessagingHostApi.setUp(binding.binaryMessenger, null)
    // Removes the SDK's listeners so no further display events reach this plugin.
    FirebaseInAppMessaging.getInstance().removeAllListeners()
    flutterApi = null
  }

  /**
   * Returns at once; the SDK call and the reply to Dart happen later, on the worker, after any
   * call queued earlier.
   */
  override fun triggerEvent(eventName: String, callback: (Any?) -> Any?) =
      executor.execute(PluginCallTask(this, eventName, callback))

  override fun triggerScreen(screenName: String, callback: (Any?) -> Any?) =
      executor.execute(PluginCallTask(screenName, callback, this))

  override fun setMessagesSuppressed(suppress: Boolean, callback: (Any?) -> Any?) =
      executor.execute(PluginFlagTask(suppress, callback, this, 0))

  override fun setAutomaticDataCollectionEnabled(enabled: Boolean, callback: (Any?) -> Any?) =
      executor.execute(PluginFlagTask(enabled, callback, this, 1))

  override fun setDisplayEnabled(enabled: Boolean, callback: (Any?) -> Any?) =
      executor.execute(PluginFlagTask(this, enabled, callback))

  override fun applyCampaignParams(paramsJson: String, campaignId: String, callback: (Any?) -> Any?) =
      executor.execute(PluginTask(this, paramsJson, campaignId, callback, 0))

  override fun previewCampaign(paramsJson: String, campaignId: String, callback: (Any?) -> Any?) =
      executor.execute(PluginTask(this, paramsJson, campaignId, callback, 1))

  override fun updateCampaign(paramsJson: String, campaignId: String, callback: (Any?) -> Any?) =
      executor.execute(PluginTask(this, paramsJson, campaignId, callback, 2))

  /**
   * Needs no task object: the lambda itself runs the SDK's reset through complete on the worker.
   */
  override fun reset(callback: (Any?) -> Any?) = executor.execute { complete(callback) { it.reset() } }

  companion object {
    private const val TAG = "FirebaseInAppMessaging"

    /** Dart's answer to an event: only a failure is worth a note. */
    private val eventReply: (Any?) -> Any? = { result ->
      (result as ResultCompat<*>).error?.let { Log.w(TAG, "Dart did not take the event", it) }
    }

    /**
     * Each run method makes one SDK call on the default instance through complete, so result is
     * invoked once, with success or the caught exception.
     */
    @JvmStatic fun runTriggerEvent(plugin: FirebaseInAppMessagingPlugin, eventName: String, result: (Any?) -> Any?) =
        complete(result) { it.triggerEvent(eventName) }

    @JvmStatic fun runTriggerScreen(plugin: FirebaseInAppMessagingPlugin, screenName: String, result: (Any?) -> Any?) =
        complete(result) { it.triggerScreen(screenName) }

    @JvmStatic fun runSetMessagesSuppressed(plugin: FirebaseInAppMessagingPlugin, suppress: Boolean, result: (Any?) -> Any?) =
        complete(result) { it.setMessagesSuppressed(suppress) }

    @JvmStatic fun runSetAutomaticDataCollectionEnabled(plugin: FirebaseInAppMessagingPlugin, enabled: Boolean, result: (Any?) -> Any?) =
        complete(result) { it.setAutomaticDataCollectionEnabled(enabled) }

    @JvmStatic fun runSetDisplayEnabled(plugin: FirebaseInAppMessagingPlugin, enabled: Boolean, result: (Any?) -> Any?) =
        complete(result) { it.setDisplayEnabled(enabled) }

    @JvmStatic fun runApplyCampaignParams(plugin: FirebaseInAppMessagingPlugin, paramsJson: String, campaignId: String, result: (Any?) -> Any?) =
        complete(result) { it.applyCampaignParams(paramsJson, campaignId) }

    @JvmStatic fun runPreviewCampaign(plugin: FirebaseInAppMessagingPlugin, paramsJson: String, campaignId: String, result: (Any?) -> Any?) =
        complete(result) { it.previewCampaign(paramsJson, campaignId) }

    @JvmStatic fun runUpdateCampaign(plugin: FirebaseInAppMessagingPlugin, paramsJson: String, campaignId: String, result: (Any?) -> Any?) =
        complete(result) { it.updateCampaign(paramsJson, campaignId) }

    @JvmStatic fun onImpression(plugin: FirebaseInAppMessagingPlugin, message: InAppMessage) {
      // The reply Dart sends back goes to eventReply.
      plugin.flutterApi?.onMessageImpression(message.toData(), eventReply)
    }

    @JvmStatic fun onMessageClicked(plugin: FirebaseInAppMessagingPlugin, message: InAppMessage, action: Action?) {
      // A click with no action passes null in place of ActionData.
      plugin.flutterApi?.onMessageClicked(message.toData(), action?.let { ActionData(it.actionUrl, it.buttonText) }, eventReply)
    }

    @JvmStatic fun onMessageDismissed(plugin: FirebaseInAppMessagingPlugin, message: InAppMessage) {
      plugin.flutterApi?.onMessageDismissed(message.toData(), eventReply)
    }

    @JvmStatic
    fun onDisplayError(
        plugin: FirebaseInAppMessagingPlugin,
        message: InAppMessage,
        reason: FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason,
    ) {
      // The reason travels as its enum constant's name.
      plugin.flutterApi?.onDisplayError(message.toData(), reason.name, eventReply)
    }

    /** Runs [call] on the SDK and hands its outcome to [result]. */
    private fun complete(result: (Any?) -> Any?, call: (FirebaseInAppMessaging) -> Unit) {
      // The try block is an expression, so its value, a success holding null or a failure, is the
      // single argument passed to result.
      result.invoke(
          try {
            call(FirebaseInAppMessaging.getInstance())
            ResultCompat.success(null)
          } catch (e: Exception) {
            // Only Exception is caught; an Error thrown by the SDK escapes without result being
            // invoked.
            ResultCompat.failure<Unit>(e)
          })
    }

    /**
     * Copies the SDK message's fields in the order InAppMessageData declares them.
     */
    private fun InAppMessage.toData() = InAppMessageData(campaignId, campaignName, isTestMessage, title, body, data)
  }
}
