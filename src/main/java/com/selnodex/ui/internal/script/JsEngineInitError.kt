/*
 * Builds the log text for an engine start-up failure that leaves scripting disabled, accepting any
 * Throwable.
 */
package com.selnodex.ui.internal.script

internal class JsEngineInitError(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String =
        "UI v4.0.2 error: JS engine initialization failed; scripting disabled: ${e.localizedMessage}"
}
