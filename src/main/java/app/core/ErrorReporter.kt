package app.core

/** The app's error reporter, one for the process. */
class ErrorReporter private constructor() {
    companion object {
        @JvmField
        val instance = ErrorReporter()
    }
}
