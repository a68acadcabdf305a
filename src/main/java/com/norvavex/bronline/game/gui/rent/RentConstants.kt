package com.norvavex.bronline.game.gui.rent

/**
 * Constants class of RentGuiFragment
 */
object RentConstants {

    /**
     * Click on exit button
     */
    const val EXIT = 0

    /**
     * Click on apply button
     */
    const val BUTTON_APPLY = 1

    /**
     * Click on preview button
     */
    const val BUTTON_PREVIEW = 2

    /**
     * Click on next button
     */
    const val BUTTON_NEXT = 3

}
