/*
 * Drives the support manager built by SupportGraph the way the game and the app's link handling
 * do, then checks which Helpshift screen it starts. Each test builds a live activity first,
 * because the started intent is read from that activity's shadow after the main looper has been
 * run forward.
 */
package com.norvavex.bronline.launcher.di

import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import com.helpshift.HelpshiftScreenActivity
import com.norvavex.bronline.game.core.JNIActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpshiftManagerTest {
    private val graph = SupportGraph()

    private fun openedScreen(activity: ComponentActivity): Pair<String?, String?> {
        // Advances the paused main looper by five seconds of its clock, so work the manager posts
        // with a delay has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(HelpshiftScreenActivity::class.java.name, intent.component?.className)
        return intent.getStringExtra(HelpshiftScreenActivity.EXTRA_SCREEN) to
            intent.getStringExtra(HelpshiftScreenActivity.EXTRA_ID)
    }

    @Test
    fun gameOpensTheSupportConversation() {
        val activity = Robolectric.buildActivity(JNIActivity::class.java).setup().get()

        graph.manager.callFromNative("showSupportFromNative", "src_menu")

        assertEquals("Conversation" to null, openedScreen(activity))
    }

    @Test
    fun supportDeepLinkOpensTheFaqSectionAndOtherLinksPass() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The link shape is the one HelpshiftModuleKt names.
        val constants = Class.forName("com.norvavex.bronline.launcher.di.HelpshiftModuleKt")
        // Top-level constants compile to static fields on the file class, so each is read with a
        // null receiver.
        fun constant(name: String) = constants.getDeclaredField(name).apply { isAccessible = true }.get(null)
        val scheme = constant("SUPPORT_DEEP_LINK_SCHEME")
        val host = constant("SUPPORT_DEEP_LINK_HOST")

        // Right scheme but host news: the link is not handled and false leaves it to other
        // handlers; only the named host opens a screen, with section_id 12 as the id extra.
        assertFalse(graph.manager.handleDeepLink(activity, Uri.parse("$scheme://news/faq?section_id=12")))
        assertTrue(graph.manager.handleDeepLink(activity, Uri.parse("$scheme://$host/faq?section_id=12")))

        assertEquals("FAQ section" to "12", openedScreen(activity))
    }
}
