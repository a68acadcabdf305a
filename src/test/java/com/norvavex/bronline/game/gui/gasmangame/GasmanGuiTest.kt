/*
 * Drives the gas pipe minigame screen through GameHost and checks what it sends back to the game.
 * The test opens the screen with packet 58, drags pipe pieces onto their drop areas and reads the
 * lines sent to the game afterwards. Each drag starts and ends at a view's centre, which is turned
 * from parent-relative bounds into window coordinates. The game hears a single packet, and only
 * once the last pipe is in place.
 */
package com.norvavex.bronline.game.gui.gasmangame

import android.view.View
import android.widget.TextView
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class GasmanGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    /** Drags the view [from] onto the middle of the view [to] (both as laid out, before rotation). */
    private fun drag(from: Int, to: Int) {
        val (x1, y1) = center(from)
        val (x2, y2) = center(to)
        host.drag(x1, y1, x2, y2)
    }

    private fun center(id: Int): Pair<Float, Float> {
        val view = host.activity.requireViewById<View>(id)
        // getLocationInWindow writes the parent's window x and y into the array, and left, right,
        // top and bottom are relative to that parent, so adding the two gives window coordinates;
        // for example, a parent at (100, 50) and a view from left 20 to right 60 gives x = 100 +
        // 40 = 140.
        val parent = IntArray(2).also((view.parent as View)::getLocationInWindow)
        return parent[0] + (view.left + view.right) / 2f to parent[1] + (view.top + view.bottom) / 2f
    }

    /**
     * Keeps only the JSON packets sent to the game, so other output lines cannot break the
     * equality checks.
     */
    private fun sent() = host.toGame().filter { "sendJsonData" in it }

    @Test
    fun placingAllPipesSendsGasAnimated() {
        host.start()
        host.packet(58, "{}")
        // Empties the output produced by opening the screen, so later calls to sent() see only
        // what the drags caused.
        host.toGame()

        // A corner pipe turned 0 stays out of the area that takes one turned 90.
        drag(R.id.ivCornerPipeTopPlot3, R.id.ivCornerDropArea1)
        // The top plot's text still reads 3 after the refused drop.
        assertEquals("3", host.activity.requireViewById<TextView>(R.id.tvTopPlot).text.toString())
        // The same piece is then accepted by the second corner area.
        drag(R.id.ivCornerPipeTopPlot3, R.id.ivCornerDropArea2)
        drag(R.id.ivCornerPipeTopPlot2, R.id.ivCornerDropArea1)
        drag(R.id.ivCornerPipeTopPlot1, R.id.ivCornerDropArea3)
        drag(R.id.ivTeePipeMiddlePlot1, R.id.ivTeePipeDropArea1)
        // Five pieces are placed and nothing has been sent yet, because the set is not complete.
        assertEquals(emptyList<String>(), sent())

        drag(R.id.ivStraightPipeBotPlot1, R.id.ivStraightDropArea1)

        // The straight pipe completes the set, and exactly one packet with t 1 follows.
        assertEquals(listOf("""to-game sendJsonData 58 {"t":1}"""), sent())
    }
}
