/*
 * Covers both ways a sign-in token reaches the game: the page in WebViewAuthFragment calling its
 * JavaScript bridge, and an auth redirect deep link handed to AuthViewModel. Each path must write
 * a single sendJsonData 88 line to the file GameStubOutput reads, and the WebView's client decides
 * which links stay in the WebView and which open outside it. The activity and its AuthViewModel
 * exist before each test runs.
 */
package com.norvavex.bronline.launcher.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.`when`
import org.mockito.Mockito.mock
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
            // ViewModelProvider keeps this instance in the activity's store, so later lookups of
            // AuthViewModel there return it rather than building one with another factory.
            AuthViewModel(LocalNotification(graph.app), StringResource(graph.app), graph.manager)
        }
    })[AuthViewModel::class.java]

    /**
     * Idles the main looper first so sends posted there have reached the output file before the
     * lines are filtered.
     */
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
        // The bridge object registered under BRIDGE_NAME has its saveToken called reflectively
        // with the token JSON, as page script would call it.
        bridge.javaClass.getMethod("saveToken", String::class.java)
            .apply { isAccessible = true }
            .invoke(bridge, """{"token":"abc"}""")

        assertEquals("""to-game sendJsonData 88 {"token":"abc"}""", sentToGui88().single())

        // The sign-in site's own pages load in the WebView; another site's page opens in a tab.
        val client = shadowOf(webView).webViewClient
        // The mocked request stubs only its url; false means the WebView loads the page itself,
        // true means the client took the link over.
        fun navigateTo(url: String) = client.shouldOverrideUrlLoading(
            webView, mock(WebResourceRequest::class.java).also { `when`(it.url).thenReturn(Uri.parse(url)) }
        )
        assertFalse(navigateTo("https://sign-in.test/next"))
        assertTrue(navigateTo("https://other.test/page"))
        // The taken-over link is started as an activity whose data is that same uri.
        assertEquals(Uri.parse("https://other.test/page"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun authRedirectDeepLinkReachesTheGame() {
        // Of the repeated token parameters only the first, abc, is forwarded; the second link has
        // host other and sends nothing, so single() holds.
        viewModel.handleAuthRedirect(Intent(Intent.ACTION_VIEW, Uri.parse("com.br.cbt2://oauth?token=abc&token=def")))
        viewModel.handleAuthRedirect(Intent(Intent.ACTION_VIEW, Uri.parse("com.br.cbt2://other?token=xyz")))

        assertEquals("""to-game sendJsonData 88 {"token":"abc"}""", sentToGui88().single())
    }
}
