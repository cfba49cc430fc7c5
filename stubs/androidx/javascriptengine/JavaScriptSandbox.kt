// Stands in for androidx.javascriptengine (the JS sandbox and its isolates); scripts run in Rhino.
package androidx.javascriptengine

import android.content.Context
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.Context as RhinoContext

class JavaScriptSandbox private constructor() {
    fun createIsolate(): JavaScriptIsolate = JavaScriptIsolate()

    companion object {
        @JvmStatic
        fun createConnectedInstanceAsync(context: Context): ListenableFuture<JavaScriptSandbox> =
            Futures.immediateFuture(JavaScriptSandbox())
    }
}

/** One JS global scope; evaluation results come back as strings, script errors as failed futures. */
class JavaScriptIsolate internal constructor() : AutoCloseable {
    private val scope: Scriptable = enter().use { it.initStandardObjects() }
    private var closed = false

    fun evaluateJavaScriptAsync(code: String): ListenableFuture<String> {
        check(!closed) { "Isolate is closed" }
        return try {
            Futures.immediateFuture(enter().use { RhinoContext.toString(it.evaluateString(scope, code, "isolate", 1, null)) })
        } catch (e: Exception) {
            Futures.immediateFailedFuture(e)
        }
    }

    override fun close() {
        closed = true
    }

    // Interpreted, as on Android, where no bytecode can be generated.
    private fun enter(): RhinoContext = RhinoContext.enter().apply { setInterpretedMode(true) }
}
