/*
 * Checks that a named logger writes its breadcrumb and its error message as JSON lines to the file
 * that EVENT_REPORTER_OUT names, with the logger's tags merged into the message's own. Only lines
 * appended after the test instance was built are read, and only those of one logger are kept, in
 * the order they were written.
 */
package com.norvavex.EventReporter

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    private val out = File(System.getenv("EVENT_REPORTER_OUT"))
    /**
     * Taken when JUnit builds the instance for a test, so each test sees only the lines appended
     * during its own run.
     */
    private val before = out.length()

    private fun arrived(logger: String): List<JSONObject> =
        out.readBytes().drop(before.toInt()).toByteArray().decodeToString().lines()
            .filter { it.isNotBlank() }
            .map(::JSONObject)
            .filter { it.getString("logger") == logger }

    @Test
    fun namedLoggerSendsMessageAndBreadcrumbToTheReporter() {
        Logger.named("purchases").use { logger ->
            logger.setTag("store", "google")
            logger.breadcrumb("queue opened", Level.DEBUG, mapOf("size" to 2))
            logger.error("verification failed") {
                tag("attempt", "3")
                context("order", mapOf("id" to "GPA.1", "price" to 1.5))
                extra("codes", listOf(408, 500))
                fingerprint("verify", "timeout")
            }
        }

        // Destructuring takes the first two matching lines, so the breadcrumb has to be written
        // before the error message.
        val (breadcrumb, message) = arrived("purchases")
        assertEquals("queue opened", breadcrumb.getString("text"))
        assertEquals(Level.DEBUG.code, breadcrumb.getInt("level"))
        assertEquals(2, breadcrumb.getJSONObject("value").getInt("size"))

        assertEquals("verification failed", message.getString("text"))
        assertEquals(Level.ERROR.code, message.getInt("level"))
        // The logger-wide tag comes before the message's own, and this string comparison also
        // depends on the keys keeping the order they were added in.
        assertEquals("""{"store":"google","attempt":"3"}""", message.getJSONObject("tags").toString())
        val order = message.getJSONObject("contexts").getJSONObject("order")
        assertEquals("GPA.1", order.getString("id"))
        assertEquals(1.5, order.getDouble("price"), 0.0)
        assertEquals("[408,500]", message.getJSONObject("extras").getJSONArray("codes").toString())
        assertEquals("""["verify","timeout"]""", message.getJSONArray("fingerprint").toString())
    }
}
