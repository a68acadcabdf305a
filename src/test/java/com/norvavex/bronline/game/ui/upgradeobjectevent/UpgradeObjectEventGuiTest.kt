/*
 * Opens the upgrade screen with packet 68, whose "u" array marks each upgrade; going by the test,
 * 1 is open and 0 is locked. Tapping the locked second upgrade sends nothing. Tapping the first
 * sends t 8 with i 1.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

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
class UpgradeObjectEventGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun anOpenUpgradeTapSendsItsPacketALockedOneNothing() {
        host.start()
        host.packet(68, """{"p":1,"n":"Ёлка","l":3,"s":120,"m":300,"e":450,"c":25,"u":[1,0,0]}""")
        host.toGame()

        host.tap("Улучшение 2")
        // Read between the two taps, so it holds only what the locked tap produced.
        val locked = host.toGame().filter { "sendJsonData" in it }
        host.tap("Улучшение 1")

        assertEquals(emptyList<String>(), locked)
        assertEquals(listOf("""to-game sendJsonData 68 {"t":8,"i":1}"""), host.toGame().filter { "sendJsonData" in it })
    }
}
