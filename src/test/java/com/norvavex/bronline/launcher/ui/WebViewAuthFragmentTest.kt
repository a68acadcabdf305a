package com.norvavex.bronline.launcher.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.norvavex.bronline.R
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.launcher.di.GameStubOutput
import com.norvavex.bronline.launcher.di.SupportGraph
import com.norvavex.bronline.launcher.viewmodel.AuthViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewAuthFragmentTest {
    private val graph = SupportGraph()
    private val game = GameStubOutput()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    // As JNIActivity does: the activity's AuthViewModel is made with the graph's factory first.
    private val viewModel = ViewModelProvider(activity, viewModelFactory {
        initializer {
            AuthViewModel(LocalNotification(graph.app), StringResource(graph.app), graph.manager)
        }
    })[AuthViewModel::class.java]

    private fun sentToGui88() = shadowOf(Looper.getMainLooper()).idle().let {
        game.lines().filter { it.startsWith("to-game sendJsonData 88 ") }
    }

    @Test
    fun signInPageTokenReachesTheGame() {
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, WebViewAuthFragment.newInstance("https://sign-in.test/start"))
            .commitNow()
        val webView = activity.findViewById<WebView>(R.id.oauthWebView)
        assertEquals("https://sign-in.test/start", shadowOf(webView).lastLoadedUrl)

        val bridge = shadowOf(webView).getJavascriptInterface(WebViewAuthFragment.BRIDGE_NAME)
        bridge.javaClass.getMethod("saveToken", String::class.java)
            .apply { isAccessible = true }
            .invoke(bridge, """{"token":"abc"}""")

        assertEquals("""to-game sendJsonData 88 {"token":"abc"}""", sentToGui88().single())
    }

    @Test
    fun authRedirectDeepLinkReachesTheGame() {
        viewModel.handleAuthRedirect(Intent(Intent.ACTION_VIEW, Uri.parse("com.br.cbt2://oauth?token=abc&token=def")))
        viewModel.handleAuthRedirect(Intent(Intent.ACTION_VIEW, Uri.parse("com.br.cbt2://other?token=xyz")))

        assertEquals("""to-game sendJsonData 88 {"token":"abc"}""", sentToGui88().single())
    }
}
