/*
 * Binds the card widget's children, in a layout whose contents are inflated straight into a
 * caller-supplied parent. inflate adds R.layout.widget_vip_card_view to that parent and then binds
 * against the parent itself, so getRoot returns the parent, not a separate inflated view. bind
 * finds three required children by ID and fails with a NullPointerException naming the first one
 * absent.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jaltetro.nativeapp.R;

import e.k.a;

public final class WidgetVipCardViewBinding implements a {

  /**
   * Held as a plain View because the root is whatever container the content was bound against;
   * nothing is cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvName;

  private WidgetVipCardViewBinding(@NonNull View rootView, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVipCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the content is inflated into it and it becomes the bound root;
    // the check reports a null parent as "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.widget_vip_card_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetVipCardViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new WidgetVipCardViewBinding(rootView, ivAvatar, tvDesc, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
