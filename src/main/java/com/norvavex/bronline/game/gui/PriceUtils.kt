package com.norvavex.bronline.game.gui

/** The price with its thousands apart: 1500 as "1 500". */
fun getPriceWithSpaces(price: Int): String =
    price.toString().reversed().chunked(3).joinToString(" ").reversed()
