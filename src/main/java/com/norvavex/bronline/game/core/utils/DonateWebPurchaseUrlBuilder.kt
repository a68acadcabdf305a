package com.norvavex.bronline.game.core.utils

import android.net.Uri
import com.norvavex.bronline.launcher.network.NetworkProvider

/**
 * The address of the donate site's payment page (BaseRequestModel.donateUrl) for a purchase:
 * either an amount of BC or a site package, and the account and analytics ids it is paid for.
 * Absent ttclid and adjust id are left out.
 */
object DonateWebPurchaseUrlBuilder {
    internal fun build(params: DonateWebPurchaseParams): String {
        val builder = Uri.parse(NetworkProvider.urls.donateUrl).buildUpon()
        when (val target = params.target) {
            is DonateWebPurchaseTarget.Amount -> builder.appendQueryParameter("amount", target.value.toString())
            is DonateWebPurchaseTarget.Package -> builder.appendQueryParameter("packageCode", target.code)
        }
        builder.appendQueryParameter("email", params.email)
            .appendQueryParameter("serverId", params.serverId.toString())
            .appendQueryParameter("nickname", params.nickname)
            .appendQueryParameter("appmetricaDeviceId", params.appmetricaDeviceId)
            .appendQueryParameter("firebaseAppInstanceId", params.firebaseAppInstanceId)
            .appendQueryParameter("clientId", params.clientId.toString())
        params.ttclid?.let { builder.appendQueryParameter("ttclid", it) }
        params.adjustId?.let { builder.appendQueryParameter("adjustId", it) }
        return builder.build().toString()
    }
}
