package com.norvavex.bronline.game.model.remote.response.tanpin

/**
 * The contents of tanpin.json: the tanpin banner's title, text and picture (its name in the
 * images archive).
 */
data class TanpinBannerDataResponse(
    val title: String? = null,
    val text: String? = null,
    val image: String? = null
)
