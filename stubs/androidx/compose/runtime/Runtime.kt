// Stand-in for the Compose runtime (androidx.compose.runtime): state holders and effect results.
package androidx.compose.runtime

import kotlin.reflect.KProperty

interface State<out T> {
    val value: T
}

interface MutableState<T> : State<T> {
    override var value: T
}

private class SimpleMutableState<T>(override var value: T) : MutableState<T>

fun <T> mutableStateOf(value: T): MutableState<T> = SimpleMutableState(value)

operator fun <T> State<T>.getValue(thisObj: Any?, property: KProperty<*>): T = value

operator fun <T> MutableState<T>.setValue(thisObj: Any?, property: KProperty<*>, value: T) {
    this.value = value
}

interface DisposableEffectResult {
    fun dispose()
}
