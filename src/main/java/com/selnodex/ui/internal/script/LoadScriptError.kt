/*
 * Builds the log text for a failure while loading a script, with the exception's localized
 * message.
 */
package com.selnodex.ui.internal.script

internal class LoadScriptError(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.0.2 error: Error loading script: ${e.localizedMessage}"
}
