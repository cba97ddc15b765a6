/*
 * Binds the dialog_fragment_fat_login layout, whose ConstraintLayout root holds two
 * AppCompatButtons, an AppCompatEditText, a ProgressBar and a Guideline, each exposed as a final
 * field. Inflation and binding are separate steps. Either inflate method creates the tree and
 * hands its root to bind. bind also works on a tree that was inflated elsewhere. bind checks the
 * five IDs in a fixed order and stops at the first one that is absent, so every instance it
 * returns has all fields non-null.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class DialogFragmentFatLoginBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, which narrows the ViewBinding return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btSure;

  @NonNull
  public final AppCompatEditText etUid;

  @NonNull
  public final ProgressBar pbFatLogin;

  @NonNull
  public final Guideline vGuideLine;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private DialogFragmentFatLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatButton btSure,
      @NonNull AppCompatEditText etUid, @NonNull ProgressBar pbFatLogin,
      @NonNull Guideline vGuideLine) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSure = btSure;
    this.etUid = etUid;
    this.pbFatLogin = pbFatLogin;
    this.vGuideLine = vGuideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentFatLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment. The caller must place getRoot somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentFatLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and addView runs only when attachToParent is true.
    // In that case parent must not be null.
    View root = inflater.inflate(R.layout.dialog_fragment_fat_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentFatLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_cancel;
      // findChildViewById infers its return type from the variable. A view with this ID but of
      // another class throws ClassCastException at this assignment, not a NullPointerException.
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_sure;
      AppCompatButton btSure = ViewBindings.findChildViewById(rootView, id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.et_uid;
      AppCompatEditText etUid = ViewBindings.findChildViewById(rootView, id);
      if (etUid == null) {
        break missingId;
      }

      id = R.id.pb_fat_login;
      ProgressBar pbFatLogin = ViewBindings.findChildViewById(rootView, id);
      if (pbFatLogin == null) {
        break missingId;
      }

      id = R.id.v_guide_line;
      // The Guideline is found by ID like any other child. If it is absent from the layout,
      // binding fails just as it would for a visible view.
      Guideline vGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (vGuideLine == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root must itself be a ConstraintLayout
      // for the cast to hold.
      return new DialogFragmentFatLoginBinding((ConstraintLayout) rootView, btCancel, btSure, etUid,
          pbFatLogin, vGuideLine);
    }
    // id still holds the ID that caused the break, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
