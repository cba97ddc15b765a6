/*
 * Holds typed references to the four child views of the dialog_fragment_push_wechat_qr_code
 * layout, whose root is a ConstraintLayout. inflate creates the tree detached from any parent,
 * adds it to the parent if asked, and hands the root to bind. bind resolves each child ID in turn
 * and throws NullPointerException naming the first ID it cannot find. A binding that is returned
 * therefore has every field set.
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

public final class DialogFragmentPushWechatQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivQrCode;

  /**
   * Found through R.id.llDialog, which is camel case unlike the other IDs here. A rename in the
   * layout must match this exact spelling.
   */
  @NonNull
  public final LinearLayoutCompat llDialog;

  @NonNull
  public final AppCompatTextView tvQrCodeTip;

  private DialogFragmentPushWechatQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivQrCode,
      @NonNull LinearLayoutCompat llDialog, @NonNull AppCompatTextView tvQrCodeTip) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivQrCode = ivQrCode;
    this.llDialog = llDialog;
    this.tvQrCodeTip = tvQrCodeTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPushWechatQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPushWechatQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout attributes can resolve against it; attaching
    // happens in the next step.
    View root = inflater.inflate(R.layout.dialog_fragment_push_wechat_qr_code, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPushWechatQrCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each one sets id first. A null result breaks out with id
    // still holding that view's ID, so a missing iv_qr_code is reported even when tv_qr_code_tip
    // is also gone.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      AppCompatImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.llDialog;
      LinearLayoutCompat llDialog = ViewBindings.findChildViewById(rootView, id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_tip;
      AppCompatTextView tvQrCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeTip == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new DialogFragmentPushWechatQrCodeBinding((ConstraintLayout) rootView, ivClose,
          ivQrCode, llDialog, tvQrCodeTip);
    }
    // Builds the message from the resource name of the first missing ID, not from its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
