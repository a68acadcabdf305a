package com.norvavex.bronline.game.gui.craft.model.response

/**
 * The contents of market-delivery-filter.json. No reader takes a field of it yet.
 */
class MarketDeliveryFiltersResponse
