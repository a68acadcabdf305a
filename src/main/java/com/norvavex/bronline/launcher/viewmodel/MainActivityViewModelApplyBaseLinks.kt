/*
 * Serializes the base request list to JSON bytes with Gson and hands them to
 * LauncherHelper.loadAppConfig. On success it starts purchaseManager, then publishes currentUrls;
 * on failure it publishes a localized error text, with the loader's error appended on a new line
 * when present.
 */
package com.norvavex.bronline.launcher.viewmodel

import com.norvavex.bronline.R
import com.norvavex.bronline.launcher.LauncherHelper
import com.norvavex.bronline.launcher.network.BaseRequestModel
import com.google.gson.Gson

internal suspend fun MainActivityViewModel.applyBaseLinks(
    responseBody: List<BaseRequestModel>,
    currentUrls: BaseRequestModel
) {
    val responseBodyString = Gson().toJson(responseBody)
    val result = LauncherHelper.loadAppConfig(responseBodyString.toByteArray())

    if (result.success) {
        purchaseManager.start()
        _baseRequestLiveData.value = currentUrls
    } else {
        mutableOnBaseErrorResponse.value =
            stringResource.getString(
                R.string.app_conf_loading_error_description
            ) + if (result.error.isNullOrEmpty()) {
                ""
            } else {
                "\n${result.error}"
            }
    }
}
