package com.norvavex.bronline.game.ui.taxiorder

import androidx.compose.runtime.Composable
import com.norvavex.bronline.game.common.ComposeGuiDialog
import com.norvavex.bronline.game.core.constants.ScreenId

/** Screen 17: the taxi order, shown and answered in the form of the game's dialog. */
@Composable
fun TaxiOrderGui() = ComposeGuiDialog(ScreenId.SCREEN_TAXI_ORDER)
