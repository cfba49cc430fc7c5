package app.graph

import java.util.ArrayDeque
import java.util.Queue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex

/** A capture session's queue of requests waiting for their results; [mutex] guards [pending]. */
class CaptureSession {
   val mutex = Mutex()
   val pending: Queue<PendingCapture> = ArrayDeque()

   class PendingCapture(val request: CaptureRequest, val result: CompletableDeferred<Any?>)
}
