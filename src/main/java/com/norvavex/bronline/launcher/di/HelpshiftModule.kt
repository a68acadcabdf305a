/*
 * Dagger module supplying one singleton HelpshiftConfig with the SDK, push and debug logs switched
 * on and the SDK's own install logging switched off.
 */
package com.norvavex.bronline.launcher.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class HelpshiftModule {
    @Provides
    @Singleton
    fun provideHelpshiftConfig(): HelpshiftConfig = HelpshiftConfig(
        enabled = true,
        pushEnabled = true,
        debugLogsEnabled = true,
        domain = "helpdesk.example",
        platformId = "YOUR_HELPSHIFT_PLATFORM_ID",
        enableLogging = false
    )
}
