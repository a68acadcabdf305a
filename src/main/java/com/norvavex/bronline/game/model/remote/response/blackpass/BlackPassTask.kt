package com.norvavex.bronline.game.model.remote.response.blackpass

/**
 * A task of black-pass.json: [typeId] 3 is a weekly task, the others daily; [count] is its goal,
 * [award] its experience, [typeBtn] the button a tracked task shows.
 */
data class BlackPassTask(
    val id: Int = 0,
    val typeId: Int = 0,
    val description: String = "",
    val requirementDescription: String = "",
    val count: Int = 0,
    val award: Int = 0,
    val typeBtn: Int = 0,
    val notActive: Int = 0
)
