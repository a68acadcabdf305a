package com.norvavex.bronline.game.gui.donate.data

/**
 * One entry of car-colors.json. No reader takes a field of it yet.
 */
class CarColorItem
