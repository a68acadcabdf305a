/*
 * Opens the game's dialog through JNIJSONTransport.onDialogRPCIncoming, passing the title, text
 * and two button labels as byte arrays; the dialog lives under the tag gui_10. Tapping the second
 * button sends packet 10 and closes the dialog. That packet carries i 7, the second int passed in,
 * and b 0.
 */
package com.norvavex.bronline.game.ui.windowsamp

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.JNIJSONTransport
import com.norvavex.bronline.game.core.SCREEN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class WindowSampGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aButtonOfTheGamesDialogSendsTheAnswerAndClosesIt() {
        host.start()
        // The value 7 comes back as "i" in the answer; the byte arrays are UTF-8, which is what
        // String.toByteArray produces by default.
        JNIJSONTransport.onDialogRPCIncoming(3, 7, "Выход".toByteArray(), "Выйти из семьи?".toByteArray(), "Да".toByteArray(), "Нет".toByteArray())
        // The callback posts its work, so the dialog exists only after settling.
        host.settle()
        host.toGame()

        host.tap("Нет")

        assertNull(JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_10"))
        assertEquals(listOf("""to-game sendJsonData 10 {"i":7,"b":0}"""), host.toGame().filter { "sendJsonData" in it })
    }
}
