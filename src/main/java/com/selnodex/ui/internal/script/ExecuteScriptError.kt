/*
 * Builds the log text for a failed script run, including the exception's localized message.
 */
package com.selnodex.ui.internal.script

internal class ExecuteScriptError(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.0.2 error: Error executing script: ${e.localizedMessage}"
}
