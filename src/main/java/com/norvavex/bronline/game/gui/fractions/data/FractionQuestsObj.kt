package com.norvavex.bronline.game.gui.fractions.data

/**
 * The contents of fractionTask.json. No reader takes a field of it yet.
 */
class FractionQuestsObj
