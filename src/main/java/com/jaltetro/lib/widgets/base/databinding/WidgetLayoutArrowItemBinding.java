/*
 * Binds R.layout.widget_layout_arrow_item to typed fields: inflate builds the views and bind finds
 * each required child and wraps them with the root. Both inflate overloads end in bind, and bind
 * is the only caller of the private constructor. As a result, every instance has a FrameLayout
 * root and all six child views non-null. Callers get the root through getRoot and the children
 * through the public final fields, which never change after construction.
 */
package com.jaltetro.lib.widgets.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.lib.widgets.base.R;

/**
 * Holds the icon, title, red point, right text, arrow and the click overlay of R.layout.widget_layout_arrow_item.
 */
public final class WidgetLayoutArrowItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vPoint;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final View vClick;

  private WidgetLayoutArrowItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull View vPoint, @NonNull TextView tvEnd, @NonNull ImageView ivRight, @NonNull View vClick) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.vPoint = vPoint;
    this.tvEnd = tvEnd;
    this.ivRight = ivRight;
    this.vClick = vClick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutArrowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutArrowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent. A given
    // parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.widget_layout_arrow_item, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutArrowItemBinding bind(@NonNull View rootView) {
    // Lookups search the root's descendants in field order, so when several ids are missing only
    // the first one is named in the exception.
    ImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.ivIcon);
    if (ivIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivIcon));
    }
    TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
    }
    View vPoint = ViewBindings.findChildViewById(rootView, R.id.vPoint);
    if (vPoint == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vPoint));
    }
    TextView tvEnd = ViewBindings.findChildViewById(rootView, R.id.tvEnd);
    if (tvEnd == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvEnd));
    }
    ImageView ivRight = ViewBindings.findChildViewById(rootView, R.id.ivRight);
    if (ivRight == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivRight));
    }
    View vClick = ViewBindings.findChildViewById(rootView, R.id.vClick);
    if (vClick == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vClick));
    }
    // The cast needs the layout's root to be a FrameLayout; any other root type throws
    // ClassCastException here.
    return new WidgetLayoutArrowItemBinding((FrameLayout) rootView, ivIcon, tvTitle, vPoint, tvEnd, ivRight, vClick);
  }
}
