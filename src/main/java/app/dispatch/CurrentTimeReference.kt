package app.dispatch

import kotlin.jvm.internal.j_2

/** Function reference to [System.currentTimeMillis]. */
class CurrentTimeReference : j_2, () -> Any? {
    /**
     * The long result is returned boxed as Any.
     */
    override fun invoke(): Any? = System.currentTimeMillis()

    constructor(
        arity: Int,
        owner: Class<*>,
        name: String,
        signature: String,
        ignoreFirstHitTimeMs: Int,
    ) : super(arity, owner, name, signature, ignoreFirstHitTimeMs)

    companion object {
        // Arity 0 with descriptor "currentTimeMillis()J" means no arguments and a long result.
        val CLOCK = CurrentTimeReference(
            0,
            java.lang.System::class.java,
            "currentTimeMillis",
            "currentTimeMillis()J",
            0,
        )
    }
}
