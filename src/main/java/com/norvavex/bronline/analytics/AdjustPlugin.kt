package com.norvavex.bronline.analytics

/**
 * An addition to the Adjust SDK that [AnalyticEngineAdjust] starts once the SDK is initialised.
 */
interface AdjustPlugin {
    fun onAdjustSdkInitialized()
}
