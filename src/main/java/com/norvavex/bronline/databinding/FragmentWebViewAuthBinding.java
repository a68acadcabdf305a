/*
 * Binds the web view sign-in layout to typed fields for its web view and progress bar. inflate
 * inflates the layout without attaching it, adds the root to the parent only when asked, and
 * passes the root to bind. bind finds each required child by ID and throws naming the first one
 * absent, so a returned binding never holds a null view.
 */
package com.norvavex.bronline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvavex.bronline.R;

public final class FragmentWebViewAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView oauthWebView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentWebViewAuthBinding(@NonNull FrameLayout rootView, @NonNull WebView oauthWebView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.oauthWebView = oauthWebView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout parameters apply while deferring attachment, since
    // attaching during inflation would return the parent instead of the root.
    View root = inflater.inflate(R.layout.fragment_web_view_auth, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // The web view is checked before the progress bar, so it is the one reported when both are
      // missing.
      id = R.id.oauthWebView;
      WebView oauthWebView = ViewBindings.findChildViewById(rootView, id);
      if (oauthWebView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new FragmentWebViewAuthBinding((FrameLayout) rootView, oauthWebView, progressBar);
    }
    // Converts the ID into its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
