/*
 * Binds R.layout.widget_layout_expand_view to typed fields. A LinearLayout root holds five
 * required children, and the clickable row, clickView, is itself a LinearLayout. Inflating always
 * goes through bind, which checks each child before the private constructor runs. So every
 * instance holds non-null views that stay fixed for its lifetime.
 */
package com.jaltetro.lib.widgets.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.lib.widgets.base.R;

/**
 * Holds the question row, arrow, answer and divider of R.layout.widget_layout_expand_view.
 */
public final class WidgetLayoutExpandViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clickView;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final View vLine;

  private WidgetLayoutExpandViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clickView, @NonNull TextView tvQuestion, @NonNull ImageView ivArrow, @NonNull TextView tvAnswer, @NonNull View vLine) {
    this.rootView = rootView;
    this.clickView = clickView;
    this.tvQuestion = tvQuestion;
    this.ivArrow = ivArrow;
    this.tvAnswer = tvAnswer;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutExpandViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutExpandViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root itself. A non-null parent is used only to build fitting layout
    // params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.widget_layout_expand_view, parent, false);
    // attachToParent true with a null parent fails at addView, so the two arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutExpandViewBinding bind(@NonNull View rootView) {
    // Each id is looked up among the root's descendants. The first one missing aborts bind with a
    // NullPointerException carrying its resource name, so later ids go unchecked.
    LinearLayout clickView = ViewBindings.findChildViewById(rootView, R.id.clickView);
    if (clickView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.clickView));
    }
    TextView tvQuestion = ViewBindings.findChildViewById(rootView, R.id.tvQuestion);
    if (tvQuestion == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvQuestion));
    }
    ImageView ivArrow = ViewBindings.findChildViewById(rootView, R.id.ivArrow);
    if (ivArrow == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivArrow));
    }
    TextView tvAnswer = ViewBindings.findChildViewById(rootView, R.id.tvAnswer);
    if (tvAnswer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvAnswer));
    }
    View vLine = ViewBindings.findChildViewById(rootView, R.id.vLine);
    if (vLine == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vLine));
    }
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new WidgetLayoutExpandViewBinding((LinearLayout) rootView, clickView, tvQuestion, ivArrow, tvAnswer, vLine);
  }
}
