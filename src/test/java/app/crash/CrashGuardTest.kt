/*
 * Tests CrashGuard.trackFailure under two global switches. CrashGuard.enabled decides whether the
 * source is tracked at all. BuildFlags.enabled additionally decides whether the error is recorded
 * in InstrumentData.kept with type CrashShield. Both switches and the kept list are shared state,
 * so reset restores them after each test.
 */
package app.crash

import app.core.BuildFlags
import app.report.ReportType
import com.facebook.internal.instrument.InstrumentData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashGuardTest {
    @After
    fun reset() {
        CrashGuard.enabled = false
        BuildFlags.enabled = false
        InstrumentData.kept.clear()
    }

    @Test
    fun enabledGuardTracksTheSourceAndReportsTheError() {
        CrashGuard.enabled = true
        BuildFlags.enabled = true
        val source = Any()
        val error = IllegalStateException("boom")
        // With both switches on, exactly one record holds this same error object.
        CrashGuard.trackFailure(source, error)
        assertTrue(CrashGuard.isTracked(source))
        assertEquals(1, InstrumentData.kept.size)
        assertSame(error, InstrumentData.kept[0].error)
        assertEquals(ReportType.CrashShield, InstrumentData.kept[0].type)
    }

    @Test
    fun disabledGuardNeitherTracksNorReports() {
        BuildFlags.enabled = true
        val source = Any()
        // CrashGuard.enabled is left false, so the build flag alone reports nothing.
        CrashGuard.trackFailure(source, RuntimeException())
        assertFalse(CrashGuard.isTracked(source))
        assertTrue(InstrumentData.kept.isEmpty())
    }

    @Test
    fun withTheBuildFlagOffTheSourceIsTrackedButNothingReported() {
        CrashGuard.enabled = true
        val source = Any()
        CrashGuard.trackFailure(source, RuntimeException())
        assertTrue(CrashGuard.isTracked(source))
        assertTrue(InstrumentData.kept.isEmpty())
    }
}
