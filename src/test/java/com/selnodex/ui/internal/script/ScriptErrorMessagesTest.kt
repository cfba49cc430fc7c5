/*
 * Pins the exact text of the script layer's log messages. Each message object is invoked as a
 * function and returns its string under a shared error prefix, except the unhandled-event notice,
 * which uses the plain prefix. Paths are joined with dots, and an exception without a message
 * renders as "null".
 */
package com.selnodex.ui.internal.script

import org.junit.Assert.assertEquals
import org.junit.Test

class ScriptErrorMessagesTest {
    private val boom = Exception("boom")

    @Test
    fun executeActionErrorJoinsThePathAndTheMessage() {
        val path = listOf(PathComponent("a"), PathComponent("b"))
        // The path components are joined with "." inside quotes, and the exception's message
        // follows after a colon.
        assertEquals("UI v4.0.2 error: Error executing action 'a.b': boom", ExecuteActionError(path, boom)())
    }

    @Test
    fun otherMessagesCarryTheirIdOrText() {
        val path = listOf(PathComponent("x"), PathComponent("y"))
        val expected = mapOf(
            HasFunctionError(path, boom) to "Error checking hasFunction for 'x.y': boom",
            InvokeAlertCallbackError("cb1", boom) to "Error invoking alert callback for 'cb1': boom",
            InvokePermissionCallbackError("cb2", boom) to "Error invoking permission callback for 'cb2': boom",
            InvokePurchaseCallbackError("cb3", boom) to "Error invoking purchase callback for 'cb3': boom",
            InvokeRestoreCallbackError("cb4", boom) to "Error invoking restore callback for 'cb4': boom",
            InvokeTimerCallbackError("t1", boom) to "Error invoking timer callback for 't1': boom",
            JsErrorReport("reset", "bad") to "JS error during reset: bad",
            SendSdkEventJsError("oops") to "JS error during sendSDKEvent: oops",
            ExecuteScriptError(Exception()) to "Error executing script: null",
        )
        // The map keys are message objects, and the error prefix is prepended to each expected
        // text before it is compared with the invoked message.
        expected.forEach { (message, text) -> assertEquals("UI v4.0.2 error: $text", message()) }
        assertEquals(
            "UI v4.0.2: handleSDKEvent not defined, ignoring event: {\"e\":1}",
            SendSdkEventUnhandled("{\"e\":1}")(),
        )
        // Used as the transform for joinToString, HasFunctionPathValue turns each PathComponent
        // into its text, giving the same "a.b" that the messages above embed.
        assertEquals("a.b", listOf(PathComponent("a"), PathComponent("b")).joinToString(".", transform = HasFunctionPathValue))
    }
}
