/*
 * Binds the dialog_fragment_agreement layout, whose root is a ConstraintLayout, to eight typed
 * child fields. These are text views for the title, content and actions, a background image, a
 * button group and a scroll container. Either inflate method inflates the layout and delegates to
 * bind. bind looks up each child by id in a fixed order and returns an instance only when all
 * eight are found, so callers can use getRoot and every field without null checks.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class DialogFragmentAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as an AppCompatTextView, the same type bind looks it up as, so text methods apply to
   * it and image methods do not.
   */
  @NonNull
  public final AppCompatTextView ivAgree;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final LinearLayoutCompat llBtnGroup;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvDisagreeExit;

  @NonNull
  public final AppCompatTextView tvReadAgreement;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Arguments are positional, and five of them share the type AppCompatTextView, so swapping two
   * of them would still compile but bind the wrong views.
   */
  private DialogFragmentAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView ivAgree, @NonNull AppCompatImageView ivBg,
      @NonNull LinearLayoutCompat llBtnGroup, @NonNull NestedScrollView svContent,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvDisagreeExit,
      @NonNull AppCompatTextView tvReadAgreement, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivAgree = ivAgree;
    this.ivBg = ivBg;
    this.llBtnGroup = llBtnGroup;
    this.svContent = svContent;
    this.tvContent = tvContent;
    this.tvDisagreeExit = tvDisagreeExit;
    this.tvReadAgreement = tvReadAgreement;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here lets parent supply layout params without the inflater adding the view. The
    // check below does the adding, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAgreementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The eight lookups run in this order. If tv_content and tv_title are both missing, the
      // break from tv_content comes first and only tv_content is named in the error.
      id = R.id.iv_agree;
      AppCompatTextView ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.ivBg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ll_btn_group;
      LinearLayoutCompat llBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (llBtnGroup == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_disagree_exit;
      AppCompatTextView tvDisagreeExit = ViewBindings.findChildViewById(rootView, id);
      if (tvDisagreeExit == null) {
        break missingId;
      }

      id = R.id.tv_read_agreement;
      AppCompatTextView tvReadAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvReadAgreement == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, and none of the lookups above checks
      // its type.
      return new DialogFragmentAgreementBinding((ConstraintLayout) rootView, ivAgree, ivBg,
          llBtnGroup, svContent, tvContent, tvDisagreeExit, tvReadAgreement, tvTitle);
    }
    // getResourceName turns the int id back into a readable name ending in id/ plus the entry,
    // such as id/tv_disagree_exit, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
