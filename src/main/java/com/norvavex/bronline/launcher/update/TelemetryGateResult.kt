package com.norvavex.bronline.launcher.update

import java.util.Locale

/**
 * Набор исходов телеметрийного гейта.
 */
enum class TelemetryGateResult {
    /**
     * The key is the lowercased name, so UPDATE_AVAILABLE gives "update_available" whatever the
     * device locale is. Renaming a value changes its key.
     */
    OK, FAILED, DEFAULTS, SKIPPED, ERROR,
    UPDATE_AVAILABLE, GRANTED, DENIED, DISMISSED, NOT_ASKED;

    /** Строковый ключ исхода: имя значения в нижнем регистре. */
    val key: String get() = name.lowercase()
}
