/*
 * Suspends until requestControl's stream configuration call completes, then returns its awaited
 * result.
 */
package app.graph

suspend fun CameraComponents.configureStreamsContinuation(
   sessions: List<Any?>,
   outputConfigs: List<Any?>,
   surfaces: MutableList<Any?>
): Any? = requestControl.configureStreams(sessions, outputConfigs, surfaces).await()
