package com.norvavex.bronline.game.gui.smieditor.data

/**
 * The contents of cars-and-accessories.json. No reader takes a field of it yet.
 */
class SmiList
