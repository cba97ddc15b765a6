/*
 * Binds the result icon and text of the widget_login_result_view layout, which is inflated
 * directly into a caller-supplied parent. Because the layout's views land inside the parent, bind
 * is given the parent itself, and that parent becomes this binding's root. bind finds the two
 * children by ID and throws NullPointerException naming the first one missing.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class WidgetLoginResultViewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the caller supplies, not a container
   * from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivResultIcon;

  /**
   * An AppCompatTextView despite the iv prefix. It is found through R.id.iv_result_text.
   */
  @NonNull
  public final AppCompatTextView ivResultText;

  private WidgetLoginResultViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivResultIcon, @NonNull AppCompatTextView ivResultText) {
    this.rootView = rootView;
    this.ivResultIcon = ivResultIcon;
    this.ivResultText = ivResultText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This class has no parameterless inflate; a parent is required because the layout's views are
   * added straight into it.
   */
  @NonNull
  public static WidgetLoginResultViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent right away with NullPointerException("parent"), before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the layout's views are added into
    // it.
    inflater.inflate(R.layout.widget_login_result_view, parent);
    // Binds against the parent, since after attachment the layout's views are found under it.
    return bind(parent);
  }

  @NonNull
  public static WidgetLoginResultViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon first, then text. A null result breaks out with id naming that view, and
    // the text lookup is skipped if the icon is missing.
    missingId: {
      id = R.id.iv_result_icon;
      AppCompatImageView ivResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivResultIcon == null) {
        break missingId;
      }

      id = R.id.iv_result_text;
      AppCompatTextView ivResultText = ViewBindings.findChildViewById(rootView, id);
      if (ivResultText == null) {
        break missingId;
      }

      // No cast is needed, because the root is kept as a plain View.
      return new WidgetLoginResultViewBinding(rootView, ivResultIcon, ivResultText);
    }
    // Builds the message from the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
