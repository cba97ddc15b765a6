/*
 * Binds R.layout.widget_layout_power_image_view, a FrameLayout holding an ImageView and a
 * JoJoPagImageView, to typed fields. Every instance comes from bind, which checks both children
 * before constructing.
 */
package com.jaltetro.lib.widgets.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.jojopag.JoJoPagImageView;
import com.jaltetro.lib.widgets.base.R;

/**
 * Holds the image and the PAG view of R.layout.widget_layout_power_image_view.
 */
public final class WidgetLayoutPowerImageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final JoJoPagImageView pag;

  private WidgetLayoutPowerImageViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull JoJoPagImageView pag) {
    this.rootView = rootView;
    this.image = image;
    this.pag = pag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutPowerImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutPowerImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root, not the parent; the parent only shapes layout params, and
    // attaching is done below.
    View root = inflater.inflate(R.layout.widget_layout_power_image_view, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutPowerImageViewBinding bind(@NonNull View rootView) {
    // Search covers the root's descendants; image is checked before pag, so a layout missing both
    // reports only image.
    ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
    if (image == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image));
    }
    JoJoPagImageView pag = ViewBindings.findChildViewById(rootView, R.id.pag);
    if (pag == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pag));
    }
    // A root that is not a FrameLayout throws ClassCastException.
    return new WidgetLayoutPowerImageViewBinding((FrameLayout) rootView, image, pag);
  }
}
