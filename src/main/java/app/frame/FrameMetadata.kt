package app.frame

import android.hardware.camera2.CaptureResult

/** A frame's metadata: the camera's capture result for it. */
class FrameMetadata(val result: CaptureResult)
