/*
 * Gives typed access to the nine views of the upgrade dialog layout. These are the title and
 * description texts, two LinearLayout rows named for the buttons and the download, the cancel and
 * confirm texts, a progress bar, and the download status and speed texts. Both inflate overloads
 * end in bind, which is also the way in for a root inflated elsewhere. Bind looks up every id in
 * field order and builds the holder only when all are found, so a layout edit that drops or
 * renames one fails at bind with that id's name.
 */
package com.jaltetro.biz.config_center.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.biz.config_center.R;

/**
 * Holds the title, description, button row and download row of R.layout.fragment_dialog_upgrade, under a LinearLayout root.
 */
public final class FragmentDialogUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvUpgradeTitle;

  @NonNull
  public final TextView tvUpgradeDesc;

  @NonNull
  public final LinearLayout vBtnGroup;

  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btSure;

  @NonNull
  public final LinearLayout vDownloadGroup;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final TextView tvDownloadStatus;

  @NonNull
  public final TextView tvDownloadSpeed;

  /**
   * Private and fed only by bind, so every field is non-null and fixed for the holder's life.
   */
  private FragmentDialogUpgradeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvUpgradeTitle, @NonNull TextView tvUpgradeDesc, @NonNull LinearLayout vBtnGroup, @NonNull TextView btCancel, @NonNull TextView btSure, @NonNull LinearLayout vDownloadGroup, @NonNull ProgressBar pbDownload, @NonNull TextView tvDownloadStatus, @NonNull TextView tvDownloadSpeed) {
    this.rootView = rootView;
    this.tvUpgradeTitle = tvUpgradeTitle;
    this.tvUpgradeDesc = tvUpgradeDesc;
    this.vBtnGroup = vBtnGroup;
    this.btCancel = btCancel;
    this.btSure = btSure;
    this.vDownloadGroup = vDownloadGroup;
    this.pbDownload = pbDownload;
    this.tvDownloadStatus = tvDownloadStatus;
    this.tvDownloadSpeed = tvDownloadSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params and attaches with addView below, because inflate with
    // attachToRoot true returns the parent instead of the new root. A null parent with
    // attachToParent true fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_dialog_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogUpgradeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each break leaves this labeled block and skips the constructor. Views are checked in
    // declaration order, so if tvUpgradeDesc and btSure are both absent, the exception names
    // tvUpgradeDesc.
    missingId: {
      id = R.id.tvUpgradeTitle;
      TextView tvUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeTitle == null) {
        break missingId;
      }

      id = R.id.tvUpgradeDesc;
      TextView tvUpgradeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeDesc == null) {
        break missingId;
      }

      id = R.id.vBtnGroup;
      LinearLayout vBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (vBtnGroup == null) {
        break missingId;
      }

      id = R.id.btCancel;
      TextView btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btSure;
      TextView btSure = ViewBindings.findChildViewById(rootView, id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.vDownloadGroup;
      LinearLayout vDownloadGroup = ViewBindings.findChildViewById(rootView, id);
      if (vDownloadGroup == null) {
        break missingId;
      }

      id = R.id.pbDownload;
      ProgressBar pbDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.tvDownloadStatus;
      TextView tvDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadStatus == null) {
        break missingId;
      }

      id = R.id.tvDownloadSpeed;
      TextView tvDownloadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSpeed == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even after all
      // nine views were found.
      return new FragmentDialogUpgradeBinding((LinearLayout) rootView, tvUpgradeTitle, tvUpgradeDesc, vBtnGroup, btCancel, btSure, vDownloadGroup, pbDownload, tvDownloadStatus, tvDownloadSpeed);
    }
    // getResourceName gives the full package:type/entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
