/*
 * Opens the chat with packet 80, taps the message field, types a message and taps send. The text
 * goes out through sendChatMessage rather than as a JSON packet, which is why the output is
 * filtered on that call's name.
 */
package com.norvavex.bronline.game.ui.chat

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
class ChatGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aTypedMessageGoesToTheGame() {
        host.start()
        host.packet(80, """{"o":1}""")
        // Empties the output produced by opening the chat.
        host.toGame()

        host.tap("Сообщение")
        host.type("Всем привет!")
        host.tap("Отправить")

        assertEquals(listOf("to-game sendChatMessage - Всем привет!"), host.toGame().filter { "sendChatMessage" in it })
    }
}
