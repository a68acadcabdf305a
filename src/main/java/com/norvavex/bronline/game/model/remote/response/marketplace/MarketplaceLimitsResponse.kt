package com.norvavex.bronline.game.model.remote.response.marketplace

/**
 * The contents of market-vip-limits.json. No reader takes a field of it yet.
 */
class MarketplaceLimitsResponse
