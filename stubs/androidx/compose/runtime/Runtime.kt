// Stand-in for the Compose runtime (androidx.compose.runtime): state, composition locals, remember and effects, run as plain calls.
package androidx.compose.runtime

import kotlin.reflect.KProperty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.PROPERTY_GETTER)
annotation class Composable

// Composables run as plain calls: the values provided for the content being run, innermost last.
private val provided = ArrayList<ProvidedValue<*>>()

open class CompositionLocal<T> internal constructor(private val defaultFactory: () -> T) {
    @Suppress("UNCHECKED_CAST")
    val current: T
        @Composable get() {
            val i = provided.indexOfLast { it.compositionLocal === this }
            return if (i >= 0) provided[i].value as T else defaultFactory()
        }
}

class ProvidableCompositionLocal<T> internal constructor(defaultFactory: () -> T) : CompositionLocal<T>(defaultFactory) {
    infix fun provides(value: T) = ProvidedValue(this, value)
}

class ProvidedValue<T> internal constructor(val compositionLocal: CompositionLocal<T>, val value: T)

fun <T> compositionLocalOf(defaultFactory: () -> T) = ProvidableCompositionLocal(defaultFactory)

@Composable
fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    provided.addAll(values)
    try {
        content()
    } finally {
        repeat(values.size) { provided.removeAt(provided.lastIndex) }
    }
}

@Composable
inline fun <T> remember(calculation: () -> T): T = calculation()

@Composable
inline fun <T> remember(key1: Any?, calculation: () -> T): T = calculation()

@Composable
fun <T> rememberUpdatedState(newValue: T): State<T> = mutableStateOf(newValue)

fun <T> derivedStateOf(calculation: () -> T): State<T> = object : State<T> {
    override val value: T get() = calculation()
}

// Effects start at once on the calling thread and go on where they suspend.
@Composable
fun LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) {
    CoroutineScope(Dispatchers.Unconfined).launch(block = block)
}

@Composable
fun LaunchedEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
    CoroutineScope(Dispatchers.Unconfined).launch(block = block)
}
