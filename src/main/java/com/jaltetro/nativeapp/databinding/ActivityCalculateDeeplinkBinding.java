/*
 * View binding for activity_calculate_deeplink, whose root is a FrameLayout with no child views
 * bound, so the binding only exposes that root.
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

public final class ActivityCalculateDeeplinkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityCalculateDeeplinkBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalculateDeeplinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalculateDeeplinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the view still gets layout params from parent, then adds it by
    // hand; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_calculate_deeplink, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalculateDeeplinkBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new ActivityCalculateDeeplinkBinding((FrameLayout) rootView);
  }
}
