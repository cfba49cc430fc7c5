/*
 * Suspends while the startup binder binds and returns what the bind call produces.
 */
package app.graph

suspend fun CameraStartup.startupCoroutine(): Any? =
  binder().bind()
