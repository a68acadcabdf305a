package com.norvavex.bronline.launcher.update

import com.norvavex.bronline.game.core.utils.isReleaseOrStageBuildType
import kotlin.jvm.JvmStatic

/**
 * Канал установки приложения. [isStore] — установлено ли приложение через магазин.
 */
enum class UpdateChannel {
    GOOGLE_PLAY,
    RUSTORE,
    APK;

    /**
     * Every value except APK counts as a store install.
     */
    val isStore: Boolean get() = this != APK

    companion object {
        /**
         * Канал текущей сборки.
         */
        @JvmStatic
        fun current(): UpdateChannel = when {
            !isReleaseOrStageBuildType() -> APK
            else -> APK
        }
    }
}
