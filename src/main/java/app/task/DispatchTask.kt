package app.task

import app.graph.FrameContext
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.Executor

/** Hands [context] to its handler on [dispatcher] and completes the future with the handler's result. */
class DispatchTask(private val dispatcher: Executor, private val context: FrameContext) {
   fun start(future: SettableFuture<Any?>, skipIfCancelled: Boolean) = dispatcher.execute {
      if (skipIfCancelled && future.isCancelled) return@execute
      try {
         future.set(context.handler.onFrame(context))
      } catch (e: Exception) {
         future.setException(e)
      }
   }
}
