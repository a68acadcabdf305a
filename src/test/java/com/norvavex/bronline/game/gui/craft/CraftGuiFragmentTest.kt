/*
 * Opens the craft screen with packet 49 (level 2, experience 40, one queue entry) after the
 * configuration is loaded. It checks two paths: a craft request whose answer lifts the blocking
 * loader and updates the queue and progress, and a request left unanswered, which ends in an error
 * toast once BLOCKING_LOADER_TIMEOUT_MS has passed.
 */
package com.norvavex.bronline.game.gui.craft

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.SCREEN
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class CraftGuiFragmentTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Before
    fun open() {
        host.start()
        // The screen reads the recipes that the game archive's loaders put into the configuration.
        val activity = JNIActivity.getContext()
        // The activity's view model must finish loading before packet 49 opens the screen, because
        // the recipe list is read from the configuration. join waits for that.
        runBlocking { ViewModelProvider(activity)[JNIActivityViewModel::class.java].requestJsonDeferredTasks().join() }
        host.packet(49, """{"lv":2,"ex":40,"q":[{"id":4,"c":1,"tm":0}]}""")
    }

    /**
     * The fragment is looked up by its gui_49 tag on each call, so the view model state is read
     * fresh. The cast fails if the screen is gone.
     */
    private fun craft(): CraftViewModel =
        (JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_49") as CraftGuiFragment).viewModel

    @Test
    fun craftingFromTheScreenSendsItsPacketAndTheAnswerUpdatesTheProgress() {
        // Selecting the recipe and pressing "+" once gives recipe id 3 with count 2 in the
        // request.
        host.tap("Бинт")
        host.tap("+")
        host.toGame()

        host.tap("Создать")

        assertEquals(listOf("""to-game sendJsonData 49 {"t":1,"id":3,"c":2}"""), host.toGame().filter { "sendJsonData" in it })
        // The loader stays up from the request until the game answers.
        assertTrue(craft().uiState.value.isBlockingLoading)
        // The answer adds the requested entry to the queue and raises experience from 40 to 55.
        host.packet(49, """{"ex":55,"q":[{"id":4,"c":1,"tm":0},{"id":3,"c":2,"tm":30}]}""")
        assertFalse(craft().uiState.value.isBlockingLoading)
        assertTrue(host.shows("Очередь 3/5"))
        assertTrue(host.shows("55%"))
    }

    @Test
    fun aRequestTheGameLeavesUnansweredEndsInTheErrorAndTheLoaderStaysGone() {
        host.tap("Создать")

        // The main looper is advanced by exactly the loader timeout, so the unanswered request
        // times out without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseISAMPGUIFragmentCompose.BLOCKING_LOADER_TIMEOUT_MS))

        assertTrue(ShadowToast.showedToast("Неизвестная ошибка"))
        assertFalse(craft().uiState.value.isBlockingLoading)
    }
}
