package com.norvavex.bronline.game.gui.gasmangame.entitie

/** The kind of pipe a drop area takes. */
enum class GasmanDropAreaTag {
    TEE_PIPE,
    USUAL_PIPE,
}
