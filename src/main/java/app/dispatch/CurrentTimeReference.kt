/*
 * Wraps System.currentTimeMillis as a zero-argument function object whose invoke returns the
 * current wall-clock milliseconds, boxed as Any?.
 */
package app.dispatch

import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to [System.currentTimeMillis]. */
class CurrentTimeReference : FunctionReferenceImpl, () -> Any? {
    override fun invoke(): Any? = System.currentTimeMillis()

    constructor(
        arity: Int,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
    ) : super(arity, owner, name, signature, flags)

    companion object {
        // Shared instance whose arity 0 and JVM signature string describe the wrapped static
        // method.
        val CLOCK = CurrentTimeReference(
            0,
            System::class.java,
            "currentTimeMillis",
            "currentTimeMillis()J",
            0,
        )
    }
}
