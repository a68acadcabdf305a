package com.norvavex.bronline.launcher.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/** Files the launcher reads from a CDN (BaseRequestModel.cdnUrl or cdnBackupUrl). */
interface CdnService {
    @GET("feature-flags.json")
    suspend fun getRawFeatureFlags(): Response<ResponseBody>
}
