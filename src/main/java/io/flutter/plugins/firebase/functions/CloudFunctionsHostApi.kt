package io.flutter.plugins.firebase.functions

import com.google.firebase.functions.FirebaseFunctionsException
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Calls from Dart: a one-shot function call, and the set-up of a function's stream on an event
 * channel of its own. Each arrives as [arguments] and is answered with [result], or with
 * [code, message, details] for an error.
 */
interface CloudFunctionsHostApi {
    fun call(arguments: Map<String, Any?>, callback: (Result<Any?>) -> Unit)

    fun registerEventChannel(arguments: Map<String, Any?>, callback: (Result<Unit>) -> Unit)

    companion object {
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }

        /** Registers the handlers (ids 0 and 1, in CloudFunctionsMessageHandler) or, with a null api, removes them. */
        fun setUp(binaryMessenger: BinaryMessenger, api: CloudFunctionsHostApi?) {
            listOf("call", "registerEventChannel").forEachIndexed { handlerId, method ->
                BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.CloudFunctionsHostApi.$method", codec)
                    .setMessageHandler(api?.let { CloudFunctionsMessageHandler(it, handlerId) })
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun handleCall(api: CloudFunctionsHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
            api.call((message as List<Any?>)[0] as Map<String, Any?>) { result ->
                reply.reply(result.fold({ listOf(it) }, ::wrapError))
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun handleRegisterEventChannel(api: CloudFunctionsHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
            api.registerEventChannel((message as List<Any?>)[0] as Map<String, Any?>) { result ->
                reply.reply(result.fold({ listOf(null) }, ::wrapError))
            }
        }
    }
}

private fun wrapError(exception: Throwable): List<Any?> =
    if (exception is FirebaseFunctionsException) {
        listOf(exception.code.name, exception.message, exception.details)
    } else {
        listOf(exception.javaClass.simpleName, exception.toString(), null)
    }
