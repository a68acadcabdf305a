package com.norvavex.bronline.game.ui.clicker

import androidx.compose.runtime.Composable
import com.norvavex.bronline.game.common.ComposeGuiDialog
import com.norvavex.bronline.game.core.constants.ScreenId

/** Screen 79: the clicker, shown and answered in the form of the game's dialog. */
@Composable
fun ClickerGUI() = ComposeGuiDialog(ScreenId.SCREEN_CLICKER)
