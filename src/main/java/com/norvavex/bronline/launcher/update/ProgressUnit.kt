package com.norvavex.bronline.launcher.update

/**
 * What the progress of a snapshot counts: bytes of the download or files of the later stages.
 * [of] maps the game's code by ordinal, so new entries go at the end only.
 */
enum class ProgressUnit {
    NONE,
    BYTES,
    FILES;

    companion object {
        /** Unit at [value] as an ordinal; [NONE] when it is out of range. */
        fun of(value: Int): ProgressUnit = entries.getOrNull(value) ?: NONE
    }
}
