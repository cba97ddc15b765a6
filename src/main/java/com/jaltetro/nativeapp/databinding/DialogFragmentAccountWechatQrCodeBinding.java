/*
 * Binds the dialog_fragment_account_wechat_qr_code layout, turning two image views (ivClose, ivQr)
 * and two text views (tvDesc, tvWechat) into typed fields on one object. Control runs from inflate
 * to bind, or straight into bind with a root the caller already has. bind returns only when all
 * four children are present under that root.
 */
package com.jaltetro.nativeapp.databinding;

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

import com.jaltetro.nativeapp.R;

public final class DialogFragmentAccountWechatQrCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvWechat;

  private DialogFragmentAccountWechatQrCodeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivQr, @NonNull TextView tvDesc,
      @NonNull TextView tvWechat) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivQr = ivQr;
    this.tvDesc = tvDesc;
    this.tvWechat = tvWechat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAccountWechatQrCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attaching. The caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAccountWechatQrCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_account_wechat_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAccountWechatQrCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_close;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. If rootView is not a ViewGroup, every lookup returns null and iv_close is the id
      // reported.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      TextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      return new DialogFragmentAccountWechatQrCodeBinding((FrameLayout) rootView, ivClose, ivQr,
          tvDesc, tvWechat);
    }
    // Thrown as NullPointerException so that a layout lacking a required child fails here at bind
    // time, rather than later through a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
