package app.result

import app.task.DispatchTask
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

object FutureAdapter {
   /** Starts [task] and answers with a future of its result; with [cancelTask], cancelling the future before the task runs skips it. */
   @JvmStatic
   fun wrap(task: DispatchTask, cancelTask: Boolean): ListenableFuture<Any?> =
      SettableFuture.create<Any?>().also { task.start(it, cancelTask) }
}
