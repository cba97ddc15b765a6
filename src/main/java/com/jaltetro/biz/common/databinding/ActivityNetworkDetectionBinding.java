/*
 * Gives callers typed fields for the network detection screen's views. inflate builds the view
 * tree and passes it to bind, which looks up each required child by id and stops at the first
 * missing one. The private constructor only stores the views that bind found, so a finished
 * binding never holds a null view.
 */
package com.jaltetro.biz.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.biz.common.R;

/**
 * Holds the toolbar, its title, the copy button and the result list of R.layout.activity_network_detection, under a LinearLayout root.
 */
public final class ActivityNetworkDetectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final RecyclerView rvDetection;

  private ActivityNetworkDetectionBinding(@NonNull LinearLayout rootView, @NonNull Toolbar tbToolbar, @NonNull TextView tvToolbarTitle, @NonNull TextView tvCopy, @NonNull RecyclerView rvDetection) {
    this.rootView = rootView;
    this.tbToolbar = tbToolbar;
    this.tvToolbarTitle = tvToolbarTitle;
    this.tvCopy = tvCopy;
    this.rvDetection = rvDetection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterward, so bind receives the layout
    // root rather than the parent. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_network_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkDetectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the missing view's id.
    // One exit point then serves all four checks.
    missingId: {
      id = R.id.tb_toolbar;
      // findChildViewById searches the views below rootView, not rootView itself.
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.rv_detection;
      RecyclerView rvDetection = ViewBindings.findChildViewById(rootView, id);
      if (rvDetection == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new ActivityNetworkDetectionBinding((LinearLayout) rootView, tbToolbar, tvToolbarTitle, tvCopy, rvDetection);
    }
    // Turns the int id into its resource name, such as com.jaltetro.biz.common:id/tv_copy, so the
    // error names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
