package com.norvavex.bronline.launcher.update

/**
 * Stage of the update session as the game reports it. [of] maps the game's code by ordinal, so
 * the order here is the game's order: new entries go at the end only.
 */
enum class UpdateStage {
    NONE,
    DOWNLOAD,
    PATCH,
    FINISH;

    companion object {
        /** Stage at [value] as an ordinal; [NONE] when it is out of range. */
        fun of(value: Int): UpdateStage = entries.getOrNull(value) ?: NONE
    }
}
