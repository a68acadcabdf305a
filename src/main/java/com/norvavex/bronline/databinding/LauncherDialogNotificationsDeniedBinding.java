/*
 * Binds the dialog shown when notifications are denied, exposing its OK button, title, description
 * and title divider as typed fields. The inflate overloads inflate the layout, attach it to a
 * parent only on request, and delegate to bind. bind looks up all four children by ID in a fixed
 * order and throws on the first one absent, so every field of a returned binding is non-null. The
 * layout root must be a ConstraintLayout.
 */
package com.norvavex.bronline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvavex.bronline.R;

public final class LauncherDialogNotificationsDeniedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonOk;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final View viewTitleLine;

  private LauncherDialogNotificationsDeniedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonOk, @NonNull TextView textViewDescription,
      @NonNull TextView textViewTitle, @NonNull View viewTitleLine) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
    this.viewTitleLine = viewTitleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LauncherDialogNotificationsDeniedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LauncherDialogNotificationsDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of inflation because inflating with attach true would return the
    // parent, not this layout's root.
    View root = inflater.inflate(R.layout.launcher_dialog_notifications_denied, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LauncherDialogNotificationsDeniedBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // Order matters for the error: with both text_view_title and view_title_line missing, the
      // exception names text_view_title because it is checked first.
      id = R.id.button_ok;
      AppCompatButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view_title_line;
      // Typed as a plain View, so any widget with this ID satisfies the lookup.
      View viewTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTitleLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new LauncherDialogNotificationsDeniedBinding((ConstraintLayout) rootView, buttonOk,
          textViewDescription, textViewTitle, viewTitleLine);
    }
    // Resolves the numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
