// Stand-in for the Compose runtime (androidx.compose.runtime): state, composition locals, remember and effects, run as plain calls;
// setContent is the host's way in, and runs its content again whenever a state that it read is written.
package androidx.compose.runtime

import kotlin.reflect.KProperty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

interface State<out T> {
    val value: T
}

interface MutableState<T> : State<T> {
    override var value: T
}

private class SimpleMutableState<T>(private var current: T) : MutableState<T> {
    private val readers = HashSet<Composition>()

    override var value: T
        get() = current.also { composing?.let(readers::add) }
        set(value) {
            if (value == current) return
            current = value
            readers.toList().forEach {
                it.invalid = true
                if (composing !== it) it.compose()
            }
        }
}

// The content that the host set, with its remembered values and effects in the order that a pass meets them.
private class Composition(private val content: @Composable () -> Unit) {
    val slots = ArrayList<Pair<List<Any?>, Any?>>()
    var next = 0
    var invalid = true

    fun compose() {
        while (invalid) {
            invalid = false
            next = 0
            composing = this
            try {
                content()
            } finally {
                composing = null
            }
        }
    }
}

private var composing: Composition? = null

fun setContent(content: @Composable () -> Unit) = Composition(content).compose()

// The value kept in the pass's next slot while its keys stay the same; a new one, and an effect left behind cancelled, when they change.
@Suppress("UNCHECKED_CAST")
private fun <T> slot(keys: List<Any?>, calculation: () -> T): T {
    val composition = composing ?: return calculation()
    val i = composition.next++
    val old = composition.slots.getOrNull(i)
    if (old != null && old.first == keys) return old.second as T
    (old?.second as? Job)?.cancel()
    val value = calculation()
    if (i < composition.slots.size) composition.slots[i] = keys to value else composition.slots.add(keys to value)
    return value
}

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
fun <T> remember(calculation: () -> T): T = slot(emptyList(), calculation)

@Composable
fun <T> remember(key1: Any?, calculation: () -> T): T = slot(listOf(key1), calculation)

@Composable
fun <T> rememberUpdatedState(newValue: T): State<T> = mutableStateOf(newValue)

fun <T> derivedStateOf(calculation: () -> T): State<T> = object : State<T> {
    override val value: T get() = calculation()
}

// Effects start at once on the calling thread and go on where they suspend; again only when their keys change.
@Composable
fun LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) {
    LaunchedEffect(*arrayOf(key1), block = block)
}

@Composable
fun LaunchedEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
    slot(keys.toList()) { CoroutineScope(Dispatchers.Unconfined).launch(block = block) }
}
