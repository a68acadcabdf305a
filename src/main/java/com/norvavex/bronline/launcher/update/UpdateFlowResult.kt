package com.norvavex.bronline.launcher.update

/**
 * Outcome of the update session; [NONE] while it runs. [of] maps the game's code by ordinal, so
 * new entries go at the end only.
 */
enum class UpdateFlowResult {
    NONE,
    SUCCESS,
    FAILED,
    CANCELLED;

    companion object {
        /** Result at [value] as an ordinal; [NONE] when it is out of range. */
        fun of(value: Int): UpdateFlowResult = entries.getOrNull(value) ?: NONE
    }
}
