/*
 * Opens the marketplace with packet 77 carrying one listing, then taps through the product, buy
 * and publish flows and checks the JSON sent under id 77. Before each tap the whole view tree is
 * measured and laid out by hand, so Compose content changed by a packet is in place before a node
 * is looked up by its text. The game's answers are fed back as further packet-77 messages that
 * differ by their "t" field. The published lot appears only once the t 5 answer arrives.
 */
package com.norvavex.bronline.game.gui.marketplace

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class MarketplaceGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Before
    fun open() {
        host.start()
        // The opening list holds one product, id 11 at 1200, from seller Vasya_Pupkin, and every
        // test in the class relies on it.
        host.packet(77, """{"m":5000,"lp":1,"t":2,"ls":1,"n":[{"id":11,"md":1,"cs":1200,"ct":3,"nm":"Vasya_Pupkin"}]}""")
        host.toGame()
    }

    /** Without drawing (no screenshots here), the screen lays out what changed only when asked. */
    private fun tap(text: String) {
        layOut(host.activity.window.decorView)
        host.tap(text)
    }

    private fun layOut(view: View) {
        // Each Compose root in the tree applies its pending changes here, and the recursion
        // reaches roots nested at any depth.
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
    }

    /**
     * Filters to marketplace packets only.
     */
    private fun sent(): List<String> = host.toGame().filter { it.startsWith("to-game sendJsonData 77 ") }

    @Test
    fun aListPacketShowsItsProducts() {
        assertTrue(host.shows("Кепка"))
        assertTrue(host.shows("Продавец: Vasya_Pupkin"))

        // A list packet with t 19 replaces what is shown, so the first product disappears.
        host.packet(77, """{"t":19,"ls":1,"n":[{"id":12,"md":2,"cs":35000,"ct":1,"nm":"Anna_Smirnova"}]}""")

        assertTrue(host.shows("Часы"))
        assertTrue(host.shows("35000 ₽"))
        assertFalse(host.shows("Кепка"))
    }

    @Test
    fun buyingTheSelectedProductSendsItsPacket() {
        tap("1200 ₽")
        // The game's t 12 answer sets ct to 2 for the selected product, and the buy packet then
        // carries 2 rather than the listed 3.
        host.packet(77, """{"t":12,"md":1,"cs":1200,"ct":2}""")
        host.toGame()

        tap("Купить")

        // The buy packet has t 3 and carries the listing id 11, md and cs from the listing, and ct
        // from the answer.
        assertEquals(listOf("""to-game sendJsonData 77 {"t":3,"id":11,"md":1,"cs":1200,"ct":2}"""), sent())
    }

    @Test
    fun publishingALotGoesToMyLotsOnTheGamesAnswer() {
        tap("Инвентарь")
        // The inventory packet (t 9) holds item 41 with ct 4.
        host.packet(77, """{"t":9,"ls":1,"n":[{"id":41,"md":3,"cs":250,"ct":4}]}""")
        tap("250 ₽")
        host.toGame()

        tap("Выставить")
        host.packet(77, """{"t":5,"ls":1,"n":[{"id":51,"md":3,"cs":250,"ct":4}]}""")

        // The publish packet has t 4 and sends inventory id 41 with ct 1, not the item's 4, along
        // with ht 0.
        assertEquals(listOf("""to-game sendJsonData 77 {"t":4,"id":41,"md":3,"cs":250,"ct":1,"ht":0}"""), sent())
        // The remove-from-sale button shows the lot among the player's own lots once the t 5
        // answer has arrived.
        assertTrue(host.shows("Снять с продажи"))
    }
}
