package com.norvavex.bronline.launcher.update

/**
 * Kind of a background session the game opens: a game-data update or the preload of the next
 * slot. The game passes the ordinal, and the worker input carries it too, so the order is fixed.
 */
enum class BackgroundSessionKind {
    UPDATE,
    NEXT_SLOT;

    companion object {
        /** Kind at [value] as an ordinal; [UPDATE] when it is out of range. */
        fun of(value: Int): BackgroundSessionKind = entries.getOrNull(value) ?: UPDATE
    }
}
