/*
 * Shows a URL in a WebView inside a full-screen dialog, with a close button and a progress bar
 * that shows while a page loads. The binding lives from onCreateView to onDestroyView.
 * onViewCreated sets up the WebView and starts the load, and onDismiss calls the opener back.
 */
package com.norvavex.bronline.game.gui.donate

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.norvavex.bronline.databinding.DonateWebviewDialogFragmentBinding

/**
 * The donate site's payment page in a full-screen dialog. onClosed runs once the dialog is
 * dismissed, whether or not anything was paid.
 */
class DonateWebViewDialogFragment(
    private val url: String,
    private val onClosed: (() -> Unit)?,
) : DialogFragment() {

    private var binding: DonateWebviewDialogFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate, before the dialog is built, so the dialog gets the full-screen
        // theme with no title.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = DonateWebviewDialogFragmentBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView sets the binding just before this, so the early return only guards the
        // nullable field.
        val binding = binding ?: return
        binding.ibClose.setOnClickListener { dismiss() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        // Setting a client keeps page loads, including redirects, inside this WebView. It also
        // shows the progress bar when each page starts and hides it when each page finishes.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                binding.progressBar.visibility = View.GONE
            }
        }
        binding.webView.loadUrl(url)
    }

    override fun onDestroyView() {
        // The WebView is destroyed before the binding is dropped, so its resources are released
        // together with the view.
        binding?.webView?.destroy()
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after the base dismissal, whether the close button or any other dismissal
        // closed the dialog.
        onClosed?.invoke()
    }
}
