/*
 * Checks how JNIJSONTransport turns the game's dialog and player-list callbacks into packets for
 * GUIManager. It also checks that its error dialog blocks the calling thread until the button is
 * pressed, and that window-control calls reach GUIManager and JNIActivity. RecordingGUIManager and
 * RecordingJNIActivity note those calls while still running the real methods. Their lists are
 * static, so they are cleared before each test.
 */
package com.norvavex.bronline.game.core

import android.app.AlertDialog
import android.content.DialogInterface
import com.norvavex.bronline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class JNIJSONTransportDialogsTest {
    private lateinit var activity: JNIActivity

    @Before
    fun start() {
        // The lists are cleared before the activity starts, so calls made during setup are
        // recorded too.
        RecordingGUIManager.reset()
        RecordingJNIActivity.reset()
        activity = Robolectric.buildActivity(JNIActivity::class.java).setup().get()
    }

    @Test
    fun dialogAndPlayerListBecomePacketsForTheirScreens() {
        // Dialogs go to gui 10. With a null text the packet keeps only o, i and c, so the button
        // labels are dropped as well, as the second expected packet shows.
        JNIJSONTransport.onDialogRPCIncoming(3, 7, "Заголовок".toByteArray(), "Текст".toByteArray(), "Да".toByteArray(), "Нет".toByteArray())
        JNIJSONTransport.onDialogRPCIncoming(3, 8, "Только".toByteArray(), null, "Да".toByteArray(), "Нет".toByteArray())
        // Nicks come as one string split on |, paired by position with the id, level and ping
        // arrays. The last argument becomes t, and "o":1 appears only when t is 0.
        JNIJSONTransport.onTabEvent(intArrayOf(3, 9), "alpha|бета".toByteArray(), intArrayOf(5, 12), intArrayOf(40, 80), 0)
        JNIJSONTransport.onTabEvent(intArrayOf(4), "gamma".toByteArray(), intArrayOf(1), intArrayOf(9), 2)
        JNIJSONTransport.onTabEvent(intArrayOf(4, 5), "gamma".toByteArray(), intArrayOf(1), intArrayOf(9), 2) // too few nicks: no packet
        // A trailing | yields an empty second nick, so both ids still get an entry, the second
        // with nick "".
        JNIJSONTransport.onTabEvent(intArrayOf(6, 7), "delta|".toByteArray(), intArrayOf(2, 3), intArrayOf(10, 20), 1)
        // The packets are posted to the main thread and reach GUIManager only after the looper
        // runs.
        idleMainLooper()

        // Packets are compared as JSON text, so both key order and missing keys matter.
        assertEquals(
            listOf(
                10 to """{"o":1,"i":7,"c":"Заголовок","s":"Текст","l":"Да","r":"Нет"}""",
                10 to """{"o":1,"i":8,"c":"Только"}""",
                25 to """{"o":1,"t":0,"data":[{"id":3,"nick":"alpha","level":5,"ping":40},{"id":9,"nick":"бета","level":12,"ping":80}]}""",
                25 to """{"t":2,"data":[{"id":4,"nick":"gamma","level":1,"ping":9}]}""",
                25 to """{"t":1,"data":[{"id":6,"nick":"delta","level":2,"ping":10},{"id":7,"nick":"","level":3,"ping":20}]}""",
            ),
            RecordingGUIManager.packets.map { it.key to it.value.toString() }
        )
    }

    @Test
    fun errorDialogHoldsTheGamesThreadUntilClosedAndCanEndTheActivity() {
        // Runs the same scenario twice: with false the activity must stay, and with true pressing
        // the button must finish it.
        for (kill in listOf(false, true)) {
            // The call blocks until the dialog is closed, so it runs on its own thread while this
            // thread drives the main looper.
            val game = thread { JNIJSONTransport.showErrorDialogAndAwait("Нет связи", kill) }
            var dialog: AlertDialog? = null
            // Polls every 10 ms and runs the main looper each time, until the dialog posted from
            // the game's thread is showing.
            while (dialog == null || !dialog.isShowing) {
                Thread.sleep(10)
                idleMainLooper()
                dialog = ShadowAlertDialog.getLatestAlertDialog()
            }
            assertEquals(activity.getString(R.string.error_string), shadowOf(dialog).title)
            assertEquals("Нет связи", shadowOf(dialog).message)
            // The game's thread must still be waiting while the dialog is open.
            assertTrue(game.isAlive)

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleMainLooper()
            // join waits at most 5 s, so a thread that never wakes fails the next assertion
            // instead of hanging the run.
            game.join(5000)
            assertFalse(game.isAlive)
            assertEquals(kill, activity.isFinishing)
            // Clearing the latest dialog keeps the second round from finding the first round's
            // dialog.
            ShadowAlertDialog.reset()
        }
    }

    @Test
    fun windowControlReachesGuiManagerAndTheActivity() {
        // These five calls split between the two recorders: the first three go to GUIManager, and
        // hideTimeStamp reaches the activity as changeTimeStampVisibility.
        JNIJSONTransport.closeAllWindows()
        JNIJSONTransport.closeAllWindowsExSAMP()
        JNIJSONTransport.onSpawn()
        JNIJSONTransport.hideTimeStamp()
        JNIJSONTransport.onSplashScreenDestroyed()
        idleMainLooper()
        // (what the manager itself calls after these is its own business)
        assertEquals(listOf("closeAllWindows", "closeAllWindowsExSAMP", "onSpawn"), RecordingGUIManager.calls.take(3))
        assertEquals(listOf("changeTimeStampVisibility", "onSplashScreenDestroyed"), RecordingJNIActivity.calls)

        // quitGame must finish the activity once the main looper has run.
        JNIJSONTransport.quitGame()
        idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
