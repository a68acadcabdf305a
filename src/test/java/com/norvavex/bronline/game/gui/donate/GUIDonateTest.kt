/*
 * Drives the donate screen through packet 22: a full state, a level-up, taking a prize and a task
 * update, each checked in the header text or in the packet sent back. A billing event in packet 22
 * must still reach purchases; with no store present, it opens the site's payment page.
 */
package com.norvavex.bronline.game.gui.donate

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class GUIDonateTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Before
    fun start() {
        host.start()
    }

    @Test
    fun levelUpPacketShowsTheNewLevelAndTakingAPrizeSendsItsPacket() {
        // Level 2, its free reward already taken: no prize to take yet.
        host.packet(22, """{"lv":2,"ec":50,"pr":0,"is":1,"ps":0,"bc":100}""")
        // The required experience in the header comes from the level data: 300 at level 2, 400 at
        // level 3.
        assertTrue(host.shows("Уровень 2 · опыт 50 / 300"))

        // A t 2 packet carries the new level and its experience, starting here from 0.
        host.packet(22, """{"t":2,"lv":3,"ec":0}""")
        assertTrue(host.shows("Уровень 3 · опыт 0 / 400"))

        host.toGame()
        // The prize taken is id 103; the reply sends t 5 with p 0.
        host.tap("Получить")
        assertEquals(
            listOf("""to-game sendJsonData 22 {"t":5,"p":0,"id":103}"""),
            host.toGame().filter { it.startsWith("to-game sendJsonData") }
        )

        // The tasks' update at the same level moves the header's experience too.
        host.packet(22, """{"t":1,"lv":3,"ec":20}""")
        assertTrue(host.shows("Уровень 3 · опыт 20 / 400"))
    }

    @Test
    fun billingPacketOfTheDonateScreenStillReachesThePurchases() {
        // Without a store, a legacy purchase of BC opens the site's payment page for the amount.
        host.packet(22, """{"billing":{"version":1,"event":"purchase","productId":"coins_100","bc":100}}""")
        val page = (host.activity as FragmentActivity).supportFragmentManager
            .findFragmentByTag("DonateWebView")!!.requireView()
        val url = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(url, url.contains("/donate?amount=100&"))
    }
}
