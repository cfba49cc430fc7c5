/*
 * Suspends until requestControl finishes the capture session call and returns its awaited result,
 * passing every argument through unchanged.
 */
package app.graph

import app.capture.CaptureOptions
import app.capture.CaptureSettings

suspend fun CameraComponents.captureSessionContinuation(
   inputs: List<Any?>,
   outputs: List<Any?>,
   extras: List<Any?>,
   settings: CaptureSettings,
   options: CaptureOptions,
   timeoutMillis: Long
): Any? = requestControl.captureSession(inputs, outputs, extras, settings, options, timeoutMillis).await()
