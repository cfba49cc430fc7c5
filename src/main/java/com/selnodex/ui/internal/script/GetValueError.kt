/*
 * Builds the log text for a getValue failure from the exception's localized message.
 */
package com.selnodex.ui.internal.script

internal class GetValueError(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.0.2 error: Error in getValue: ${e.localizedMessage}"
}
