/*
 * Defines the messages exchanged between Dart and the platform for home-screen shortcuts. One data
 * class is flattened to a list under a custom tag. Host calls from Dart arrive on one channel per
 * name, and a single call back to Dart announces the launch action. Unlike the in-app messaging
 * host API, each handler here answers at once: wrapped runs the call and replies with a
 * one-element list holding its value, or with an error list if it throws. Both APIs get their
 * codec through CodecSupplier.
 */
package io.flutter.plugins.quickactions

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.firebase.inappmessaging.MessageReplyHandler
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

private const val PREFIX = "dev.flutter.pigeon.quick_actions"

/** One home-screen shortcut: its type (the launch action), its label and a drawable's name. */
data class ShortcutItemMessage(val type: String, val localizedTitle: String, val icon: String? = null) {
  /**
   * Wire order is type, title, icon; fromList reads the same positions.
   */
  fun toList(): List<Any?> = listOf(type, localizedTitle, icon)

  companion object {
    fun fromList(list: List<Any?>) = ShortcutItemMessage(list[0] as String, list[1] as String, list[2] as String?)
  }
}

private class QuickActionsCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
      if (type == SHORTCUT_ITEM) ShortcutItemMessage.fromList(readValue(buffer) as List<Any?>)
      else super.readValueOfType(type, buffer)

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    if (value is ShortcutItemMessage) {
      // -127 written as an int keeps its low byte, 0x81, so the tag on the wire is 129.
      stream.write(SHORTCUT_ITEM.toInt())
      writeValue(stream, value.toList())
    } else {
      super.writeValue(stream, value)
    }
  }

  companion object {
    const val SHORTCUT_ITEM: Byte = -127 // 129 as a byte
  }
}

/** Calls from Dart to the platform. */
interface AndroidQuickActionsApi {
  fun getLaunchAction(): String?

  fun setShortcutItems(itemsList: List<ShortcutItemMessage>)

  fun clearShortcutItems()

  companion object {
    private val NAMES = listOf("getLaunchAction", "setShortcutItems", "clearShortcutItems")

    @Suppress("UNCHECKED_CAST")
    val codec: MessageCodec<Any?> by lazy { CodecSupplier(0).invoke() as MessageCodec<Any?> }

    fun createCodec(): MessageCodec<Any?> = QuickActionsCodec()

    /** Registers one handler per call on [binaryMessenger], or removes them when [api] is null. */
    fun setUp(binaryMessenger: BinaryMessenger, api: AndroidQuickActionsApi?) {
      // The index becomes the handler id; a null api registers null handlers and so removes them.
      NAMES.forEachIndexed { id, name ->
        BasicMessageChannel(binaryMessenger, "$PREFIX.AndroidQuickActionsApi.$name", codec)
            .setMessageHandler(api?.let { AndroidQuickActionsMessageHandler(it, id) })
      }
    }

    fun handleGetLaunchAction(api: AndroidQuickActionsApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
      reply.reply(wrapped { api.getLaunchAction() })
    }

    @Suppress("UNCHECKED_CAST")
    fun handleSetShortcutItems(api: AndroidQuickActionsApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
      // The items list is the first and only argument, and its elements were already rebuilt as
      // ShortcutItemMessage by the codec's tag.
      reply.reply(wrapped { api.setShortcutItems((message as List<Any?>)[0] as List<ShortcutItemMessage>) })
    }

    fun handleClearShortcutItems(api: AndroidQuickActionsApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
      reply.reply(wrapped { api.clearShortcutItems() })
    }

    private fun wrapped(call: () -> Any?): List<Any?> =
        try {
          // A Unit result becomes null, so clearShortcutItems replies [null], while
          // getLaunchAction returning "open" replies ["open"] and returning null replies [null].
          listOf(call().takeUnless { it == Unit })
        } catch (e: Throwable) {
          ResultCompat.wrapError(e)
        }
  }
}

/** Calls from the platform to Dart. */
class AndroidQuickActionsFlutterApi(private val binaryMessenger: BinaryMessenger) {
  /** Tells Dart that the app was launched from the shortcut of type [action]. */
  fun launchAction(action: String, callback: (Any?) -> Any?) {
    val channelName = "$PREFIX.AndroidQuickActionsFlutterApi.launchAction"
    // The reply goes to MessageReplyHandler with id 5 and the callback; that handler class is
    // shared with in-app messaging.
    BasicMessageChannel(binaryMessenger, channelName, codec)
        .send(listOf(action), MessageReplyHandler(channelName, 5, callback))
  }

  companion object {
    @Suppress("UNCHECKED_CAST")
    val codec: MessageCodec<Any?> by lazy { CodecSupplier(1).invoke() as MessageCodec<Any?> }

    @JvmStatic fun createCodec(): MessageCodec<Any?> = QuickActionsCodec()

    @JvmStatic
    fun handleLaunchActionReply(callback: (Any?) -> Any?, channelName: String, reply: Any?) {
      // Turns Dart's raw reply into a ResultCompat, using the channel name, and passes it to
      // callback.
      callback.invoke(ResultCompat.fromReply(channelName, reply))
    }
  }
}
