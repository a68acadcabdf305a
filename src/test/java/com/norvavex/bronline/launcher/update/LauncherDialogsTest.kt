/*
 * Checks the launcher's update dialogs, which are put to the game as deliverNetworkEvents 84 lines
 * and answered through LauncherHelper.handleJson with 84, as the game's reply would be. The tests
 * cover the store update prompt, store pages with web fallbacks, the launcher APK update through
 * the system installer, the free-space check and Play's in-app update check. Each dialog test
 * waits for the game line before answering.
 */
package com.norvavex.bronline.launcher.update

import android.app.Activity
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.model.InstallErrorCode
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.norvavex.bronline.GameOutput
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.LauncherHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LauncherDialogsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val game = GameOutput()

    /**
     * A new activity on each call, so finishing one prompt's activity leaves the next untouched.
     */
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Feeds the JSON to the launcher as the game's answer with 84.
     */
    private fun answer(json: String) = LauncherHelper.handleJson(84, JSONObject(json))

    @Test
    fun storeUpdateDialogAnswerOnGui84ClosesTheActivity() {
        val closedDialog = activity()
        StoreUpdateHelper.promptStoreUpdate(closedDialog)
        assertEquals("""to-game deliverNetworkEvents 84 {"t":6}""", game.await("to-game deliverNetworkEvents 84"))
        // After closeDialog the answer with r 1 finds no open prompt, so this activity keeps
        // running.
        LauncherHelper.closeDialog()
        answer("""{"t":6,"r":1}""")
        assertFalse(closedDialog.isFinishing)

        val declined = activity()
        StoreUpdateHelper.promptStoreUpdate(declined)
        // An answer without r still finishes the activity.
        answer("""{"t":6}""")
        assertTrue(declined.isFinishing)

        // This build is an APK install: no store page opens, the task closes all the same.
        val accepted = activity()
        StoreUpdateHelper.promptStoreUpdate(accepted)
        answer("""{"t":6,"r":1}""")
        assertTrue(accepted.isFinishing)
        assertEquals(null, shadowOf(accepted).nextStartedActivity)
    }

    @Test
    fun storeRedirectFallsBackToTheWebPages() {
        // With activity checks on, starting an intent that no activity resolves throws, so only
        // what is registered below can open.
        shadowOf(app).checkActivities(true)
        // A browser taking ACTION_VIEW for https, so the web pages can resolve.
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val activity = activity()
        // No Play Store is registered, so the Play link opens as its https page in the browser.
        assertTrue(StoreRedirect.open(activity, UpdateChannel.GOOGLE_PLAY))
        assertEquals("https://play.google.com/store/apps/details?id=com.norvavex.bronline",
            shadowOf(activity).nextStartedActivity.dataString)
        // RuStore is not installed here: its download page opens instead.
        assertTrue(StoreRedirect.open(activity, UpdateChannel.RUSTORE))
        assertEquals("https://www.rustore.ru/", shadowOf(activity).nextStartedActivity.dataString)
        // The APK channel has no store page, so nothing opens and open returns false.
        assertFalse(StoreRedirect.open(activity, UpdateChannel.APK))
    }

    /**
     * Hosts UpdateApkHelper in a real fragment; the helper is made in onCreate, where
     * requireActivity already has an activity, and its two callbacks append cancel or installed to
     * events.
     */
    class HostFragment : Fragment() {
        lateinit var helper: UpdateApkHelper
        val events = mutableListOf<String>()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            helper = UpdateApkHelper(this, requireActivity(), { events += "cancel" }, { events += "installed" })
        }
    }

    @Test
    fun launcherApkUpdateAcceptedOpensTheInstaller() {
        val activity = activity()
        assertTrue(UpdateApkHelper.isLauncherVersionActual(activity))
        val host = HostFragment()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        // Lets the package manager report that this app may request package installs.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        host.helper.tryUpdateApk(activity)
        assertEquals("""to-game deliverNetworkEvents 84 {"t":8}""", game.await("to-game deliverNetworkEvents 84"))
        answer("""{"t":8,"r":1}""")
        // Waits for removeLastCheckDateMarker, sent after the accepted answer, before the
        // installer intent is looked for.
        game.await("to-game removeLastCheckDateMarker")
        val installer = shadowOf(activity).nextStartedActivityForResult
        assertEquals("application/vnd.android.package-archive", installer.intent.type)
        // RESULT_OK for the installer intent calls only the installed callback, never cancel.
        shadowOf(activity).receiveResult(installer.intent, Activity.RESULT_OK, null)
        assertEquals(listOf("installed"), host.events)
    }

    @Test
    fun updateLargerThanTheFreeSpaceAsksTheGameForItsDialog() {
        // With the 550 MB margin, 1000 + 550 = 1550 fits in 1800 MB free and null in place of the
        // free space passes, but 2000 + 550 = 2550 does not; the missing 750 MB is sent as 750 ×
        // 1,048,576 = 786,432,000 bytes.
        assertTrue(MemorySpaceChecker.isEnoughFreeSpace(app, 1000.0, 1800))
        assertTrue(MemorySpaceChecker.isEnoughFreeSpace(app, 2000.0, null))
        assertFalse(MemorySpaceChecker.isEnoughFreeSpace(app, 2000.0, 1800))
        // 2000 MB + 550 MB margin - 1800 MB free = 750 MB
        assertEquals("""to-game deliverNetworkEvents 84 {"t":3,"size":786432000}""", game.await("to-game deliverNetworkEvents 84"))
        // Any answer would quit the game: close the dialog instead.
        LauncherHelper.closeDialog()
        // Closing the dialog sends {"cd":1} to the game in place of an answer.
        game.await("""to-game deliverNetworkEvents 84 {"cd":1}""")
    }

    /** Without the Play Store (as here) Play's in-app update answers with its error, never an update. */
    @Test
    fun appVersionCheckWithoutThePlayStoreOffersNoUpdate() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A launcher that throws if started, so a check that tried to start an update would fail
        // rather than pass.
        val launcher = object : ActivityResultLauncher<IntentSenderRequest>() {
            override val contract: ActivityResultContract<IntentSenderRequest, *> = ActivityResultContracts.StartIntentSenderForResult()
            override fun launch(input: IntentSenderRequest, options: ActivityOptionsCompat?) = error("no update to start")
            override fun unregister() {}
        }
        val answers = mutableListOf<String>()
        MarketAppUpdateHelper(activity, launcher).checkForUpdate(callbacks = MarketAppUpdateHelper.Callbacks(
            onUpdateAvailable = { answers += "available" },
            onNoUpdate = { answers += "none" },
            onError = { answers += "error ${(it as InstallException).errorCode}" },
        ))
        // Play's check answers asynchronously, so the main looper is idled up to 50 times,
        // sleeping 20 ms while no answer has come, about a second at most.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); if (answers.isEmpty()) Thread.sleep(20) }
        // Exactly one callback must fire: onError with Play's not-found code.
        assertEquals(listOf("error ${InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND}"), answers)
    }
}
