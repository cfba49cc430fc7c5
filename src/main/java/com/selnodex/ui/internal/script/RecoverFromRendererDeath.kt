package com.selnodex.ui.internal.script

import com.selnodex.ui.internal.utils.log
import com.selnodex.utils.SelnodexLogLevel

/**
 * Called when the WebView renderer process has died: notifies [onEngineStateLost]
 * listeners and sets the bridge functions up again.
 */
internal suspend fun JSStateMachine.recoverFromRendererDeath() {
    // Logged at WARN rather than as an error, because recovery follows.
    log(SelnodexLogLevel.WARN) { "UI v4.0.2: WebView renderer died — re-setting up bridge functions" }

    // Listeners run before setupBridgeFunctions; with no listener set, only the bridge is rebuilt.
    onEngineStateLost?.invoke()
    setupBridgeFunctions()
}
