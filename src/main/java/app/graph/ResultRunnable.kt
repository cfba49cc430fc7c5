package app.graph

import app.liveactivity.GuiLiveActivityPlugin
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Runs [task] on the calling thread (the plugin's executor) and answers [result] on the main
 * thread: with [value] once the task returns, or with an error when it throws.
 *
 * Kind 9 is the only kind this program uses.
 */
class ResultRunnable(
  val plugin: GuiLiveActivityPlugin,
  val task: () -> Any?,
  val result: Result,
  val value: Any?,
  val kind: Int
) : Runnable {

  override fun run() {
    val answer = try {
      task()
      Runnable { result.success(value) }
    } catch (e: Exception) {
      Runnable { result.error("error", e.message ?: e.toString(), null) }
    }
    plugin.mainHandler.post(answer)
  }
}
