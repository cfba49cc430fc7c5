package app.graph

import java.util.concurrent.Executor

/** Handles each frame's context on [dispatcher]; the library's caller hands it in. */
interface FrameHandler {
   val dispatcher: Executor

   fun onFrame(context: FrameContext): Any?
}
