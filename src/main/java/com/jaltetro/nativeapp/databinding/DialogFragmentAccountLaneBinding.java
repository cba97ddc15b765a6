/*
 * Wraps the dialog_fragment_account_lane layout so callers reach its two buttons, text field,
 * switch and title through typed fields instead of repeated id lookups. Either inflate method
 * inflates the layout and passes the root to bind, or a caller hands an existing root to bind
 * directly. bind builds an instance only after all five required children are found, so every
 * public field is non-null once one is returned.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class DialogFragmentAccountLaneBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btSure;

  @NonNull
  public final AppCompatEditText etLane;

  @NonNull
  public final SwitchCompat swLane;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private so that bind is the only way to build an instance, which is what keeps the non-null
   * guarantee on the fields.
   */
  private DialogFragmentAccountLaneBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatButton btSure,
      @NonNull AppCompatEditText etLane, @NonNull SwitchCompat swLane,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSure = btSure;
    this.etLane = etLane;
    this.swLane = swLane;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAccountLaneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAccountLaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that container without
    // adding the view yet.
    View root = inflater.inflate(R.layout.dialog_fragment_account_lane, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAccountLaneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bt_cancel;
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_sure;
      AppCompatButton btSure = ViewBindings.findChildViewById(rootView, id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.et_lane;
      AppCompatEditText etLane = ViewBindings.findChildViewById(rootView, id);
      if (etLane == null) {
        break missingId;
      }

      id = R.id.sw_lane;
      SwitchCompat swLane = ViewBindings.findChildViewById(rootView, id);
      if (swLane == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFragmentAccountLaneBinding((FrameLayout) rootView, btCancel, btSure, etLane,
          swLane, tvTitle);
    }
    // If bt_sure is absent, for example, getResourceName yields a name ending in id/bt_sure, and
    // that name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
