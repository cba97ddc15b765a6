/*
 * Wraps the root of the activity_login layout and holds typed references to fourteen of its
 * descendant views plus the root itself. Either inflate overload inflates the layout and passes
 * the root to bind, or a caller can call bind directly on an already inflated view. bind looks up
 * each view by ID in a fixed order and throws a NullPointerException naming the first ID it cannot
 * find. Every public field of a constructed instance is therefore non-null and final.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;
import com.jaltetro.nativeapp.feature.login.widget.LoginResultView;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Same object as flRoot; getRoot returns it with its concrete type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btLoginTest;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this is the layout root rather
   * than a child.
   */
  @NonNull
  public final ConstraintLayout flRoot;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final Guideline glWechat;

  @NonNull
  public final Guideline glWechatQrCode;

  @NonNull
  public final AppCompatImageView ivAgreementSelect;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivLoginUninstallWechat;

  @NonNull
  public final AppCompatImageView ivLoginWechat;

  @NonNull
  public final AppCompatImageView ivLoginWechatQrCode;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final AppCompatTextView tvTouristMode;

  @NonNull
  public final AppCompatTextView tvVersionTips;

  @NonNull
  public final LoginResultView vLoginResult;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a view.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btLoginTest, @NonNull ConstraintLayout flRoot,
      @NonNull Guideline glTop, @NonNull Guideline glWechat, @NonNull Guideline glWechatQrCode,
      @NonNull AppCompatImageView ivAgreementSelect, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivCover, @NonNull AppCompatImageView ivLoginUninstallWechat,
      @NonNull AppCompatImageView ivLoginWechat, @NonNull AppCompatImageView ivLoginWechatQrCode,
      @NonNull AppCompatTextView tvAgreement, @NonNull AppCompatTextView tvTouristMode,
      @NonNull AppCompatTextView tvVersionTips, @NonNull LoginResultView vLoginResult) {
    this.rootView = rootView;
    this.btLoginTest = btLoginTest;
    this.flRoot = flRoot;
    this.glTop = glTop;
    this.glWechat = glWechat;
    this.glWechatQrCode = glWechatQrCode;
    this.ivAgreementSelect = ivAgreementSelect;
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    this.ivLoginUninstallWechat = ivLoginUninstallWechat;
    this.ivLoginWechat = ivLoginWechat;
    this.ivLoginWechatQrCode = ivLoginWechatQrCode;
    this.tvAgreement = tvAgreement;
    this.tvTouristMode = tvTouristMode;
    this.tvVersionTips = tvVersionTips;
    this.vLoginResult = vLoginResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is always
    // false here because with true LayoutInflater would return the parent instead of the layout
    // root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attaching by hand afterwards keeps the layout root as the value to bind; parent must be
    // non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the ID of the first view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this block to the exception below; the block is left
    // normally only through the return.
    missingId: {
      id = R.id.bt_login_test;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants, so
      // a view with this ID on the root itself is not matched.
      AppCompatButton btLoginTest = ViewBindings.findChildViewById(rootView, id);
      if (btLoginTest == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a layout whose root is not a ConstraintLayout
      // fails here with a ClassCastException, not with the missing-view message.
      ConstraintLayout flRoot = (ConstraintLayout) rootView;

      id = R.id.gl_top;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.gl_wechat;
      Guideline glWechat = ViewBindings.findChildViewById(rootView, id);
      if (glWechat == null) {
        break missingId;
      }

      id = R.id.gl_wechat_qr_code;
      Guideline glWechatQrCode = ViewBindings.findChildViewById(rootView, id);
      if (glWechatQrCode == null) {
        break missingId;
      }

      id = R.id.iv_agreement_select;
      AppCompatImageView ivAgreementSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreementSelect == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_login_uninstall_wechat;
      AppCompatImageView ivLoginUninstallWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginUninstallWechat == null) {
        break missingId;
      }

      id = R.id.iv_login_wechat;
      AppCompatImageView ivLoginWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginWechat == null) {
        break missingId;
      }

      id = R.id.iv_login_wechat_qr_code;
      AppCompatImageView ivLoginWechatQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginWechatQrCode == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      AppCompatTextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_tourist_mode;
      AppCompatTextView tvTouristMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTouristMode == null) {
        break missingId;
      }

      id = R.id.tv_version_tips;
      AppCompatTextView tvVersionTips = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionTips == null) {
        break missingId;
      }

      id = R.id.v_login_result;
      LoginResultView vLoginResult = ViewBindings.findChildViewById(rootView, id);
      if (vLoginResult == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view; rootView is passed both as the
      // root and as flRoot.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btLoginTest, flRoot, glTop,
          glWechat, glWechatQrCode, ivAgreementSelect, ivBack, ivCover, ivLoginUninstallWechat,
          ivLoginWechat, ivLoginWechatQrCode, tvAgreement, tvTouristMode, tvVersionTips,
          vLoginResult);
    }
    // Turns the numeric ID into a name of the form package:id/entry, for example ending in
    // id/gl_top when that guideline is absent, so the message names the layout entry rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
