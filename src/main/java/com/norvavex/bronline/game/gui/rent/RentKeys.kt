package com.norvavex.bronline.game.gui.rent

/**
 * Keys of RentGuiFragment
 */
object RentKeys {

    /**
     * Key for closing the fragment
     */
    const val CLOSE_KEY = "s"

}
