package com.norvavex.bronline.game.ui.taxirating

import androidx.compose.runtime.Composable
import com.norvavex.bronline.game.common.ComposeGuiDialog
import com.norvavex.bronline.game.core.constants.ScreenId

/** Screen 18: the taxi rating, shown and answered in the form of the game's dialog. */
@Composable
fun TaxiRatingGui() = ComposeGuiDialog(ScreenId.SCREEN_TAXI_RATING)
