package com.norvavex.bronline.launcher.di

import com.helpshift.HSDebugLog
import com.helpshift.Helpshift

/**
 * Runtime gate for Helpshift debug logs and breadcrumbs. The flag is changed on the
 * Helpshift initialization path.
 *
 * Logs and breadcrumbs are emitted only while the gate is enabled.
 */
object HelpshiftLogSink {
    @Volatile
    @JvmField
    var isEnabled: Boolean = false

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun log(tag: String, message: () -> String) {
        // The message lambda runs only while the gate is open, so disabled logging builds no
        // strings.
        if (isEnabled) HSDebugLog.d(tag, message())
    }

    fun leaveBreadcrumb(message: () -> String) {
        if (!isEnabled) return
        // Whitespace-only messages trim to empty and are dropped rather than sent as breadcrumbs.
        val safeMessage = message().trim()
        if (safeMessage.isNotEmpty()) Helpshift.leaveBreadCrumb(safeMessage)
    }

    fun clearBreadcrumbs() {
        if (isEnabled) Helpshift.clearBreadCrumbs()
    }
}
