/*
 * Wraps the root FrameLayout of the activity_video_play layout with references to an image view, a
 * loading ProgressBar and an ExoPlayer PlayerView. bind resolves the three views by ID in that
 * order and throws a NullPointerException naming the first one missing, so a constructed instance
 * holds all three.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jaltetro.nativeapp.R;

public final class ActivityVideoPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ProgressBar pbVideoLoading;

  @NonNull
  public final PlayerView vvPlayer;

  private ActivityVideoPlayBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull ProgressBar pbVideoLoading,
      @NonNull PlayerView vvPlayer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.pbVideoLoading = pbVideoLoading;
    this.vvPlayer = vvPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to the parent
    // while returning the root itself; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; after a break it identifies the first missing view for the
    // message below.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pb_video_loading;
      ProgressBar pbVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbVideoLoading == null) {
        break missingId;
      }

      id = R.id.vv_player;
      PlayerView vvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vvPlayer == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast assumes the layout root is a
      // FrameLayout.
      return new ActivityVideoPlayBinding((FrameLayout) rootView, ivBack, pbVideoLoading, vvPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
