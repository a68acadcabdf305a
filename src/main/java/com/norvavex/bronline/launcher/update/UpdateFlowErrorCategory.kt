package com.norvavex.bronline.launcher.update

/**
 * Категория ошибки сессии обновления. [of] выбирает значение по порядковому номеру,
 * поэтому новые члены — только в конец!
 */
enum class UpdateFlowErrorCategory {
    NONE,
    NETWORK,
    NOT_ENOUGH_SPACE,
    DOWNLOAD,
    PATCH,
    STORAGE,
    INCOMPATIBLE_CLIENT,
    SESSION_TIMEOUT,
    BUSY,
    INTERNAL,
    CONTENT_NOT_PUBLISHED;

    companion object {
        /**
         * Ordinals out of range map to INTERNAL. For example, of(3) is DOWNLOAD and of(42) is
         * INTERNAL.
         */
        fun of(value: Int): UpdateFlowErrorCategory =
            entries.getOrElse(value) { INTERNAL }
    }
}
