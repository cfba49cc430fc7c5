/*
 * Defines the messages exchanged between Dart and the platform for in-app messaging. Two data
 * classes flatten to positional lists, and a codec tags them with custom type bytes. The host API
 * receives Dart's calls on one channel per method name, and each channel's handler carries the
 * method's index. The Flutter API sends display events to Dart. Both directions share one codec,
 * so a new data class needs a tag of its own on both the read and the write side.
 */
package io.flutter.plugins.firebase.inappmessaging

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.quickactions.ResultCompat
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Every channel name here starts with this, e.g.
 * dev.flutter.pigeon.firebase_in_app_messaging.FirebaseInAppMessagingHostApi.reset.
 */
private const val PREFIX = "dev.flutter.pigeon.firebase_in_app_messaging"

/** A shown message as Dart sees it. */
data class InAppMessageData(
    val campaignId: String,
    val campaignName: String,
    val isTestMessage: Boolean,
    val title: String?,
    val body: String?,
    val data: Map<String, String>,
) {
  /**
   * The field order here is the order on the wire; fromList reads the same indices, so the two
   * must change together.
   */
  fun toList(): List<Any?> = listOf(campaignId, campaignName, isTestMessage, title, body, data)

  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>) =
        InAppMessageData(list[0] as String, list[1] as String, list[2] as Boolean, list[3] as String?, list[4] as String?, list[5] as Map<String, String>)
  }
}

/** A message's button as Dart sees it. */
data class ActionData(val actionUrl: String?, val buttonText: String?) {
  fun toList(): List<Any?> = listOf(actionUrl, buttonText)

  companion object {
    fun fromList(list: List<Any?>) = ActionData(list[0] as String?, list[1] as String?)
  }
}

/**
 * Adds two tags to the standard codec; every other value uses the standard encoding.
 */
private class InAppMessagingCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
      when (type) {
        // After the tag, the body is a plain list decoded by the standard codec and rebuilt by
        // position.
        MESSAGE -> InAppMessageData.fromList(readValue(buffer) as List<Any?>)
        ACTION -> ActionData.fromList(readValue(buffer) as List<Any?>)
        else -> super.readValueOfType(type, buffer)
      }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    when (value) {
      is InAppMessageData -> {
        // toInt gives -127, and write keeps only the low eight bits, putting 0x81, that is 129, on
        // the wire before the list.
        stream.write(MESSAGE.toInt())
        writeValue(stream, value.toList())
      }
      is ActionData -> {
        stream.write(ACTION.toInt())
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }

  companion object {
    /**
     * Kotlin bytes are signed, so tag 129 is stored as 129 - 256 = -127, and 130 as -126; both lie
     * above the standard codec's own type bytes.
     */
    const val MESSAGE: Byte = -127 // 129 as a byte
    const val ACTION: Byte = -126 // 130
  }
}

/** Calls from Dart to the platform; each answers through its callback with a [ResultCompat]. */
interface FirebaseInAppMessagingHostApi {
  /**
   * Every method answers later through callback, which must be handed a ResultCompat.
   */
  fun triggerEvent(eventName: String, callback: (Any?) -> Any?)

  fun setMessagesSuppressed(suppress: Boolean, callback: (Any?) -> Any?)

  fun setAutomaticDataCollectionEnabled(enabled: Boolean, callback: (Any?) -> Any?)

  fun setDisplayEnabled(enabled: Boolean, callback: (Any?) -> Any?)

  fun applyCampaignParams(paramsJson: String, campaignId: String, callback: (Any?) -> Any?)

  fun previewCampaign(paramsJson: String, campaignId: String, callback: (Any?) -> Any?)

  fun updateCampaign(paramsJson: String, campaignId: String, callback: (Any?) -> Any?)

  fun triggerScreen(screenName: String, callback: (Any?) -> Any?)

  fun reset(callback: (Any?) -> Any?)

