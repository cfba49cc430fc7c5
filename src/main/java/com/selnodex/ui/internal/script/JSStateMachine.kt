package com.selnodex.ui.internal.script

import androidx.javascriptengine.JavaScriptIsolate
import com.selnodex.ui.internal.store.StateHandler
import com.selnodex.ui.internal.utils.log
import com.selnodex.utils.SelnodexLogLevel
import java.io.FileNotFoundException
import org.json.JSONArray
import org.json.JSONObject

private const val BRIDGE_SCRIPT = "bridge.js"

/**
 * Runs the UI's scripts in a JS engine, where the bridge script gives the functions that the native side calls.
 */
internal class JSStateMachine(
    /** The engine; a fresh one replaces it when the old one has lost its state. */
    var isolate: JavaScriptIsolate,
) : StateHandler {
    /** Told that the engine's state is gone, before the bridge is set up again. */
    var onEngineStateLost: (() -> Unit)? = null

    /**
     * Loads the bridge script into the engine; a failure is logged, not thrown.
     */
    suspend fun setupBridgeFunctions() {
        try {
            val script = JSStateMachine::class.java.getResourceAsStream(BRIDGE_SCRIPT)
                ?: throw FileNotFoundException(BRIDGE_SCRIPT)
            isolate.evaluateJavaScriptAsync(script.bufferedReader().use { it.readText() }).await()
        } catch (e: Exception) {
            log(SelnodexLogLevel.ERROR, SetupBridgeFunctionsError(e))
        }
    }

    /**
     * Calls the alert's JS callback, named by its id, with the chosen action id through the bridge;
     * an error the script answers is thrown.
     */
    override suspend fun invokeAlertCallback(callbackId: String, actionId: String?) {
        val call = "SelnodexBridge.executeAction(${JSONArray(listOf(callbackId))}, ${JSONArray(listOf(actionId))})"
        val answer = JSONObject(isolate.evaluateJavaScriptAsync(call).await())
        if (answer.has("error")) throw IllegalStateException(answer.getString("error"))
    }
}
