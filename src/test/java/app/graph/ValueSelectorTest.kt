/*
 * Tests ValueSelector, which turns an int kind into a function of one value; select builds the
 * function for a kind and applies it. Every kind from 0 to 29 is covered here. Kinds 4, 5 and 12
 * format values as text, 6 to 9 reflect over a class and its fields, and 15 to 17, 20 to 24 and 27
 * to 29 read Record fields. Kinds 19, 25 and 26 read PostHogEvent, and the rest return constants.
 * A value of the wrong type makes the selector throw ClassCastException.
 */
package app.graph

import app.cache.ImageCacheEntry
import app.component.ManagedComponent
import app.model.Record
import com.posthog.PostHogEvent
import java.lang.reflect.Field
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValueSelectorTest {
    /**
     * A new selector is built for every call, so no state carries from one selection to the next.
     */
    private fun select(kind: Int, value: Any?) = ValueSelector(kind)(value)

    /**
     * Lets the test show that a field typed as a subtype of ManagedComponent also counts.
     */
    interface Special : ManagedComponent

    open class Base

    @Suppress("unused")
    class Sample : Base() {
        /**
         * part and special are ManagedComponent instance fields, label is not a ManagedComponent,
         * and shared is static, so only the first two should pass kind 8.
         */
        private val part: ManagedComponent? = null
        private val special: Special? = null
        private val label: String = ""

        companion object {
            @JvmField
            val shared: ManagedComponent? = null
        }
    }

    @Test
    fun joinsPairsAndCacheEntriesWithAColon() {
        // Pair(3, 40L) becomes "3:40", first and second joined by a colon.
        assertEquals("3:40", select(4, Pair(3, 40L)))
        assertEquals("logo:42", select(5, ImageCacheEntry("logo", 42)))
    }

    @Test
    fun formatsNestedArraysInBracketsAndOtherValuesAsText() {
        // Inner arrays are formatted recursively in brackets, an empty array gives "[]", and a
        // non-array falls back to its text.
        assertEquals("[1, [2, 3]]", select(12, arrayOf<Any>(1, arrayOf(2, 3))))
        assertEquals("[]", select(12, arrayOf<Any>()))
        assertEquals("7", select(12, 7))
    }

    @Test
    fun fieldKindsWalkClassesAndKeepOnlyInstanceManagedComponents() {
        // Kind 6 returns the superclass.
        assertEquals(Base::class.java, select(6, Sample::class.java))
        @Suppress("UNCHECKED_CAST")
        val fields = select(7, Sample::class.java) as List<Field>
        // Kind 7 lists the declared fields, and kind 8 keeps only the ManagedComponent instance
        // fields.
        assertEquals(listOf("part", "special"), fields.filter { select(8, it) as Boolean }.map { it.name })
        val label = fields.first { it.name == "label" }
        // Kind 9 returns Unit and, as a side effect, makes the field accessible.
        assertEquals(Unit, select(9, label))
        assertTrue(label.isAccessible)
    }

    @Test
    fun recordKindsReadTheirFields() {
        val record = Record("cpu", "system", 3, "running", Record.Metrics(1.5, 30L, 9L, 20))
        // Kinds 22 to 24 read the same fields as 15 to 17, and 21 and 27 to 29 read from the
        // nested Metrics.
        val expected = mapOf(
            15 to "cpu", 16 to "system", 17 to 3, 20 to "running", 21 to 1.5, 22 to "cpu", 23 to "system",
            24 to 3, 27 to 30L, 28 to 9L, 29 to 20,
        )
        expected.forEach { (kind, value) -> assertEquals("kind $kind", value, select(kind, record)) }
    }

    @Test
    fun eventKindsReadTheNameAndWhetherItIsAFatalException() {
        // "\$" keeps the dollar sign literal: the event name is "$exception", with
        // "$exception_level" set to "fatal".
        val fatal = PostHogEvent("\$exception", "user", mutableMapOf<String, Any>("\$exception_level" to "fatal"))
        val plain = PostHogEvent("opened", "user")
        assertEquals("Event opened", select(25, plain))
        // Kinds 19 and 26 give the same answers: true only for the fatal exception event.
        for (kind in listOf(19, 26)) {
            assertEquals(true, select(kind, fatal))
            assertEquals(false, select(kind, plain))
        }
    }

    @Test
    fun constantKindsIgnoreTheirArgument() {
        val expected = mapOf(0 to true, 1 to Unit, 2 to Unit, 3 to Unit, 10 to true, 11 to true, 13 to Unit, 14 to false, 18 to "snapshot")
        expected.forEach { (kind, value) -> assertEquals("kind $kind", value, select(kind, "ignored")) }
    }

    @Test(expected = ClassCastException::class)
    fun aValueOfAnotherTypeThrows() {
        // Kind 15 expects a Record, so a String throws ClassCastException.
        select(15, "not a record")
    }
}
