package pipe

/** A camera graph's configuration. */
class GraphConfig
