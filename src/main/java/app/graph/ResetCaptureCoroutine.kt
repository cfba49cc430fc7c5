/*
 * Under the session mutex, drains every pending capture request and fails each one with a
 * reset-cancellation exception.
 */
package app.graph

import kotlinx.coroutines.sync.withLock

suspend fun CaptureSession.resetCaptureCoroutine() {
  mutex.withLock {
    while (pending.isNotEmpty()) {
      pending.poll()?.let {
        it.result.completeExceptionally(CaptureRequestException(3, "Capture request is cancelled due to a reset", null))
      }
    }
  }
}
