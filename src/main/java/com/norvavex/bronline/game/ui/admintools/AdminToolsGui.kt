package com.norvavex.bronline.game.ui.admintools

import androidx.compose.runtime.Composable
import com.norvavex.bronline.game.common.ComposeGuiDialog
import com.norvavex.bronline.game.core.constants.ScreenId

/** Screen 66: the admin tools, shown and answered in the form of the game's dialog. */
@Composable
fun AdminToolsGui() = ComposeGuiDialog(ScreenId.SCREEN_ADMIN_TOOLS)
