package com.norvavex.bronline.game.ui.moduledialog

import androidx.compose.runtime.Composable
import com.norvavex.bronline.game.common.ComposeGuiDialog
import com.norvavex.bronline.game.core.constants.ScreenId

/** Screen 81: a module's dialog, shown and answered in the form of the game's dialog. */
@Composable
fun ModuleDialogGui() = ComposeGuiDialog(ScreenId.SCREEN_MODULE_DIALOG)
