package app.graph

import app.capture.CaptureOptions
import app.capture.CaptureSettings
import app.result.ResultCallback
import kotlinx.coroutines.Deferred

/** The camera device's control; each call answers with a deferred that completes when the device is done. */
interface RequestControl {
   fun applyParameters(parameters: Map<String, Any?>, request: CaptureRequest, callback: ResultCallback): Deferred<Any?>

   fun captureSession(
      inputs: List<Any?>,
      outputs: List<Any?>,
      extras: List<Any?>,
      settings: CaptureSettings,
      options: CaptureOptions,
      timeoutMillis: Long
   ): Deferred<Any?>

   fun configureStreams(sessions: List<Any?>, outputConfigs: List<Any?>, surfaces: MutableList<Any?>): Deferred<Any?>

   fun openSession(request: SessionRequest, extras: Map<String, Any?>): Deferred<Any?>
}
