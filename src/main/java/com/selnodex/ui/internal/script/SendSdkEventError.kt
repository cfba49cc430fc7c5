/*
 * Builds the log text for an exception raised while sending an SDK event to scripts.
 */
package com.selnodex.ui.internal.script

internal class SendSdkEventError(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.0.2 error: Error sending SDK event: ${e.localizedMessage}"
}
