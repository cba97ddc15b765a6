/*
 * Binds the dialog_fragment_camera layout: a FrameLayout root holding a CameraX PreviewView, the
 * app's CameraLineView, a ConstraintLayout container and nine image views. inflate creates the
 * view tree and delegates to bind. bind resolves all twelve children by id in a fixed order and
 * only then calls the private constructor, so every public field refers to a view in the same tree
 * as getRoot. A caller that already holds an inflated root can call bind directly.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;
import com.jaltetro.nativeapp.feature.camera.CameraLineView;

public final class DialogFragmentCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout flSimpleContainer;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCameraExplain;

  @NonNull
  public final AppCompatImageView ivFinderResult;

  @NonNull
  public final AppCompatImageView ivFlashlight;

  @NonNull
  public final AppCompatImageView ivPickPhoto;

  @NonNull
  public final AppCompatImageView ivScanLine;

  @NonNull
  public final AppCompatImageView ivSimpleBack;

  @NonNull
  public final AppCompatImageView ivTakePhoto;

  @NonNull
  public final AppCompatImageView ivTopicSimple;

  /**
   * The only field whose type comes from the app rather than a library. The view under
   * v_camera_line must be a CameraLineView or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CameraLineView vCameraLine;

  /**
   * PreviewView shows frames only after a CameraX Preview use case is given its surface provider;
   * binding it here does not start the camera.
   */
  @NonNull
  public final PreviewView vFinder;

  /**
   * Twelve views plus the root are passed positionally, in the same order bind finds them. Nine
   * share the type AppCompatImageView, so swapping two of them would still compile.
   */
  private DialogFragmentCameraBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout flSimpleContainer, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivCameraExplain, @NonNull AppCompatImageView ivFinderResult,
      @NonNull AppCompatImageView ivFlashlight, @NonNull AppCompatImageView ivPickPhoto,
      @NonNull AppCompatImageView ivScanLine, @NonNull AppCompatImageView ivSimpleBack,
      @NonNull AppCompatImageView ivTakePhoto, @NonNull AppCompatImageView ivTopicSimple,
      @NonNull CameraLineView vCameraLine, @NonNull PreviewView vFinder) {
    this.rootView = rootView;
    this.flSimpleContainer = flSimpleContainer;
    this.ivBack = ivBack;
    this.ivCameraExplain = ivCameraExplain;
    this.ivFinderResult = ivFinderResult;
    this.ivFlashlight = ivFlashlight;
    this.ivPickPhoto = ivPickPhoto;
    this.ivScanLine = ivScanLine;
    this.ivSimpleBack = ivSimpleBack;
    this.ivTakePhoto = ivTakePhoto;
    this.ivTopicSimple = ivTopicSimple;
    this.vCameraLine = vCameraLine;
    this.vFinder = vFinder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params, so the caller adds it wherever
    // it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_camera, parent, false);
    // A true attachToParent assumes parent is non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups go from fl_simple_container to v_finder. If the root is not a ViewGroup,
      // findChildViewById finds nothing and fl_simple_container is the id reported.
      id = R.id.fl_simple_container;
      ConstraintLayout flSimpleContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSimpleContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_camera_explain;
      AppCompatImageView ivCameraExplain = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraExplain == null) {
        break missingId;
      }

      id = R.id.iv_finder_result;
      AppCompatImageView ivFinderResult = ViewBindings.findChildViewById(rootView, id);
      if (ivFinderResult == null) {
        break missingId;
      }

      id = R.id.iv_flashlight;
      AppCompatImageView ivFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashlight == null) {
        break missingId;
      }

      id = R.id.iv_pick_photo;
      AppCompatImageView ivPickPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPickPhoto == null) {
        break missingId;
      }

      id = R.id.iv_scan_line;
      AppCompatImageView ivScanLine = ViewBindings.findChildViewById(rootView, id);
      if (ivScanLine == null) {
        break missingId;
      }

      id = R.id.iv_simple_back;
      AppCompatImageView ivSimpleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSimpleBack == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      AppCompatImageView ivTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_topic_simple;
      AppCompatImageView ivTopicSimple = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicSimple == null) {
        break missingId;
      }

      id = R.id.v_camera_line;
      CameraLineView vCameraLine = ViewBindings.findChildViewById(rootView, id);
      if (vCameraLine == null) {
        break missingId;
      }

      id = R.id.v_finder;
      PreviewView vFinder = ViewBindings.findChildViewById(rootView, id);
      if (vFinder == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here. A layout with a different root type throws
      // ClassCastException at this point even though every child was found.
      return new DialogFragmentCameraBinding((FrameLayout) rootView, flSimpleContainer, ivBack,
          ivCameraExplain, ivFinderResult, ivFlashlight, ivPickPhoto, ivScanLine, ivSimpleBack,
          ivTakePhoto, ivTopicSimple, vCameraLine, vFinder);
    }
    // Runs only after a break, so id holds the first missing child. If iv_flashlight alone is
    // absent, for example, the message ends in id/iv_flashlight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
