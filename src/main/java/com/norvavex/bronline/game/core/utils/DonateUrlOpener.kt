/*
 * Opens a donation URL in an in-app web view dialog. The public open call passes everything to a
 * private helper, which builds the dialog fragment with the URL and optional close callback and
 * shows it on the given fragment manager under a fixed tag. If this throws, the error is logged
 * and a long toast is shown.
 */
package com.norvavex.bronline.game.core.utils

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.donate.DonateWebViewDialogFragment

object DonateUrlOpener {
    private const val TAG = "DonateUrlOpener"
    private const val TAG_WEB_VIEW = "DonateWebView"

    private fun openWebView(
        context: Context,
        parentFragmentManager: FragmentManager,
        url: String,
        onClosed: (() -> Unit)?,
    ) {
        try {
            crashlyticsLog("[$TAG] web view activate")
            val fragment = DonateWebViewDialogFragment(
                url = url,
                onClosed = onClosed,
            )
            fragment.show(parentFragmentManager, TAG_WEB_VIEW)
            return
        }
        catch (e: Exception) {
            // Every exception is caught here and not rethrown, so callers of open get no signal
            // that the dialog failed to appear.
            crashlyticsLog("[$TAG] Error open web view $TAG_WEB_VIEW: $e")
            Toast.makeText(
                context,
                context.getString(R.string.error_message_about_browser),
                Toast.LENGTH_LONG
            ).show()
            return
        }
    }

    fun open(
        context: Context,
        parentFragmentManager: FragmentManager,
        url: String,
        onClosed: (() -> Unit)? = null,
    ) {
        openWebView(context, parentFragmentManager, url, onClosed)
    }
}
