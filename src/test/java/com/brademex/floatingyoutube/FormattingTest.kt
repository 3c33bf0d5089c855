/*
 * Plain JUnit checks of the text helpers behind video rows, run without Android. Durations under
 * an hour show as mm:ss and longer ones as hh:mm:ss, with days folded into hours, while text that
 * is not an ISO-8601 duration gives an empty string and parses to 0 seconds. Upload dates are
 * parsed only in the form with milliseconds; any other form yields the current time.
 */
package com.brademex.floatingyoutube

import com.brademex.floatingyoutube.prefs.AppUtils
import com.brademex.floatingyoutube.prefs.DateFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.TimeZone

/** The rules the video rows rest on: durations from ISO-8601 and upload dates. */
class FormattingTest {

    @Test
    fun isoDurationsOfEveryShapeAreFormattedAndCountedInSeconds() {
        assertEquals("04:13", AppUtils.formatIsoDuration("PT4M13S"))
        assertEquals("00:45", AppUtils.formatIsoDuration("PT45S"))
        assertEquals("10:00", AppUtils.formatIsoDuration("PT10M"))
        assertEquals("02:00:00", AppUtils.formatIsoDuration("PT2H"))
        assertEquals("01:00:05", AppUtils.formatIsoDuration("PT1H5S"))
        // One day plus 2 hours shows as 26 hours, since there is no day field.
        assertEquals("26:03:04", AppUtils.formatIsoDuration("P1DT2H3M4S"))
        assertEquals("", AppUtils.formatIsoDuration("4 minutes"))
        // 1*3600 + 2*60 + 3 = 3723, and PT4M13S is 4*60 + 13 = 253.
        assertEquals(3723, AppUtils.parseDurationToSeconds("PT1H2M3S"))
        assertEquals(253, AppUtils.parseDurationToSeconds("PT4M13S"))
        assertEquals(0, AppUtils.parseDurationToSeconds(""))
    }

    @Test
    fun uploadDatesAreReadWithMillisecondsAndOtherShapesFallBackToNow() {
        val before = System.currentTimeMillis()
        assertTrue(DateFormatter.parseIsoDate("2019-02-02T01:15:30.000Z").time < before)
        // Without milliseconds the parse falls back to now, so the result is not earlier than the
        // moment taken above.
        assertTrue(DateFormatter.parseIsoDate("2019-02-02T01:15:30Z").time >= before)
        val zone = TimeZone.getDefault()
        // The expected millis are the written instant read as UTC, so with a default zone nine
        // hours off the trailing Z must still be taken as UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            assertEquals(1549070130000L, DateFormatter.parseIsoDate("2019-02-02T01:15:30.000Z").time)
        } finally {
            // Restores the zone even when the assertion fails, so later tests see the original
            // default.
            TimeZone.setDefault(zone)
        }
    }
}
