/*
 * Holds a camera and stream configuration; building one throws when the stream configuration is
 * null.
 */
package app.graph

import app.camera.CameraConfig
import app.capture.StreamConfig

internal class CameraBundle(
   val cameraConfig: CameraConfig,
   streamConfig: StreamConfig?
) {
   val streamConfig: StreamConfig = streamConfig!!
}
