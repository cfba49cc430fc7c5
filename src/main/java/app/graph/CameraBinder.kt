package app.graph

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/** Runs the bind step; its deferred completes with the bind's result or failure. */
class CameraBinder(private val bindStep: suspend () -> Any?) {
   private val result = CompletableDeferred<Any?>()

   fun deferred(): Deferred<Any?> = result

   suspend fun bind(): Any? =
      try {
         bindStep().also { result.complete(it) }
      } catch (e: Throwable) {
         result.completeExceptionally(e)
         throw e
      }
}
