package com.norvavex.bronline.game.ui.fishing

import androidx.compose.runtime.Composable
import com.norvavex.bronline.game.common.ComposeGuiDialog
import com.norvavex.bronline.game.core.constants.ScreenId

/** Screen 59: fishing, shown and answered in the form of the game's dialog. */
@Composable
fun FishingGui() = ComposeGuiDialog(ScreenId.SCREEN_FISHING)
