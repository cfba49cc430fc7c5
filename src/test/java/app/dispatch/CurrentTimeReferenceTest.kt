/*
 * Checks that CurrentTimeReference.CLOCK returns a Long lying between two System.currentTimeMillis
 * reads.
 */
package app.dispatch

import org.junit.Assert.assertTrue
import org.junit.Test

class CurrentTimeReferenceTest {
    @Test
    fun clockAnswersTheCurrentTime() {
        val before = System.currentTimeMillis()
        val now = CurrentTimeReference.CLOCK() as Long
        assertTrue(now >= before && now <= System.currentTimeMillis())
    }
}
