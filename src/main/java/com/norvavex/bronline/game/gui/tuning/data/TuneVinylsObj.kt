package com.norvavex.bronline.game.gui.tuning.data

/**
 * One entry of tune-vinyls.json. No reader takes a field of it yet.
 */
class TuneVinylsObj
