package com.norvavex.bronline.game.core.utils.attachment.reward

/**
 * State of a reward cell: available to take, not yet reachable (locked) or taken. The epic states
 * are those of the premium line.
 */
enum class CommonRewardState {
    NORM_AVAILABLE,
    EPIC_AVAILABLE_NORW_LEVEL,
    EPIC_NOT_RECEIVED_LOW_LEVEL,
    NORM_NOT_RECEIVED,
    NORM_RECEIVED
}
