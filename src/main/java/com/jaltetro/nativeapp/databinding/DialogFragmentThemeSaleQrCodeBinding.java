/*
 * Binds the three child views of the dialog_fragment_theme_sale_qr_code layout, whose root is a
 * FrameLayout. inflate builds the tree without attaching it, optionally adds it to a parent, and
 * calls bind. bind finds each child by ID and throws NullPointerException naming the first one
 * absent.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

/**
 * getRoot returns the FrameLayout typed as such, so callers get its API without casting.
 */
public final class DialogFragmentThemeSaleQrCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivQrCode;

  @NonNull
  public final AppCompatTextView tvQrCodeTip;

  private DialogFragmentThemeSaleQrCodeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivQrCode,
      @NonNull AppCompatTextView tvQrCodeTip) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivQrCode = ivQrCode;
    this.tvQrCodeTip = tvQrCodeTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentThemeSaleQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is standalone until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentThemeSaleQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachment is requested; attaching is done separately
    // so that bind always gets the layout root.
    View root = inflater.inflate(R.layout.dialog_fragment_theme_sale_qr_code, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentThemeSaleQrCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go iv_close, iv_qr_code, tv_qr_code_tip. id always holds the ID being searched, so
    // breaking out leaves the first missing one in it.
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

      id = R.id.tv_qr_code_tip;
      AppCompatTextView tvQrCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeTip == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, or ClassCastException is thrown.
      return new DialogFragmentThemeSaleQrCodeBinding((FrameLayout) rootView, ivClose, ivQrCode,
          tvQrCodeTip);
    }
    // The exception message holds the resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
