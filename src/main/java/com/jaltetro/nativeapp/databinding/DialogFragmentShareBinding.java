/*
 * Wraps the twelve child views of the dialog_fragment_share layout in typed public fields under a
 * ConstraintLayout root. The two inflate overloads create the tree and delegate to bind. bind
 * resolves every child by ID in a fixed order and passes them all to the private constructor in
 * that same order. If any lookup returns null, bind stops at that view and throws
 * NullPointerException carrying its resource name, so a binding never holds a partial set of
 * views.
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

/**
 * Immutable after construction: every view field is public and final, and getRoot exposes the
 * root.
 */
public final class DialogFragmentShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as AppCompatTextView, not as a button type, so clicks are handled through the
   * ordinary View listener API.
   */
  @NonNull
  public final AppCompatTextView btWechatCircle;

  /**
   * Same widget type as btWechatCircle, with its own ID, bt_wechat_person.
   */
  @NonNull
  public final AppCompatTextView btWechatPerson;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivShareDesc;

  @NonNull
  public final AppCompatImageView ivShareLogo;

  @NonNull
  public final AppCompatImageView ivShareQrCode;

  @NonNull
  public final AppCompatImageView ivShareTitle;

  @NonNull
  public final AppCompatImageView ivTopicPhoto;

  /**
   * A LinearLayoutCompat container rather than a leaf widget, so its own children are not bound
   * here.
   */
  @NonNull
  public final LinearLayoutCompat llShareMenu;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * Parameters come in the same order bind resolves them. Adding a view means updating the field
   * list, this signature and the call in bind together.
   */
  private DialogFragmentShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btWechatCircle, @NonNull AppCompatTextView btWechatPerson,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivShareDesc, @NonNull AppCompatImageView ivShareLogo,
      @NonNull AppCompatImageView ivShareQrCode, @NonNull AppCompatImageView ivShareTitle,
      @NonNull AppCompatImageView ivTopicPhoto, @NonNull LinearLayoutCompat llShareMenu,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvUserName) {
    this.rootView = rootView;
    this.btWechatCircle = btWechatCircle;
    this.btWechatPerson = btWechatPerson;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivShareDesc = ivShareDesc;
    this.ivShareLogo = ivShareLogo;
    this.ivShareQrCode = ivShareQrCode;
    this.ivShareTitle = ivShareTitle;
    this.ivTopicPhoto = ivTopicPhoto;
    this.llShareMenu = llShareMenu;
    this.tvDescription = tvDescription;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the result is not added to any
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is the layout's own root, not parent; parent only guides
    // layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_share, parent, false);
    if (attachToParent) {
      // Adding the root to parent requires parent to be non-null when attachToParent is true, or
      // addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentShareBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twelve lookups assigns id before searching, and a null result breaks out with id
    // unchanged. For example, if both iv_avatar and tv_user_name are missing, the message names
    // iv_avatar, because it is checked third and tv_user_name twelfth.
    missingId: {
      id = R.id.bt_wechat_circle;
      AppCompatTextView btWechatCircle = ViewBindings.findChildViewById(rootView, id);
      if (btWechatCircle == null) {
        break missingId;
      }

      id = R.id.bt_wechat_person;
      AppCompatTextView btWechatPerson = ViewBindings.findChildViewById(rootView, id);
      if (btWechatPerson == null) {
        break missingId;
      }

      // A missing iv_avatar stops the sequence here, so the views after it are never looked up.
      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_share_desc;
      AppCompatImageView ivShareDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivShareDesc == null) {
        break missingId;
      }

      id = R.id.iv_share_logo;
      AppCompatImageView ivShareLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivShareLogo == null) {
        break missingId;
      }

      id = R.id.iv_share_qr_code;
      AppCompatImageView ivShareQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivShareQrCode == null) {
        break missingId;
      }

      id = R.id.iv_share_title;
      AppCompatImageView ivShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivShareTitle == null) {
        break missingId;
      }

      id = R.id.iv_topic_photo;
      AppCompatImageView ivTopicPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicPhoto == null) {
        break missingId;
      }

      id = R.id.ll_share_menu;
      LinearLayoutCompat llShareMenu = ViewBindings.findChildViewById(rootView, id);
      if (llShareMenu == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogFragmentShareBinding((ConstraintLayout) rootView, btWechatCircle,
          btWechatPerson, ivAvatar, ivBack, ivShareDesc, ivShareLogo, ivShareQrCode, ivShareTitle,
          ivTopicPhoto, llShareMenu, tvDescription, tvUserName);
    }
    // Resolves the integer ID to its resource name for the message. The label missingId and this
    // String do not clash, since labels are a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
