package app.graph

import kotlinx.coroutines.Deferred

// Awaits the stream at [streamIndex] that [graph] opens asynchronously.
suspend fun openStream(graph: CameraComponents, streamIndex: Int): Any? {
    // Suspends until the stream opens; a failed open rethrows from await.
    val openedRef: Deferred<*> = graph.streams.openAsync(streamIndex)
    val cameraStream = openedRef.await()
    return cameraStream
}
