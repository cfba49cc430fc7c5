/*
 * Bundles what graph work runs on: a main-looper handler, a wrapped background executor, a
 * thread-local slot, and a dispatch executor. The dispatch executor also becomes the dispatcher of
 * a supervised child coroutine scope.
 */
package app.graph

import android.os.Handler
import android.os.Looper
import app.executor.TaskExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

class TaskDispatcher(val context: CoroutineScope, val backgroundExecutor: Executor, dispatcher: CoroutineDispatcher) {

  /**
   * Bound to the main looper, so anything posted through it runs on the UI thread.
   */
  private val handler = Handler(Looper.getMainLooper())
  val background = TaskExecutor(backgroundExecutor)
  val localState = ThreadLocal<Any>()
  val dispatchExecutor = DispatchExecutor(this, 0)

  // Child scope of the given one, supervised and running on this dispatcher's own executor.
  val scope = CoroutineScope(context.coroutineContext + SupervisorJob(context.coroutineContext[Job]) + dispatchExecutor.asCoroutineDispatcher())
}
