/*
 * Binds the popup window layout, whose root FrameLayout is itself the only view exposed. inflate
 * inflates the layout, attaches it to a parent on request and calls bind, which does no child
 * lookups.
 */
package com.norvavex.bronline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvavex.bronline.R;

public final class PopupwindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout popuplayout;

  private PopupwindowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout popuplayout) {
    this.rootView = rootView;
    this.popuplayout = popuplayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowBinding bind(@NonNull View rootView) {
    // With no child lookup to fail on, this explicit check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself becomes popuplayout, so popuplayout and getRoot return the same object; a
    // root that is not a FrameLayout throws ClassCastException here.
    FrameLayout popuplayout = (FrameLayout) rootView;

    return new PopupwindowBinding((FrameLayout) rootView, popuplayout);
  }
}
