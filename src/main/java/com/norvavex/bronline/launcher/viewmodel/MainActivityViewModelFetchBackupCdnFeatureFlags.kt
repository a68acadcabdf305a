/*
 * Fetches raw feature flags from the backup CDN service and returns the unparsed Retrofit
 * response.
 */
package com.norvavex.bronline.launcher.viewmodel

import com.norvavex.bronline.launcher.network.NetworkProvider
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun MainActivityViewModel.fetchBackupCdnFeatureFlags(): Response<ResponseBody> {
    return NetworkProvider.backupCdnService.getRawFeatureFlags()
}
