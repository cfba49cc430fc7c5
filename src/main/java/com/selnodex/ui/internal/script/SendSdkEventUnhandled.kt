/*
 * Builds a notice, not tagged as an error, that an event was ignored because no handleSDKEvent
 * exists, and echoes its JSON.
 */
package com.selnodex.ui.internal.script

internal class SendSdkEventUnhandled(
    private val eventJson: String,
) : () -> String {
    override fun invoke(): String = "UI v4.0.2: handleSDKEvent not defined, ignoring event: $eventJson"
}
