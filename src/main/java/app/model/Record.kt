package app.model

/** A named record in a group, with its place in the order, its state and its measured figures. */
class Record(val name: String, val group: String, val order: Int, val state: String, val metrics: Metrics) {
    class Metrics(val average: Double, val total: Long, val peak: Long, val count: Int)
}
