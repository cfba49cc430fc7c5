package app.graph

import app.frame.FrameMetadata

/** One frame's metadata, bound to the handler that takes it. */
class FrameContext(val frameMetadata: FrameMetadata, val handler: FrameHandler)
