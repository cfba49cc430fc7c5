package app.graph

/**
 * Suspends for the whole bind and returns its result unchanged.
 */
suspend fun _CameraComponents.startupCoroutine(): Any? =
  binder().bind()
