/*
 * Builds the log text for a JS-reported sendSDKEvent error from message text that was already
 * extracted.
 */
package com.selnodex.ui.internal.script

internal class SendSdkEventJsError(
    private val errorMessage: String,
) : () -> String {
    override fun invoke(): String = "UI v4.0.2 error: JS error during sendSDKEvent: $errorMessage"
}
