/*
 * Gives typed access to the views of donate_main_layout. bind() looks up the two ComposeViews and
 * the UILayoutDonateDepositCoins child by ID, then wraps them together with the root, cast to
 * FrameLayout. No inflate method is offered, so the caller must inflate the layout or already hold
 * the view.
 */
package com.norvavex.bronline.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvavex.bronline.R;
import com.norvavex.bronline.game.gui.donate.ui.UILayoutDonateDepositCoins;

/**
 * Typed handle on the views of donate_main_layout. Every child field is non-null once bind()
 * returns.
 */
public final class DonateMainLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeViewDonateBlackPass;

  @NonNull
  public final ComposeView composeViewFirstDonateFullScreen;

  @NonNull
  public final UILayoutDonateDepositCoins uiLayoutDonateDepositCoins;

  /**
   * Private, so instances come only from bind(), which has null-checked each view before this
   * runs.
   */
  private DonateMainLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeViewDonateBlackPass,
      @NonNull ComposeView composeViewFirstDonateFullScreen,
      @NonNull UILayoutDonateDepositCoins uiLayoutDonateDepositCoins) {
    this.rootView = rootView;
    this.composeViewDonateBlackPass = composeViewDonateBlackPass;
    this.composeViewFirstDonateFullScreen = composeViewFirstDonateFullScreen;
    this.uiLayoutDonateDepositCoins = uiLayoutDonateDepositCoins;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The same view that was passed to bind(), typed as FrameLayout.
    return rootView;
  }

  @NonNull
  public static DonateMainLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID whose view was not found.
    int id;
    missingId: {
      id = R.id.composeViewDonateBlackPass;
      ComposeView composeViewDonateBlackPass = ViewBindings.findChildViewById(rootView, id);
      if (composeViewDonateBlackPass == null) {
        break missingId;
      }

      id = R.id.composeViewFirstDonateFullScreen;
      ComposeView composeViewFirstDonateFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (composeViewFirstDonateFullScreen == null) {
        break missingId;
      }

      id = R.id.uiLayoutDonateDepositCoins;
      UILayoutDonateDepositCoins uiLayoutDonateDepositCoins = ViewBindings.findChildViewById(rootView, id);
      if (uiLayoutDonateDepositCoins == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. A root of any other type throws
      // ClassCastException here.
      return new DonateMainLayoutBinding((FrameLayout) rootView, composeViewDonateBlackPass,
          composeViewFirstDonateFullScreen, uiLayoutDonateDepositCoins);
    }
    // Reached only through a break. getResourceName turns the int ID into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown so that no binding with a null child is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
