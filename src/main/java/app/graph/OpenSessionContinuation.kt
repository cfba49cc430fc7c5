/*
 * Suspends until requestControl opens the session, then returns the awaited result.
 */
package app.graph

suspend fun CameraComponents.openSessionContinuation(
   request: SessionRequest,
   extras: Map<String, Any?>
): Any? = requestControl.openSession(request, extras).await()
