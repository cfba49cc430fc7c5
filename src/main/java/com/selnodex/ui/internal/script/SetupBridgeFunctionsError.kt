/*
 * Builds the log text for a failure while loading the bridge script, with the exception's
 * localized message.
 */
package com.selnodex.ui.internal.script

internal class SetupBridgeFunctionsError(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.0.2 error: Error loading bridge script: ${e.localizedMessage}"
}
