/*
 * Wraps the root FrameLayout of the activity_login_dialog layout; it exposes no child views, so
 * binding only checks and casts the root.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetro.nativeapp.R;

public final class ActivityLoginDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityLoginDialogBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not the parent, is returned; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginDialogBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, since there is no child lookup that would fail first; a root
    // that is not a FrameLayout throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityLoginDialogBinding((FrameLayout) rootView);
  }
}
