package app.graph

import java.util.concurrent.Executor

/** Runs work for [dispatcher] on its background executor; kind 0 is the only kind made. */
class DispatchExecutor(private val dispatcher: TaskDispatcher, val kind: Int) : Executor {
   override fun execute(command: Runnable) = dispatcher.background.execute(command)
}
