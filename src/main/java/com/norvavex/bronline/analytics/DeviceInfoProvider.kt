package com.norvavex.bronline.analytics

import android.app.Application
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.adjust.sdk.Adjust
import com.norvavex.bronline.game.core.utils.getClientMarketId
import com.norvavex.bronline.launcher.App
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The device and app facts that the game, the support chat and the event context read.
 */
@Singleton
class DeviceInfoProvider @Inject constructor(
    private val application: Application,
    private val adjustEngine: AnalyticEngineAdjust
) {

    /**
     * While Adjust has not handed out its id yet, [waitForAdjustId] waits for it up to
     * [ADJUST_ID_TIMEOUT_MS] (offline it never comes, and adjustId stays null). Without the wait
     * the call never suspends.
     */
    suspend fun getDeviceInfo(waitForAdjustId: Boolean = true): DeviceInfo {
        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        val adjustId = adjustEngine.cachedAdid()
            ?: if (waitForAdjustId) awaitAdjustId() else null
        return DeviceInfo(
            osName = "Android",
            osVersion = Build.VERSION.RELEASE,
            deviceManufacturer = Build.MANUFACTURER,
            deviceModel = Build.MODEL,
            bundleId = application.packageName,
            appVersion = packageInfo.versionName,
            appBuild = PackageInfoCompat.getLongVersionCode(packageInfo).toString(),
            adjustId = adjustId,
            clientMarketId = getClientMarketId(),
            isFirstStart = App.instance?.isFirstLaunch ?: false,
        )
    }

    private suspend fun awaitAdjustId(): String? = withTimeoutOrNull(ADJUST_ID_TIMEOUT_MS) {
        suspendCancellableCoroutine { continuation ->
            Adjust.getAdid { adid -> if (continuation.isActive) continuation.resume(adid) }
        }
    }?.ifEmpty { null }

    private companion object {
        const val ADJUST_ID_TIMEOUT_MS = 1_000L
    }
}
