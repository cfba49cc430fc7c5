package app.graph

import kotlinx.coroutines.Deferred

/** The camera device's streams; opening one answers with a deferred stream. */
interface CameraStreams {
   fun openAsync(streamIndex: Int): Deferred<Any?>
}
