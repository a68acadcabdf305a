package com.norvavex.bronline.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** This build is app type CB2 with build type Cbt2, which takes the debug tokens. */
class AdjustEventTokenResolverTest {
    @Test
    fun eventTakesTheCb2Token() {
        assertEquals("vhgwx6", AdjustEventTokenResolver.resolve("ClientLaunch"))
    }

    @Test
    fun rateAppEventTakesGooglePlayDebugToken() {
        assertEquals("shuept", AdjustEventTokenResolver.resolve("app_rating_stars"))
    }

    @Test
    fun unknownEventHasNoToken() {
        assertNull(AdjustEventTokenResolver.resolve("clientlaunch"))
    }
}
