/*
 * Binds the dialog_fragment_follow_gzh_choice layout: a ConstraintLayout root with two
 * AppCompatImageViews, three plain Views, a LinearLayoutCompat and three AppCompatTextViews.
 * inflate creates the tree and delegates to bind. bind resolves the nine IDs one after another
 * inside a labeled block. The first absent ID breaks out of the block and ends in a
 * NullPointerException that carries that ID's resource name. Success produces an object whose
 * public fields point into the same view tree as getRoot.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class DialogFragmentFollowGzhChoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  /**
   * Declared as plain View, so callers get only View methods without a cast. The layout may use
   * any View subclass for this ID.
   */
  @NonNull
  public final View guideHorizontal;

  @NonNull
  public final View guidePanel;

  @NonNull
  public final View guideVertical;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * The name matches the ID linearLayoutCompat, and the field is typed to that class, so a view of
   * another class under this ID fails at binding.
   */
  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final AppCompatTextView tvAgree;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, and only bind calls it, with arguments it has already checked for null.
   */
  private DialogFragmentFollowGzhChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull View guideHorizontal,
      @NonNull View guidePanel, @NonNull View guideVertical, @NonNull AppCompatImageView ivClose,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull AppCompatTextView tvAgree,
      @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.guideHorizontal = guideHorizontal;
    this.guidePanel = guidePanel;
    this.guideVertical = guideVertical;
    this.ivClose = ivClose;
    this.linearLayoutCompat = linearLayoutCompat;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentFollowGzhChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attachment, so the root keeps no parent's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentFollowGzhChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters. The view is never
    // attached here with inflate's own flag.
    View root = inflater.inflate(R.layout.dialog_fragment_follow_gzh_choice, parent, false);
    if (attachToParent) {
      // Attachment is explicit and depends on attachToParent, so parent must be non-null whenever
      // the flag is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentFollowGzhChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The nine checks run in field order. With appCompatImageView and guide_horizontal present
      // but guide_panel absent, id ends as R.id.guide_panel, and the later six IDs are never
      // looked up.
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.guide_horizontal;
      // Any view class satisfies this lookup, so only the ID's presence is checked.
      View guideHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guideHorizontal == null) {
        break missingId;
      }

      id = R.id.guide_panel;
      View guidePanel = ViewBindings.findChildViewById(rootView, id);
      if (guidePanel == null) {
        break missingId;
      }

      id = R.id.guide_vertical;
      View guideVertical = ViewBindings.findChildViewById(rootView, id);
      if (guideVertical == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      // tv_agree, tv_cancel and tv_title also appear in the choice layout's binding. Each binding
      // resolves them within its own root, so the shared IDs do not conflict.
      id = R.id.tv_agree;
      AppCompatTextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded. It also requires rootView to be a ConstraintLayout,
      // or the cast throws.
      return new DialogFragmentFollowGzhChoiceBinding((ConstraintLayout) rootView, appCompatImageView,
          guideHorizontal, guidePanel, guideVertical, ivClose, linearLayoutCompat, tvAgree,
          tvCancel, tvTitle);
    }
    // The local name missingId shadows the block label. Code after the block sees only the string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
