/*
 * Runs the game host and drives Donate2 through packet 127 when no store app is present. A catalog
 * request is answered from the game server on another thread. A purchase opens the DonateWebView
 * fragment at the server's /donate page. Closing that page sends purchase_success back to the
 * game. Messages for the game are read from host.toGame() as strings beginning "to-game".
 */
package com.norvavex.bronline.game.core.viewmodel

import android.view.View
import android.webkit.WebView
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import com.norvavex.bronline.game.core.utils.payment.gameServer
import com.norvavex.bronline.launcher.network.NetworkProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class DonatePacketsTest {

    @Test
    fun donateScreenGetsTheSiteCatalogThenBuysAPackageOnTheWebPage() {
        // Forces the server up, so the server URL property read at 384 is set.
        gameServer
        val host = GameHost()
        host.start()
        host.toGame()

        // Without a store app, Donate2 packages are the site's.
        host.packet(127, """{"billing":{"version":2,"donate2":{"event":"catalog"}}}""")
        // The catalog comes from the game server's stand-in on another thread.
        val catalog = generateSequence { Thread.sleep(100); host.settle(); host.toGame() }.take(50)
            .flatten().first { it.startsWith("to-game deliverNetworkEvents 127 ") }
        // The catalog is passed as the assertion message, so a failure shows what arrived.
        assertTrue(catalog, catalog.contains("site_coins_100") && catalog.contains(""""platform":"site""""))

        host.packet(127, """{"billing":{"version":2,"donate2":{"event":"purchase","packageCode":"site_coins_100"}}}""")
        // The fragment manager is reached through FragmentActivity. The !! fails the test if the
        // DonateWebView fragment was not added.
        val page = host.activity.let { it as androidx.fragment.app.FragmentActivity }
            .supportFragmentManager.findFragmentByTag("DonateWebView")!!.requireView()
        val url = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The URL must start with the server's URL, the path and the package code, followed by
        // further query parameters after the "&".
        assertTrue(url, url.startsWith(System.getProperty(NetworkProvider.SERVER_URL_PROPERTY) + "/donate?packageCode=site_coins_100&"))

        // Closing the page is the site's purchase_success.
        page.findViewById<View>(R.id.ibClose)!!.performClick()
        // Settling lets the work posted by the click run before the messages are read.
        host.settle()
        assertEquals(
            listOf("""to-game deliverNetworkEvents 127 {"billing":{"platform":"site","version":2,"donate2":{"event":"purchase_success"}}}"""),
            host.toGame().filter { it.startsWith("to-game deliverNetworkEvents") },
        )
        host.stop()
    }
}
