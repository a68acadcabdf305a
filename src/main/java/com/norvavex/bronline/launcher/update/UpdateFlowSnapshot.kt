package com.norvavex.bronline.launcher.update

/** Снимок состояния и прогресса сессии обновления. */
data class UpdateFlowSnapshot(
    val state: UpdateFlowState = UpdateFlowState.IDLE,
    val result: UpdateFlowResult = UpdateFlowResult.NONE,
    val stage: UpdateStage = UpdateStage.NONE,
    val unit: ProgressUnit = ProgressUnit.NONE,
    val percent: Float = 0f,
    val sessionBytes: Long = 0L,
    val countBytes: Long = 0L,
    val speed: Long = 0L,
    val currentFile: Int = 0,
    val countFiles: Int = 0,
    val errorCategory: UpdateFlowErrorCategory = UpdateFlowErrorCategory.NONE,
)
