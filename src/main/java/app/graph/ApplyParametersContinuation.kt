/*
 * Suspends until requestControl applies the parameters to the request with the given callback,
 * then returns the awaited result.
 */
package app.graph

import app.result.ResultCallback

suspend fun CameraComponents.applyParametersContinuation(
   parameters: Map<String, Any?>,
   request: CaptureRequest,
   callback: ResultCallback
): Any? = requestControl.applyParameters(parameters, request, callback).await()
