package com.selnodex.ui.internal.script

import com.selnodex.ui.internal.utils.log
import com.selnodex.utils.SelnodexLogLevel

/**
 * Called when the JS sandbox has died: notifies [onEngineStateLost] listeners
 * and sets the bridge functions up again.
 */
internal suspend fun JSStateMachine.recoverFromEngineLoss() {
    log(SelnodexLogLevel.WARN) { "UI v4.0.2: Sandbox died — re-setting up bridge functions" }

    // Listeners run before setupBridgeFunctions; with no listener set, only the bridge is rebuilt.
    onEngineStateLost?.invoke()
    setupBridgeFunctions()
}
