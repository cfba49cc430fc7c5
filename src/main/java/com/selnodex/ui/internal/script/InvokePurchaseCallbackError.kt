/*
 * Builds the log text for a purchase callback that threw, naming the callback id and the
 * exception's localized message.
 */
package com.selnodex.ui.internal.script

internal class InvokePurchaseCallbackError(
    private val callbackId: String,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String =
        "UI v4.0.2 error: Error invoking purchase callback for '$callbackId': ${e.localizedMessage}"
}
