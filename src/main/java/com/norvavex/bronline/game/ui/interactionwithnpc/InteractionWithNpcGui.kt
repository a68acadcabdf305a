package com.norvavex.bronline.game.ui.interactionwithnpc

import androidx.compose.runtime.Composable
import com.norvavex.bronline.game.common.ComposeGuiDialog
import com.norvavex.bronline.game.core.constants.ScreenId

/** Screen 63: the interaction with an NPC, shown and answered in the form of the game's dialog. */
@Composable
fun InteractionWithNpcGui() = ComposeGuiDialog(ScreenId.SCREEN_INTERACTION_WITH_NPC)
