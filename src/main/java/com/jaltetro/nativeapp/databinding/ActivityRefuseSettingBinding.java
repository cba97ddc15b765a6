/*
 * Wraps the root ConstraintLayout of the activity_refuse_setting layout with typed references to
 * one image view and four text views. Either inflate overload inflates the layout and passes the
 * root to bind. bind finds each view by ID and throws a NullPointerException naming the first one
 * missing, so a returned instance has all fields set.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class ActivityRefuseSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvOpenPermission;

  @NonNull
  public final AppCompatTextView tvPermissionDesc;

  @NonNull
  public final AppCompatTextView tvUse;

  @NonNull
  public final AppCompatTextView tvUseWithPermission;

  /**
   * Private; only bind calls it, after all five lookups have succeeded.
   */
  private ActivityRefuseSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView tvOpenPermission,
      @NonNull AppCompatTextView tvPermissionDesc, @NonNull AppCompatTextView tvUse,
      @NonNull AppCompatTextView tvUseWithPermission) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvOpenPermission = tvOpenPermission;
    this.tvPermissionDesc = tvPermissionDesc;
    this.tvUse = tvUse;
    this.tvUseWithPermission = tvUseWithPermission;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRefuseSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRefuseSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below so this call returns the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_refuse_setting, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRefuseSettingBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on a break, it names the first absent view. If tv_use and
    // tv_use_with_permission are both missing, the message names tv_use because it is checked
    // first.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_open_permission;
      AppCompatTextView tvOpenPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenPermission == null) {
        break missingId;
      }

      id = R.id.tv_permission_desc;
      AppCompatTextView tvPermissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDesc == null) {
        break missingId;
      }

      id = R.id.tv_use;
      AppCompatTextView tvUse = ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      id = R.id.tv_use_with_permission;
      AppCompatTextView tvUseWithPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvUseWithPermission == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityRefuseSettingBinding((ConstraintLayout) rootView, ivBack,
          tvOpenPermission, tvPermissionDesc, tvUse, tvUseWithPermission);
    }
    // getResourceName yields a package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
