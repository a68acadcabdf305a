package com.norvavex.bronline.game.ui.halloweenaward

import androidx.compose.runtime.Composable
import com.norvavex.bronline.game.common.ComposeGuiDialog
import com.norvavex.bronline.game.core.constants.ScreenId

/** Screen 64: the award of a purchase offer, shown and answered in the form of the game's dialog. */
@Composable
fun PurchaseOfferAwardGui() = ComposeGuiDialog(ScreenId.SCREEN_HALLOWEEN_AWARD)
