package app.report

/** What kind of failure a report tells of. */
enum class ReportType {
    CrashShield,
}
