/*
 * Turns each frame's metadata into a future. It builds a frame context bound to the handler, then
 * wraps a dispatch task on the handler's dispatcher; with skipIfCancelled, a future cancelled
 * before its task runs skips the handler.
 */
package app.graph

import app.frame.FrameMetadata
import app.result.FutureAdapter
import app.task.DispatchTask

internal class FrameCallback(
   private val handler: FrameHandler,
   private val skipIfCancelled: Boolean
) : (FrameMetadata) -> Any? {
   override fun invoke(frameMetadata: FrameMetadata): Any? {
      val context = FrameContext(frameMetadata, handler)
      // The frame number is read but its value is not used.
      frameMetadata.result.frameNumber
      return FutureAdapter.wrap(DispatchTask(handler.dispatcher, context), skipIfCancelled)
   }
}
