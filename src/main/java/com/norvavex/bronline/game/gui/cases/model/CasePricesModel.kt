package com.norvavex.bronline.game.gui.cases.model

/**
 * What the open buttons show: the price of one case and of many, and where a sale applies its
 * percent and the price after it.
 */
data class CasePricesModel(
    val priceOne: String = "",
    val priceMany: String = "",
    val saleOne: Int? = null,
    val saleMany: Int? = null,
    val salePriceOne: String = "",
    val salePriceMany: String = ""
)
