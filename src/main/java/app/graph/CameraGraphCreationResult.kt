package app.graph

import pipe.GraphConfig

// Result of creating a camera graph: its config and its stream config map
data class CameraGraphCreationResult(
    @JvmField val config: GraphConfig,
    @JvmField val streamConfigMap: Map<*, *>
)
