package com.norvavex.bronline.game.gui.socialaction.data

import com.google.gson.JsonObject

/**
 * The contents of social-interaction.json; only arraySocialInteraction is kept.
 */
data class SocialInteractionList(
    val arraySocialInteraction: List<JsonObject>? = null
)
