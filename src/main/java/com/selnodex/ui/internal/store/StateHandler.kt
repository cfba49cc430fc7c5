package com.selnodex.ui.internal.store

/**
 * The flow's script side, which the JS effect handler calls back.
 */
internal interface StateHandler {
    suspend fun invokeAlertCallback(callbackId: String, actionId: String?)
}
