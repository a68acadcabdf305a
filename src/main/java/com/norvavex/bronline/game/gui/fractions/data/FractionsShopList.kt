package com.norvavex.bronline.game.gui.fractions.data

/**
 * The contents of fractionMenuStore.json. No reader takes a field of it yet.
 */
class FractionsShopList
