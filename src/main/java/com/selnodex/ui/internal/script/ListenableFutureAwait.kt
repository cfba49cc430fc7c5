/*
 * Suspends a coroutine until a Guava ListenableFuture finishes, then resumes it with the value or
 * the failure.
 */
package com.selnodex.ui.internal.script

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> ListenableFuture<T>.await(): T = suspendCancellableCoroutine { cont ->
    addListener({
        try {
            // get() does not block here, because Guava runs listeners only once the future is
            // done.
            cont.resume(get())
        } catch (e: ExecutionException) {
            // Unwrapping lets callers catch the task's own exception; if the cause is null, the
            // wrapper itself is rethrown.
            cont.resumeWithException(e.cause ?: e)
        } catch (e: Exception) {
            cont.resumeWithException(e)
        }
    }, Executor { it.run() })

    // Cancelling the coroutine cancels the future with false, so a task that is already running is
    // not interrupted.
    cont.invokeOnCancellation { cancel(false) }
}
