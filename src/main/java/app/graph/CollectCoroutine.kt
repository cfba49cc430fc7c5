/*
 * Suspends until the startup binder's deferred completes and returns its value.
 */
package app.graph

suspend fun CameraStartup.collectCoroutine(): Any? =
  binder().deferred().await()
