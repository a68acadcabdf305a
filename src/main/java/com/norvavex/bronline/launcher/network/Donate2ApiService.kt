package com.norvavex.bronline.launcher.network

import com.norvavex.bronline.game.model.remote.response.donate2.Donate2PackagesResponse
import com.norvavex.bronline.game.model.remote.response.donate2.Donate2VerifyRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The game server's Donate2 API at BaseRequestModel.donate2ApiUrl; platform is a store apiName or "site". */
interface Donate2ApiService {
    @GET("packages/{platform}")
    suspend fun getPackages(@Path("platform") platform: String): Donate2PackagesResponse

    @POST("transactions/{platform}/verify")
    suspend fun verifyTransaction(
        @Path("platform") platform: String,
        @Body request: Donate2VerifyRequest,
    ): Response<ResponseBody>
}
