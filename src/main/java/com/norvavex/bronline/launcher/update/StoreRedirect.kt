/*
 * Sends the user to this application's store page for the update channel and reports whether
 * anything could be started. Google Play is tried first as a market link aimed at the Play Store
 * package, then as a web link. RuStore is first checked through its SDK; then each RuStore package
 * is tried with two link schemes, and finally the SDK opens the store itself. Every attempt goes
 * through start, which wraps startActivity in runCatching, so a failure is logged and becomes
 * false instead of throwing.
 */
package com.norvavex.bronline.launcher.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import ru.rustore.sdk.core.util.RuStoreUtils

@StabilityInferred(parameters = 0)
object StoreRedirect {

    private const val PACKAGE_GOOGLE_PLAY = "com.android.vending"
    private const val URI_GOOGLE_PLAY_APP = "market://details?id=%s"
    private const val URI_GOOGLE_PLAY_WEB = "https://play.google.com/store/apps/details?id=%s"
    private const val URI_RUSTORE_APP = "rustore://apps.rustore.ru/app/%s"
    /**
     * Same text as the Google Play market link; what differs is the package the intent is aimed
     * at.
     */
    private const val URI_RUSTORE_MARKET = "market://details?id=%s"
    /**
     * Tried in list order, so the first package is attempted before the second.
     */
    private val RUSTORE_PACKAGES = listOf("ru.vk.store.qa", "ru.vk.store")

    /**
     * Opens this application's store page for the given channel.
     * False for [UpdateChannel.APK] builds, or when the store page could not be opened.
     */
    fun open(activity: Activity, channel: UpdateChannel): Boolean {
        val packageName = activity.packageName
        return when (channel) {
            UpdateChannel.GOOGLE_PLAY ->
                openGooglePlay(activity, packageName).also { opened ->
                    if (!opened) {
                        // Only the Google Play path records an exception here; RuStore failures
                        // are logged inside its helpers.
                        crashlyticsRecordNewException("StoreRedirect: neither Google Play nor a browser could be opened for $packageName")
                    }
                }
            UpdateChannel.RUSTORE -> openRuStore(activity, packageName)
            UpdateChannel.APK -> {
                crashlyticsLog("StoreRedirect: $packageName is an APK installation, there is no store page to open")
                false
            }
        }
    }

    /**
     * Opens this application's page in Google Play, whatever the update channel is.
     */
    @JvmStatic
    fun openGooglePlayPage(activity: Activity): Boolean =
        openGooglePlay(activity, activity.packageName)

    private fun openGooglePlay(activity: Activity, packageName: String): Boolean {
        val toApp = String.format(URI_GOOGLE_PLAY_APP, packageName)
        if (startView(activity, toApp, PACKAGE_GOOGLE_PLAY)) {
            return true
        }
        // Fall back to the web page without targeting any package.
        crashlyticsLog("StoreRedirect: Google Play application is unavailable, falling back to the web page")
        val toWeb = String.format(URI_GOOGLE_PLAY_WEB, packageName)
        // No package is set, so the system picks among all apps that handle the https link.
        return startView(activity, toWeb, packageName = null)
    }

    private fun openRuStore(activity: Activity, packageName: String): Boolean {
        // When RuStore is absent, the result is true as long as the SDK call to show install
        // instructions did not throw, whatever the user then does.
        if (!RuStoreUtils.isRuStoreInstalled(activity)) {
            // RuStore is not installed: let the SDK show how to install it.
            crashlyticsLog("StoreRedirect: RuStore is not installed, handing over to its installation landing")
            return handOverToSdk("openRuStoreDownloadInstruction") {
                RuStoreUtils.openRuStoreDownloadInstruction(activity)
            }
        }
        // For each package, the RuStore scheme is tried before the market scheme, which makes at
        // most four start attempts.
        for (store in RUSTORE_PACKAGES) {
            if (startView(activity, String.format(URI_RUSTORE_APP, packageName), store)) {
                return true
            }
            if (startView(activity, String.format(URI_RUSTORE_MARKET, packageName), store)) {
                return true
            }
        }
        // No RuStore link could be opened; let the SDK open the store.
        crashlyticsLog("StoreRedirect: RuStore answers no scheme, handing over to the SDK to open the store itself")
        return handOverToSdk("openRuStore") { RuStoreUtils.openRuStore(activity) }
    }

    /** True when the SDK call did not throw. */
    private fun handOverToSdk(name: String, block: () -> Unit): Boolean =
        runCatching(block)
            .onFailure { crashlyticsRecordNewException("StoreRedirect: RuStoreUtils.$name threw, $it") }
            .isSuccess

    private fun startView(activity: Activity, uri: String, packageName: String?): Boolean {
        // Uri.parse does not validate the string; a link that cannot be handled only fails later
        // in start.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        if (packageName != null) {
            intent.setPackage(packageName)
        }
        return start(activity, intent)
    }

    /**
     * runCatching catches every Throwable, including the exception thrown when no activity handles
     * the intent or the targeted package is not installed.
     */
    private fun start(activity: Activity, intent: Intent): Boolean =
        runCatching { activity.startActivity(intent) }
            .onFailure {
                crashlyticsLog("StoreRedirect: ${intent.data} (package ${intent.`package`}) did not start, $it")
            }
            .isSuccess
}
