package com.norvavex.bronline.game.model.remote.response.tanpin

/**
 * The contents of tanpin.json. No reader takes a field of it yet.
 */
class TanpinBannerDataResponse
