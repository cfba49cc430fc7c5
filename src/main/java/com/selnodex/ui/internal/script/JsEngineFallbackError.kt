/*
 * Builds a notice that the androidx engine could not be used and WebView is used instead,
 * accepting any Throwable.
 */
package com.selnodex.ui.internal.script

internal class JsEngineFallbackError(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String =
        "UI v4.0.2: JSEngineAndroidx unavailable, falling back to JSEngineWebView: ${e.localizedMessage}"
}
