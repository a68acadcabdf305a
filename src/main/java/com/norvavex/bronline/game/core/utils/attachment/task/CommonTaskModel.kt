package com.norvavex.bronline.game.core.utils.attachment.task

import androidx.compose.ui.text.AnnotatedString

/**
 * One task row: its texts, how far it is ([maxProgressLine] is the goal), what it pays and its
 * button type.
 */
data class CommonTaskModel(
    val notActive: Boolean,
    val id: Int,
    val type: Int,
    val numberTask: String,
    val description: AnnotatedString,
    val maxProgressLine: Int,
    val price: Int,
    val reward: Int?,
    val state: CommonTaskState,
    val typeBtn: Int
)
