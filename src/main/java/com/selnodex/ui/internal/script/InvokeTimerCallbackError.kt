/*
 * Builds the log text for a timer callback that threw, naming the timer id and the exception's
 * localized message.
 */
package com.selnodex.ui.internal.script

internal class InvokeTimerCallbackError(
    private val timerId: String,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.0.2 error: Error invoking timer callback for '$timerId': ${e.localizedMessage}"
}