  companion object {
    /** In handler id order, as FirebaseInAppMessagingMessageHandler picks them. */
    private val NAMES = listOf(
        "triggerEvent", "setMessagesSuppressed", "setAutomaticDataCollectionEnabled", "setDisplayEnabled",
        "applyCampaignParams", "previewCampaign", "updateCampaign", "triggerScreen", "reset")

    /** Registers one handler per call on [binaryMessenger], or removes them when [api] is null. */
    fun setUp(binaryMessenger: BinaryMessenger, api: FirebaseInAppMessagingHostApi?) {
      // The index becomes the handler id, so the order of NAMES is part of the protocol; with a
      // null api each channel gets a null handler, which removes it.
      NAMES.forEachIndexed { id, name ->
        BasicMessageChannel(binaryMessenger, "$PREFIX.FirebaseInAppMessagingHostApi.$name", FirebaseInAppMessagingFlutterApi.codec)
            .setMessageHandler(api?.let { FirebaseInAppMessagingMessageHandler(it, id) })
      }
    }

    // args[0] holds the event name, the only argument Dart sends.
    fun handleTriggerEvent(api: FirebaseInAppMessagingHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) =
        run(message, reply) { args, callback -> api.triggerEvent(args[0] as String, callback) }

    fun handleSetMessagesSuppressed(api: FirebaseInAppMessagingHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) =
        run(message, reply) { args, callback -> api.setMessagesSuppressed(args[0] as Boolean, callback) }

    fun handleSetAutomaticDataCollectionEnabled(api: FirebaseInAppMessagingHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) =
        run(message, reply) { args, callback -> api.setAutomaticDataCollectionEnabled(args[0] as Boolean, callback) }

    fun handleSetDisplayEnabled(api: FirebaseInAppMessagingHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) =
        run(message, reply) { args, callback -> api.setDisplayEnabled(args[0] as Boolean, callback) }

    // Two-argument calls: the params JSON comes first and the campaign id second.
    fun handleApplyCampaignParams(api: FirebaseInAppMessagingHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) =
        run(message, reply) { args, callback -> api.applyCampaignParams(args[0] as String, args[1] as String, callback) }

    fun handlePreviewCampaign(api: FirebaseInAppMessagingHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) =
        run(message, reply) { args, callback -> api.previewCampaign(args[0] as String, args[1] as String, callback) }

    fun handleUpdateCampaign(api: FirebaseInAppMessagingHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) =
        run(message, reply) { args, callback -> api.updateCampaign(args[0] as String, args[1] as String, callback) }

    fun handleTriggerScreen(api: FirebaseInAppMessagingHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) =
        run(message, reply) { args, callback -> api.triggerScreen(args[0] as String, callback) }

    fun handleReset(api: FirebaseInAppMessagingHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) =
        run(message, reply) { _, callback -> api.reset(callback) }

    /** Decodes the arguments and runs the call; its outcome, or a decoding error, is the reply. */
    private fun run(message: Any?, reply: BasicMessageChannel.Reply<Any?>, call: (List<Any?>, (Any?) -> Any?) -> Unit) {
      try {
        // A message that is not a list becomes an empty list, so a call that reads args[0] throws
        // and the catch replies with an error. The callback casts the API's answer to ResultCompat
        // before wrapping it for Dart.
        call(message as? List<Any?> ?: emptyList()) { reply.reply(ResultCompat.wrap(it as ResultCompat<*>)) }
      } catch (e: Exception) {
        reply.reply(ResultCompat.wrapError(e))
      }
    }
  }
}

/** Calls from the platform to Dart: the display events. */
class FirebaseInAppMessagingFlutterApi(private val binaryMessenger: BinaryMessenger) {
  /**
   * Each event sends its arguments as a list, and hands a reply id and the callback to
   * MessageReplyHandler.
   */
  fun onMessageImpression(message: InAppMessageData, callback: (Any?) -> Any?) =
      send("onMessageImpression", listOf(message), 0, callback)

  fun onMessageClicked(message: InAppMessageData, action: ActionData?, callback: (Any?) -> Any?) =
      send("onMessageClicked", listOf(message, action), 1, callback)

  fun onMessageDismissed(message: InAppMessageData, callback: (Any?) -> Any?) =
      send("onMessageDismissed", listOf(message), 2, callback)

  fun onDisplayError(message: InAppMessageData, reason: String, callback: (Any?) -> Any?) =
      send("onDisplayError", listOf(message, reason), 3, callback)

  private fun send(name: String, args: List<Any?>, replyId: Int, callback: (Any?) -> Any?) {
    val channelName = "$PREFIX.FirebaseInAppMessagingFlutterApi.$name"
    // A new channel object is made for each send, while the codec is shared; Dart's reply goes to
    // MessageReplyHandler together with the channel name.
    BasicMessageChannel(binaryMessenger, channelName, codec).send(args, MessageReplyHandler(channelName, replyId, callback))
  }

  companion object {
    /**
     * Built once, on first use, and also used by the host API's channels in setUp.
     */
    val codec: MessageCodec<Any?> by lazy { createCodec() }

    @JvmStatic fun createCodec(): MessageCodec<Any?> = InAppMessagingCodec()

    /**
     * Each reply handler turns Dart's raw reply into a ResultCompat, using the channel name, and
     * passes it to callback.
     */
    @JvmStatic
    fun handleImpressionReply(callback: (Any?) -> Any?, channelName: String, reply: Any?) {
      callback.invoke(ResultCompat.fromReply(channelName, reply))
    }

    @JvmStatic
    fun handleClickReply(callback: (Any?) -> Any?, channelName: String, reply: Any?) {
      callback.invoke(ResultCompat.fromReply(channelName, reply))
    }

    @JvmStatic
    fun handleDismissReply(callback: (Any?) -> Any?, channelName: String, reply: Any?) {
      callback.invoke(ResultCompat.fromReply(channelName, reply))
    }

    @JvmStatic
    fun handleDisplayErrorReply(callback: (Any?) -> Any?, channelName: String, reply: Any?) {
      callback.invoke(ResultCompat.fromReply(channelName, reply))
    }

    @JvmStatic
    fun handleMessageReply(callback: (Any?) -> Any?, channelName: String, reply: Any?) {
      callback.invoke(ResultCompat.fromReply(channelName, reply))
    }
  }
}
