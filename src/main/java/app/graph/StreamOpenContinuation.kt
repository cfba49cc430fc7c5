package app.graph

// Awaits the stream at [streamIndex] that [graph] opens asynchronously.
suspend fun openStream(graph: CameraComponents, streamIndex: Int): Any? {
    // Suspends until the stream opens; a failed open rethrows from await.
    return graph.streams.openAsync(streamIndex).await()
}
