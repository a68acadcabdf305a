/*
 * Runs an update background session end to end with the real App. The gate is begun from a helper
 * thread, which starts a guard service and a unique WorkManager job, and snapshots published to
 * UpdateFlowMonitor must then show in the job's notification. Ending the session stops the
 * service, removes the notification and lets the job succeed, while cancelling the job first makes
 * the game's update flow cancel. The helpers poll because the worker runs on its own threads.
 */
package com.norvavex.bronline.launcher.download

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import com.norvavex.bronline.GameOutput
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.update.BackgroundSessionGate
import com.norvavex.bronline.launcher.update.BackgroundSessionKind.UPDATE
import com.norvavex.bronline.launcher.update.ProgressUnit
import com.norvavex.bronline.launcher.update.UpdateFlowMonitor
import com.norvavex.bronline.launcher.update.UpdateFlowSnapshot
import com.norvavex.bronline.launcher.update.UpdateFlowState
import com.norvavex.bronline.launcher.update.UpdateStage
import com.norvavex.bronline.launcher.update.UpdateTelemetryNotes
import kotlin.concurrent.thread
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

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class BackgroundSessionTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val game = GameOutput()
    /**
     * Shadow of the notification service, read to see what is currently posted under id 89374.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    // On a device the start-up provider in the manifest makes WorkManager; Robolectric runs no
    // provider, so each test makes its own.
    @Before
    fun startWorkManager() = WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))

    @After
    fun stopWorkManager() = WorkManagerImpl.getInstance(app).close()

    /** What the game's beginBackgroundSession does: blocks until the worker holds the session. */
    private fun begin(id: Long) {
        // begin blocks, so it runs on another thread while this one keeps idling the main looper;
        // work posted there would otherwise never run and begin would not return.
        val caller = thread { BackgroundSessionGate.begin(UPDATE.ordinal, id) }
        while (caller.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun workState(): WorkInfo.State {
        shadowOf(Looper.getMainLooper()).idle()
        // last() takes the newest entry when more than one job has carried this unique name.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("UpdateManagerInBackground").get().last().state
    }

    private fun awaitNotification(check: (Notification?) -> Boolean): Notification? {
        val until = System.currentTimeMillis() + 5_000
        // Re-reads the notification every 20 ms for up to 5 s; check throws with its message once
        // time is up, and the value returned is null when the predicate waited for removal.
        while (!check(notifications.getNotification(89374))) {
            check(System.currentTimeMillis() < until) { "notification not as expected" }
            Thread.sleep(20)
        }
        return notifications.getNotification(89374)
    }

    @Test
    fun updateSessionHoldsTheGuardAndTheWorkerWhoseNotificationFollowsTheSnapshots() {
        UpdateTelemetryNotes.attach(app)
        begin(7)
        assertEquals(DownloadForegroundGuardService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertEquals(WorkInfo.State.RUNNING, workState())
        assertTrue(game.await("to-game cusTelemetryNote - bg_mode=").contains(""""mode":"android_fgs","session":"update","failed":false"""))

        // Bytes while downloading, files in the later stages.
        UpdateFlowMonitor.publish(UpdateFlowSnapshot(UpdateFlowState.UPDATING, stage = UpdateStage.DOWNLOAD,
            unit = ProgressUnit.BYTES, sessionBytes = 50L shl 20, countBytes = 100L shl 20))
        // 50 shl 20 is 52,428,800 bytes, shown as 50.0 out of 100.0 MB, so the progress is 50.
        var shown = awaitNotification { it?.extras?.getCharSequence(Notification.EXTRA_TEXT) == "50.0 / 100.0 MB" }
        assertEquals(50, shown!!.extras.getInt(Notification.EXTRA_PROGRESS))
        UpdateFlowMonitor.publish(UpdateFlowSnapshot(UpdateFlowState.UPDATING, stage = UpdateStage.PATCH,
            unit = ProgressUnit.FILES, currentFile = 3, countFiles = 10))
        shown = awaitNotification { it?.extras?.getCharSequence(Notification.EXTRA_TEXT) == "3 / 10" }
        // With files as the unit, 3 of 10 files gives progress 30.
        assertEquals(30, shown!!.extras.getInt(Notification.EXTRA_PROGRESS))

        // A stale end is ignored; the live one releases the worker and stops the guard.
        BackgroundSessionGate.end(UPDATE.ordinal, 6)
        // Id 6 is not the live session 7, so the end above changed nothing.
        assertTrue(BackgroundSessionGate.isLive(UPDATE, 7))
        BackgroundSessionGate.end(UPDATE.ordinal, 7)
        assertEquals(DownloadForegroundGuardService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        awaitNotification { it == null }
        // The worker ends on its own thread after the notification goes.
        val until = System.currentTimeMillis() + 5_000
        // Polls the job state for up to 5 s, stopping as soon as it leaves RUNNING.
        while (workState() == WorkInfo.State.RUNNING && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals(WorkInfo.State.SUCCEEDED, workState())
        // An ordinary end must not cancel the game's update flow; only a stopped worker does, as
        // the next test checks.
        assertFalse(game.lines().any { it.startsWith("to-game cancelUpdateFlow") })
    }

    @Test
    fun workerStoppedMidSessionCancelsTheGameFlow() {
        UpdateTelemetryNotes.attach(app)
        begin(8)
        // Cancels the unique job while session 8 is still open.
        WorkManager.getInstance(app).cancelUniqueWork("UpdateManagerInBackground")
        game.await("to-game cancelUpdateFlow")
        assertTrue(game.await("to-game cusTelemetryNote - cancel=").contains(""""reason":"user_notification","session":"update""""))
        // takeCutShort must report that the flow was cut short.
        assertTrue(UpdateFlowMonitor.takeCutShort())
        // Ends session 8 so no live session is left in the gate after this test.
        BackgroundSessionGate.end(UPDATE.ordinal, 8)
    }
}
