package com.norvavex.bronline.launcher.update

/**
 * Entries are looked up by ordinal in [of], so reordering or inserting them changes which state an
 * existing Int maps to.
 */
enum class UpdateFlowState {
    IDLE,
    FETCHING_ROUTE,
    FETCHING_INDEX,
    AWAITING_CONFIRMATION,
    UPDATING,
    PRELOADING_NEXT_SLOT,
    DONE;

    companion object {
        /** State at [value] as an ordinal; [IDLE] when it is out of range. */
        fun of(value: Int): UpdateFlowState =
            entries.getOrNull(value) ?: IDLE
    }
}
