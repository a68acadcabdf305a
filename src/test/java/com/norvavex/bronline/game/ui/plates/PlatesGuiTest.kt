/*
 * Opens the plate screen with three regions, s 1 and the plate "А777МР". The test picks a region,
 * taps into the plate field at a fixed point and types "1". The packet sent has t 2 and the plate
 * with its second character changed from 7 to 1, and the gui_1 fragment closes.
 */
package com.norvavex.bronline.game.ui.plates

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.SCREEN
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class PlatesGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun applySendsTheChosenTypeAndTheTypedPlateAndCloses() {
        host.start()
        host.packet(1, """{"l":["Россия","Беларусь","Казахстан"],"s":1,"n":"А777МР"}""")

        host.tap("Казахстан")
        // The fixed pixel point selects where in the plate the typed character lands.
        host.tap(690f, 399f)
        host.type("1")
        host.tap("Установить")

        assertEquals(listOf("""to-game sendJsonData 1 {"t":2,"n":"А177МР"}"""), host.toGame().filter { "sendJsonData" in it })
        assertNull(JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_1"))
    }
}
