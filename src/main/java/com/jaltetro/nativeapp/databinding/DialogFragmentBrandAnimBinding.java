/*
 * Binds the dialog_fragment_brand_anim layout, whose FrameLayout root carries one required button,
 * btDebug. inflate leads to bind, which throws a NullPointerException naming the id when that
 * button is absent.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class DialogFragmentBrandAnimBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btDebug;

  private DialogFragmentBrandAnimBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btDebug) {
    this.rootView = rootView;
    this.btDebug = btDebug;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBrandAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentBrandAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_brand_anim, parent, false);
    // Attaching requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBrandAnimBinding bind(@NonNull View rootView) {
    // With a single required child there is no labelled block: one lookup, one check, and the
    // throw sits inline.
    int id = R.id.bt_debug;
    AppCompatButton btDebug = ViewBindings.findChildViewById(rootView, id);
    if (btDebug == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached only once btDebug is found, so the field is never null. The root must still be a
    // FrameLayout, or this cast throws ClassCastException.
    return new DialogFragmentBrandAnimBinding((FrameLayout) rootView, btDebug);
  }
}
