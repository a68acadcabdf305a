package com.norvavex.bronline.game.gui.activetask

import com.norvavex.bronline.game.common.UiState
import com.norvavex.bronline.game.core.utils.attachment.task.CommonTaskModel

/**
 * The active-task panel: the [task] the player follows (none: nothing shows) and its [progress];
 * whether the panel is collapsed to its tab ([isCollapsed]) and whether its hint shows.
 */
data class ActiveTaskUiState(
    val task: CommonTaskModel? = null,
    val progress: Int = 0,
    val isCollapsed: Boolean = false,
    val isHintShown: Boolean = false
) : UiState
