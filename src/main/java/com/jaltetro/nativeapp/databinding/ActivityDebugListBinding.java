/*
 * View binding for activity_debug_list: a NestedScrollView root and five required
 * AppCompatButtons, each looked up once in bind and held as a final field. inflate creates the
 * layout and passes it to bind, which fails with the resource name of the first button it cannot
 * find.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class ActivityDebugListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btAccountLane;

  @NonNull
  public final AppCompatButton btObtainOaid;

  @NonNull
  public final AppCompatButton btPdfPreview;

  @NonNull
  public final AppCompatButton btScreenshot;

  @NonNull
  public final AppCompatButton btVideoPlay;

  private ActivityDebugListBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btAccountLane, @NonNull AppCompatButton btObtainOaid,
      @NonNull AppCompatButton btPdfPreview, @NonNull AppCompatButton btScreenshot,
      @NonNull AppCompatButton btVideoPlay) {
    this.rootView = rootView;
    this.btAccountLane = btAccountLane;
    this.btObtainOaid = btObtainOaid;
    this.btPdfPreview = btPdfPreview;
    this.btScreenshot = btScreenshot;
    this.btVideoPlay = btVideoPlay;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root keeps layout params from parent; with attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_debug_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugListBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this block, and lookups stop at the first missing id. The
    // block returns only when all five buttons are found, so reaching the throw means one is
    // missing.
    missingId: {
      id = R.id.bt_account_lane;
      AppCompatButton btAccountLane = ViewBindings.findChildViewById(rootView, id);
      if (btAccountLane == null) {
        break missingId;
      }

      id = R.id.bt_obtain_oaid;
      AppCompatButton btObtainOaid = ViewBindings.findChildViewById(rootView, id);
      if (btObtainOaid == null) {
        break missingId;
      }

      id = R.id.bt_pdf_preview;
      AppCompatButton btPdfPreview = ViewBindings.findChildViewById(rootView, id);
      if (btPdfPreview == null) {
        break missingId;
      }

      id = R.id.bt_screenshot;
      AppCompatButton btScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (btScreenshot == null) {
        break missingId;
      }

      id = R.id.bt_video_play;
      AppCompatButton btVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (btVideoPlay == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView; any other root type throws ClassCastException.
      return new ActivityDebugListBinding((NestedScrollView) rootView, btAccountLane, btObtainOaid,
          btPdfPreview, btScreenshot, btVideoPlay);
    }
    // Turns the numeric id into its full resource name, in the package:id/name form, so the
    // message reads like com.jaltetro.nativeapp:id/bt_screenshot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
