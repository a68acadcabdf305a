package com.norvavex.bronline.game.core.utils

import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.payment.gameServer
import com.norvavex.bronline.launcher.network.NetworkProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DonateUrlOpenerTest {

    @Test
    fun webDonatePageOpensThePackagePurchaseAndReportsItsClose() {
        gameServer
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val params = DonateWebPurchaseParams(
            target = DonateWebPurchaseTarget.Package("site_coins_100"), email = "a@b.c", serverId = 3,
            nickname = "Tester Name", appmetricaDeviceId = "dev", firebaseAppInstanceId = "fb", clientId = 0,
            ttclid = null, adjustId = "adj",
        )
        var closed = false

        DonateUrlOpener.open(activity, activity.supportFragmentManager, DonateWebPurchaseUrlBuilder.build(params)) { closed = true }
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("DonateWebView")!!
        val webView = dialog.requireView().findViewById<WebView>(R.id.webView)
        assertEquals(
            System.getProperty(NetworkProvider.SERVER_URL_PROPERTY) + "/donate?packageCode=site_coins_100&email=a%40b.c&serverId=3" +
                "&nickname=Tester%20Name&appmetricaDeviceId=dev&firebaseAppInstanceId=fb&clientId=0&adjustId=adj",
            shadowOf(webView).lastLoadedUrl,
        )
        dialog.requireView().findViewById<android.view.View>(R.id.ibClose)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(closed)
    }
}
