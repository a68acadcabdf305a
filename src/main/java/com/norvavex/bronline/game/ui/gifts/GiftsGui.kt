package com.norvavex.bronline.game.ui.gifts

import androidx.compose.runtime.Composable
import com.norvavex.bronline.game.common.ComposeGuiDialog
import com.norvavex.bronline.game.core.constants.ScreenId

/** Screen 69: the gifts, shown and answered in the form of the game's dialog. */
@Composable
fun GiftsGui() = ComposeGuiDialog(ScreenId.SCREEN_GIFTS)
