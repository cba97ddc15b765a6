/*
 * Binds the dialog_fragment_follow_gzh_qr_code layout: a ConstraintLayout root with three
 * AppCompatImageViews, two Buttons, two LinearLayoutCompats, three plain Views and an
 * AppCompatTextView. Creating a binding always ends in bind. inflate builds the tree first, or a
 * caller passes an existing root straight to bind. bind looks up eleven IDs in order and returns
 * an instance only when all are found. Otherwise it throws a NullPointerException with the
 * resource name of the first absent ID.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class DialogFragmentFollowGzhQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final View guideHorizontal;

  @NonNull
  public final View guidePanel;

  @NonNull
  public final View guideVertical;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Typed as Button, so a view under iv_no of an unrelated class throws ClassCastException during
   * bind.
   */
  @NonNull
  public final Button ivNo;

  /**
   * Also a Button, checked right after ivNo.
   */
  @NonNull
  public final Button ivOk;

  @NonNull
  public final AppCompatImageView ivQrCode;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  /**
   * Bound separately from linearLayoutCompat. Both must exist in the layout, each under its own
   * ID.
   */
  @NonNull
  public final LinearLayoutCompat llBtnGroup;

  @NonNull
  public final AppCompatTextView tvQrCodeTip;

  /**
   * Private, so the non-null guarantee on all eleven fields depends on bind being the only caller.
   */
  private DialogFragmentFollowGzhQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull View guideHorizontal,
      @NonNull View guidePanel, @NonNull View guideVertical, @NonNull AppCompatImageView ivClose,
      @NonNull Button ivNo, @NonNull Button ivOk, @NonNull AppCompatImageView ivQrCode,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull LinearLayoutCompat llBtnGroup,
      @NonNull AppCompatTextView tvQrCodeTip) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.guideHorizontal = guideHorizontal;
    this.guidePanel = guidePanel;
    this.guideVertical = guideVertical;
    this.ivClose = ivClose;
    this.ivNo = ivNo;
    this.ivOk = ivOk;
    this.ivQrCode = ivQrCode;
    this.linearLayoutCompat = linearLayoutCompat;
    this.llBtnGroup = llBtnGroup;
    this.tvQrCodeTip = tvQrCodeTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentFollowGzhQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container. The caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentFollowGzhQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the view is added to parent below,
    // and parent must not be null then.
    View root = inflater.inflate(R.layout.dialog_fragment_follow_gzh_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentFollowGzhQrCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The labeled block lets any failed lookup jump straight to the error path, and id records
      // which lookup that was. For example, if every view up to iv_close exists but iv_no does
      // not, the error names iv_no.
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.guide_horizontal;
      // Typed as plain View, so only the ID's presence is checked, not the view's class.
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

      id = R.id.iv_no;
      Button ivNo = ViewBindings.findChildViewById(rootView, id);
      if (ivNo == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      Button ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      // ivQrCode is checked after both buttons. A layout missing both iv_ok and iv_qr_code reports
      // iv_ok.
      AppCompatImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.ll_btn_group;
      LinearLayoutCompat llBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (llBtnGroup == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_tip;
      AppCompatTextView tvQrCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeTip == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The root must be a ConstraintLayout for the
      // cast to hold.
      return new DialogFragmentFollowGzhQrCodeBinding((ConstraintLayout) rootView, appCompatImageView,
          guideHorizontal, guidePanel, guideVertical, ivClose, ivNo, ivOk, ivQrCode,
          linearLayoutCompat, llBtnGroup, tvQrCodeTip);
    }
    // Reached only through a break, so id always holds an ID that was looked up and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
