/*
 * Once the Adjust SDK reports that it is initialized, asks the Adjust Huawei referrer library for
 * the Huawei Ads install referrer and then the AppGallery install referrer. Both calls use the
 * application context injected into this singleton.
 */
package com.norvavex.bronline.analytics

import android.app.Application
import com.adjust.sdk.huawei.AdjustHuaweiReferrer
import com.adjust.sdk.huawei.HuaweiInstallReferrerDetails
import com.adjust.sdk.huawei.OnHuaweiInstallReferrerReadListener
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AdjustHuaweiReferrerPlugin @Inject constructor(
    private val application: Application
) : AdjustPlugin {

    override fun onAdjustSdkInitialized() {
        val appContext = application.applicationContext
        AdjustHuaweiReferrer.getHuaweiAdsInstallReferrer(
            appContext,
            object : OnHuaweiInstallReferrerReadListener {
                // These callbacks take no action on the details or the failure message; any
                // handling of the referrer is left to the library.
                override fun onInstallReferrerDetailsRead(details: HuaweiInstallReferrerDetails?) {
                }

                override fun onFail(message: String?) {
                }
            },
        )
        AdjustHuaweiReferrer.getHuaweiAppGalleryInstallReferrer(
            appContext,
            object : OnHuaweiInstallReferrerReadListener {
                override fun onInstallReferrerDetailsRead(details: HuaweiInstallReferrerDetails?) {
                }

                override fun onFail(message: String?) {
                }
            },
        )
    }
}
