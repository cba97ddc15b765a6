/*
 * Gives typed access to the eight views of the upgrade dialog under a ConstraintLayout root: two
 * button texts, two constraint Groups, a progress bar and three texts. Both inflate overloads and
 * direct callers end in bind, which finds each view in field order and reports the first missing
 * id by name. The Groups are looked up like the other views, because a Group is itself a View in
 * the hierarchy.
 */
package com.jaltetro.lib.upgrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.lib.upgrade.R;

/**
 * Holds the title, description, the two buttons and the download progress of R.layout.dialog_fragment_upgrade, under a ConstraintLayout root.
 */
public final class DialogFragmentUpgradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btSure;

  /**
   * A ConstraintLayout Group: setting its visibility changes that of every view it references, so
   * a set of views can be shown or hidden as one.
   */
  @NonNull
  public final Group groupButtonGroup;

  @NonNull
  public final Group groupDownloadGroup;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final TextView tvDownloadProgress;

  @NonNull
  public final TextView tvUpgradeDesc;

  @NonNull
  public final TextView tvUpgradeTitle;

  /**
   * Private; only bind calls it, after every view was found.
   */
  private DialogFragmentUpgradeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btCancel, @NonNull TextView btSure, @NonNull Group groupButtonGroup, @NonNull Group groupDownloadGroup, @NonNull ProgressBar pbDownload, @NonNull TextView tvDownloadProgress, @NonNull TextView tvUpgradeDesc, @NonNull TextView tvUpgradeTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSure = btSure;
    this.groupButtonGroup = groupButtonGroup;
    this.groupDownloadGroup = groupDownloadGroup;
    this.pbDownload = pbDownload;
    this.tvDownloadProgress = tvDownloadProgress;
    this.tvUpgradeDesc = tvUpgradeDesc;
    this.tvUpgradeTitle = tvUpgradeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without parent layout params and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root itself, since attachToRoot true would make inflate
    // return the parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUpgradeBinding bind(@NonNull View rootView) {
    // Always the id last looked up, so after a break it is the missing one.
    int id;
    // A break skips the constructor and lands after this block. Ids are tried in field order, so
    // with tvDownloadProgress and tvUpgradeTitle both missing, the message names
    // tvDownloadProgress.
    missingId: {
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

      id = R.id.groupButtonGroup;
      Group groupButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (groupButtonGroup == null) {
        break missingId;
      }

      id = R.id.groupDownloadGroup;
      Group groupDownloadGroup = ViewBindings.findChildViewById(rootView, id);
      if (groupDownloadGroup == null) {
        break missingId;
      }

      id = R.id.pbDownload;
      ProgressBar pbDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.tvDownloadProgress;
      TextView tvDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadProgress == null) {
        break missingId;
      }

      id = R.id.tvUpgradeDesc;
      TextView tvUpgradeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeDesc == null) {
        break missingId;
      }

      id = R.id.tvUpgradeTitle;
      TextView tvUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is some other type.
      return new DialogFragmentUpgradeBinding((ConstraintLayout) rootView, btCancel, btSure, groupButtonGroup, groupDownloadGroup, pbDownload, tvDownloadProgress, tvUpgradeDesc, tvUpgradeTitle);
    }
    // getResourceName gives a package:type/entry string, which the message shows instead of the
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
