/*
 * Fetches raw feature flags from the main CDN service and returns the unparsed Retrofit response.
 */
package com.norvavex.bronline.launcher.viewmodel

import com.norvavex.bronline.launcher.network.NetworkProvider
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun MainActivityViewModel.fetchMainCdnFeatureFlags(): Response<ResponseBody> {
    return NetworkProvider.mainCdnService.getRawFeatureFlags()
}
