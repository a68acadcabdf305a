/*
 * The panel-info screen's styled text and whether its fragment must close.
 */
package com.norvavex.bronline.game.gui.panelinfo

import androidx.compose.ui.text.AnnotatedString
import com.norvavex.bronline.game.common.UiState

data class PanelInfoUiState(
    val text: AnnotatedString = AnnotatedString(""),
    val isNeedClose: Boolean = false
) : UiState
