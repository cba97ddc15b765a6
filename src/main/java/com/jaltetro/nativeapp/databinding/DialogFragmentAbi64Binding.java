/*
 * Wraps the root FrameLayout of the dialog_fragment_abi_64 layout and its two text views. bind
 * looks up btn_no_more, then btn_one_week, and throws a NullPointerException naming the first one
 * not found; otherwise it builds an instance holding both.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class DialogFragmentAbi64Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView btnNoMore;

  @NonNull
  public final AppCompatTextView btnOneWeek;

  private DialogFragmentAbi64Binding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView btnNoMore, @NonNull AppCompatTextView btnOneWeek) {
    this.rootView = rootView;
    this.btnNoMore = btnNoMore;
    this.btnOneWeek = btnOneWeek;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAbi64Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAbi64Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand so the layout root is
    // returned. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_abi_64, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAbi64Binding bind(@NonNull View rootView) {
    // Keeps the ID of the view being looked up so the message below can name the one that was
    // missing.
    int id;
    missingId: {
      id = R.id.btn_no_more;
      AppCompatTextView btnNoMore = ViewBindings.findChildViewById(rootView, id);
      if (btnNoMore == null) {
        break missingId;
      }

      id = R.id.btn_one_week;
      AppCompatTextView btnOneWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnOneWeek == null) {
        break missingId;
      }

      return new DialogFragmentAbi64Binding((FrameLayout) rootView, btnNoMore, btnOneWeek);
    }
    // getResourceName maps the int ID back to package:id/entry, for example an entry of
    // btn_one_week when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
