/*
 * Builds the log text for an alert callback that threw, naming the callback id and the exception's
 * localized message.
 */
package com.selnodex.ui.internal.script

internal class InvokeAlertCallbackError(
    private val callbackId: String,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String =
        "UI v4.0.2 error: Error invoking alert callback for '$callbackId': ${e.localizedMessage}"
}
