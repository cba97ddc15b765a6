/*
 * Wraps the root ConstraintLayout of the common_acvivity_dialog layout, which holds an image, a
 * scroll container and four text views. Every inflate path goes through bind, which looks up the
 * six views by ID in declaration order. It throws a NullPointerException naming the first ID it
 * cannot find. A bound instance therefore has all six fields non-null, and they are final.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class CommonAcvivityDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPermissionBlue;

  @NonNull
  public final TextView jojoCustomDialogCancel;

  @NonNull
  public final TextView jojoCustomDialogOk;

  @NonNull
  public final TextView jojoCustomDialogTv;

  @NonNull
  public final NestedScrollView jojoCustomDialogTvScroll;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; instances come only from bind after all six lookups succeed.
   */
  private CommonAcvivityDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPermissionBlue, @NonNull TextView jojoCustomDialogCancel,
      @NonNull TextView jojoCustomDialogOk, @NonNull TextView jojoCustomDialogTv,
      @NonNull NestedScrollView jojoCustomDialogTvScroll, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPermissionBlue = ivPermissionBlue;
    this.jojoCustomDialogCancel = jojoCustomDialogCancel;
    this.jojoCustomDialogOk = jojoCustomDialogOk;
    this.jojoCustomDialogTv = jojoCustomDialogTv;
    this.jojoCustomDialogTvScroll = jojoCustomDialogTvScroll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAcvivityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAcvivityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachment is done by hand below so the inflater
    // returns the layout root.
    View root = inflater.inflate(R.layout.common_acvivity_dialog, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAcvivityDialogBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup. If jojo_custom_dialog_ok were missing, id would still equal
    // R.id.jojo_custom_dialog_ok at the break, and the message would name that entry.
    int id;
    // Any null lookup jumps past the return to the exception; the block is left normally only
    // through the return.
    missingId: {
      id = R.id.iv_permission_blue;
      AppCompatImageView ivPermissionBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionBlue == null) {
        break missingId;
      }

      id = R.id.jojo_custom_dialog_cancel;
      TextView jojoCustomDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (jojoCustomDialogCancel == null) {
        break missingId;
      }

      id = R.id.jojo_custom_dialog_ok;
      TextView jojoCustomDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (jojoCustomDialogOk == null) {
        break missingId;
      }

      id = R.id.jojo_custom_dialog_tv;
      TextView jojoCustomDialogTv = ViewBindings.findChildViewById(rootView, id);
      if (jojoCustomDialogTv == null) {
        break missingId;
      }

      id = R.id.jojo_custom_dialog_tv_scroll;
      NestedScrollView jojoCustomDialogTvScroll = ViewBindings.findChildViewById(rootView, id);
      if (jojoCustomDialogTvScroll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CommonAcvivityDialogBinding((ConstraintLayout) rootView, ivPermissionBlue,
          jojoCustomDialogCancel, jojoCustomDialogOk, jojoCustomDialogTv, jojoCustomDialogTvScroll,
          tvTitle);
    }
    // getResourceName converts the int ID to package:id/entry text so the exception names the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
