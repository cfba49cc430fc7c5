/*
 * Formats a JS-side error for a named operation from message text that was already extracted, not
 * from an exception.
 */
package com.selnodex.ui.internal.script

internal class JsErrorReport(
    private val operation: String,
    private val message: String,
) : () -> String {
    override fun invoke(): String = "UI v4.0.2 error: JS error during $operation: $message"
}
