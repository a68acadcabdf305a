/*
 * Gives typed access to the views of fragment_gasman_game_9. Either inflate overload inflates the
 * layout and passes its root to bind(). bind() looks up each required child by ID in field order
 * and builds the binding only when every one is found. The first absent ID ends the lookup and is
 * reported in a NullPointerException, so a half-filled binding never exists. Callers reach the
 * level's views through the public final fields and the root through getRoot().
 */
package com.norvavex.bronline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvavex.bronline.R;

/**
 * Typed handle on the views of fragment_gasman_game_9: the level's container, its pipes, plots,
 * drop areas and the gas.
 */
public final class FragmentGasmanGame9Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(). It is the view passed to bind(), not a child found
   * by ID.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child FrameLayout with its own ID, separate from rootView even though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout containerRoot;

  @NonNull
  public final ImageView ivAnimationGas;

  /**
   * Each field matches the R.id of the same name, and bind() checks them in the order they are
   * declared here.
   */
  @NonNull
  public final ImageView ivCornerDropArea1;

  @NonNull
  public final ImageView ivCornerDropArea2;

  @NonNull
  public final ImageView ivCornerDropArea3;

  @NonNull
  public final ImageView ivCornerPipeTopPlot;

  @NonNull
  public final ImageView ivCornerPipeTopPlot1;

  @NonNull
  public final ImageView ivCornerPipeTopPlot2;

  @NonNull
  public final ImageView ivCornerPipeTopPlot3;

  @NonNull
  public final ImageView ivCornerStaticPipe1;

  @NonNull
  public final ImageView ivCornerStaticPipe2;

  @NonNull
  public final ImageView ivStraightDropArea1;

  @NonNull
  public final ImageView ivStraightPipeBotPlot;

  @NonNull
  public final ImageView ivStraightPipeBotPlot1;

  @NonNull
  public final ImageView ivTeePipeDropArea1;

  @NonNull
  public final ImageView ivTeePipeMiddlePlot;

  @NonNull
  public final ImageView ivTeePipeMiddlePlot1;

  @NonNull
  public final ImageView ivTeeStaticPipe1;

  /**
   * The three TextViews are checked last, after all seventeen ImageViews.
   */
  @NonNull
  public final TextView tvBotPlot;

  @NonNull
  public final TextView tvMiddlePlot;

  @NonNull
  public final TextView tvTopPlot;

  private FragmentGasmanGame9Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerRoot,
      @NonNull ImageView ivAnimationGas,
      @NonNull ImageView ivCornerDropArea1,
      @NonNull ImageView ivCornerDropArea2,
      @NonNull ImageView ivCornerDropArea3,
      @NonNull ImageView ivCornerPipeTopPlot,
      @NonNull ImageView ivCornerPipeTopPlot1,
      @NonNull ImageView ivCornerPipeTopPlot2,
      @NonNull ImageView ivCornerPipeTopPlot3,
      @NonNull ImageView ivCornerStaticPipe1,
      @NonNull ImageView ivCornerStaticPipe2,
      @NonNull ImageView ivStraightDropArea1,
      @NonNull ImageView ivStraightPipeBotPlot,
      @NonNull ImageView ivStraightPipeBotPlot1,
      @NonNull ImageView ivTeePipeDropArea1,
      @NonNull ImageView ivTeePipeMiddlePlot,
      @NonNull ImageView ivTeePipeMiddlePlot1,
      @NonNull ImageView ivTeeStaticPipe1,
      @NonNull TextView tvBotPlot,
      @NonNull TextView tvMiddlePlot,
      @NonNull TextView tvTopPlot) {
    this.rootView = rootView;
    this.containerRoot = containerRoot;
    this.ivAnimationGas = ivAnimationGas;
    this.ivCornerDropArea1 = ivCornerDropArea1;
    this.ivCornerDropArea2 = ivCornerDropArea2;
    this.ivCornerDropArea3 = ivCornerDropArea3;
    this.ivCornerPipeTopPlot = ivCornerPipeTopPlot;
    this.ivCornerPipeTopPlot1 = ivCornerPipeTopPlot1;
    this.ivCornerPipeTopPlot2 = ivCornerPipeTopPlot2;
    this.ivCornerPipeTopPlot3 = ivCornerPipeTopPlot3;
    this.ivCornerStaticPipe1 = ivCornerStaticPipe1;
    this.ivCornerStaticPipe2 = ivCornerStaticPipe2;
    this.ivStraightDropArea1 = ivStraightDropArea1;
    this.ivStraightPipeBotPlot = ivStraightPipeBotPlot;
    this.ivStraightPipeBotPlot1 = ivStraightPipeBotPlot1;
    this.ivTeePipeDropArea1 = ivTeePipeDropArea1;
    this.ivTeePipeMiddlePlot = ivTeePipeMiddlePlot;
    this.ivTeePipeMiddlePlot1 = ivTeePipeMiddlePlot1;
    this.ivTeeStaticPipe1 = ivTeeStaticPipe1;
    this.tvBotPlot = tvBotPlot;
    this.tvMiddlePlot = tvMiddlePlot;
    this.tvTopPlot = tvTopPlot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root that was inflated or passed to bind(), typed as FrameLayout.
    return rootView;
  }

  @NonNull
  public static FragmentGasmanGame9Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGasmanGame9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so inflate returns the layout's own root rather
    // than the parent, and bind() receives the FrameLayout.
    View root = inflater.inflate(R.layout.fragment_gasman_game_9, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because parent is only used here.
      parent.addView(root);
    }
    // bind() runs after the root is attached, so a missing child throws with the view already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentGasmanGame9Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup. For example, if tvBotPlot is missing, the eighteen
      // lookups before it succeed, the break leaves id as R.id.tvBotPlot, and that name goes into
      // the exception.
      id = R.id.containerRoot;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none has this ID.
      FrameLayout containerRoot = ViewBindings.findChildViewById(rootView, id);
      if (containerRoot == null) {
        break missingId;
      }

      id = R.id.ivAnimationGas;
      ImageView ivAnimationGas = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimationGas == null) {
        break missingId;
      }

      id = R.id.ivCornerDropArea1;
      ImageView ivCornerDropArea1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCornerDropArea1 == null) {
        break missingId;
      }

      id = R.id.ivCornerDropArea2;
      ImageView ivCornerDropArea2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCornerDropArea2 == null) {
        break missingId;
      }

      id = R.id.ivCornerDropArea3;
      ImageView ivCornerDropArea3 = ViewBindings.findChildViewById(rootView, id);
      if (ivCornerDropArea3 == null) {
        break missingId;
      }

      id = R.id.ivCornerPipeTopPlot;
      ImageView ivCornerPipeTopPlot = ViewBindings.findChildViewById(rootView, id);
      if (ivCornerPipeTopPlot == null) {
        break missingId;
      }

      id = R.id.ivCornerPipeTopPlot1;
      ImageView ivCornerPipeTopPlot1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCornerPipeTopPlot1 == null) {
        break missingId;
      }

      id = R.id.ivCornerPipeTopPlot2;
      ImageView ivCornerPipeTopPlot2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCornerPipeTopPlot2 == null) {
        break missingId;
      }

      id = R.id.ivCornerPipeTopPlot3;
      ImageView ivCornerPipeTopPlot3 = ViewBindings.findChildViewById(rootView, id);
      if (ivCornerPipeTopPlot3 == null) {
        break missingId;
      }

      id = R.id.ivCornerStaticPipe1;
      ImageView ivCornerStaticPipe1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCornerStaticPipe1 == null) {
        break missingId;
      }

      id = R.id.ivCornerStaticPipe2;
      ImageView ivCornerStaticPipe2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCornerStaticPipe2 == null) {
        break missingId;
      }

      id = R.id.ivStraightDropArea1;
      ImageView ivStraightDropArea1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStraightDropArea1 == null) {
        break missingId;
      }

      id = R.id.ivStraightPipeBotPlot;
      ImageView ivStraightPipeBotPlot = ViewBindings.findChildViewById(rootView, id);
      if (ivStraightPipeBotPlot == null) {
        break missingId;
      }

      id = R.id.ivStraightPipeBotPlot1;
      ImageView ivStraightPipeBotPlot1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStraightPipeBotPlot1 == null) {
        break missingId;
      }

      id = R.id.ivTeePipeDropArea1;
      ImageView ivTeePipeDropArea1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTeePipeDropArea1 == null) {
        break missingId;
      }

      id = R.id.ivTeePipeMiddlePlot;
      ImageView ivTeePipeMiddlePlot = ViewBindings.findChildViewById(rootView, id);
      if (ivTeePipeMiddlePlot == null) {
        break missingId;
      }

      id = R.id.ivTeePipeMiddlePlot1;
      ImageView ivTeePipeMiddlePlot1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTeePipeMiddlePlot1 == null) {
        break missingId;
      }

      id = R.id.ivTeeStaticPipe1;
      ImageView ivTeeStaticPipe1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTeeStaticPipe1 == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first gap. So if both ivAnimationGas and
      // tvTopPlot are missing, only ivAnimationGas is reported.
      id = R.id.tvBotPlot;
      TextView tvBotPlot = ViewBindings.findChildViewById(rootView, id);
      if (tvBotPlot == null) {
        break missingId;
      }

      id = R.id.tvMiddlePlot;
      TextView tvMiddlePlot = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddlePlot == null) {
        break missingId;
      }

      id = R.id.tvTopPlot;
      TextView tvTopPlot = ViewBindings.findChildViewById(rootView, id);
      if (tvTopPlot == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // FrameLayout, or it throws ClassCastException.
      return new FragmentGasmanGame9Binding((FrameLayout) rootView, containerRoot, ivAnimationGas,
          ivCornerDropArea1, ivCornerDropArea2, ivCornerDropArea3, ivCornerPipeTopPlot,
          ivCornerPipeTopPlot1, ivCornerPipeTopPlot2, ivCornerPipeTopPlot3, ivCornerStaticPipe1,
          ivCornerStaticPipe2, ivStraightDropArea1, ivStraightPipeBotPlot, ivStraightPipeBotPlot1,
          ivTeePipeDropArea1, ivTeePipeMiddlePlot, ivTeePipeMiddlePlot1, ivTeeStaticPipe1,
          tvBotPlot, tvMiddlePlot, tvTopPlot);
    }
    // getResourceName puts the ID's resource name in the message instead of its int value.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets this exception rather than a binding with a null child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
