/*
 * Checks that each StatsReporter call, plain or with a map, writes exactly one HiidoSDK log line.
 * Each line must carry the fixed act prefix, the logged-in uid, and a moreinfo JSON holding
 * function_id, appid and the map's fields.
 */
package com.valrevia.sdk

import app.stats.StatsReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StatsReporterTest {
    @Test
    fun everyCallDeliversOneReportWithAllItsFields() {
        initHost()
        startLoginAssist(1)
        click(R.id.guest_login_iv)
        // Clearing after the guest login leaves only the two reports below to count.
        ShadowLog.clear()
        val uid = ValreViaManager.userInfo!!.uid
        StatsReporter.reportEvent("60079988", "first")
        StatsReporter.reportEventWithMap("60079988", "second", hashMapOf("status" to "2"))
        val lines = ShadowLog.getLogsForTag("HiidoSDK").map { it.msg }
        assertEquals(2, lines.size)
        assertTrue(lines[0].startsWith("act=mbsdkprotocol&region=1&prodid=flipped&eventid=60079988&type=judge&value=1&uid=$uid&moreinfo={"))
        for ((line, function) in lines.zip(listOf("first", "second"))) {
            assertTrue(line.contains("\"function_id\":\"$function\""))
            assertTrue(line.contains("\"appid\":\"${ValreViaManager.application.packageName}\""))
            // The access token from the guest login must appear in no report.
            assertFalse(line.contains(ValreViaManager.accessToken))
        }
        assertTrue(lines[1].contains("\"status\":\"2\""))
    }
}
