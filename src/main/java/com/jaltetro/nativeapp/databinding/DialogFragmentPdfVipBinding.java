/*
 * Gives typed access to the views of the dialog_fragment_pdf_vip layout so callers read fields
 * instead of calling findViewById. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up six child views by ID, stops at the first one it cannot find and throws, and
 * otherwise wraps them together with the ConstraintLayout root. Instances come only from inflate
 * or bind, because the constructor is private.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

/**
 * The fields are final and filled once in bind, so they keep the views found at that moment even
 * if the tree is changed later.
 */
public final class DialogFragmentPdfVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBecomeVip;

  @NonNull
  public final AppCompatImageView btClose;

  @NonNull
  public final AppCompatImageView tvDesc;

  @NonNull
  public final AppCompatImageView tvTitle;

  /**
   * Declared as a plain View, so a widget of any type with this ID satisfies the lookup.
   */
  @NonNull
  public final View vContainer;

  /**
   * A Space takes part in layout but draws nothing.
   */
  @NonNull
  public final Space vGuideLine;

  private DialogFragmentPdfVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btBecomeVip, @NonNull AppCompatImageView btClose,
      @NonNull AppCompatImageView tvDesc, @NonNull AppCompatImageView tvTitle,
      @NonNull View vContainer, @NonNull Space vGuideLine) {
    this.rootView = rootView;
    this.btBecomeVip = btBecomeVip;
    this.btClose = btClose;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.vContainer = vContainer;
    this.vGuideLine = vGuideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPdfVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the layout's root has no container to resolve
    // its layout attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPdfVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below, so bind receives the
    // layout's own root rather than parent; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_pdf_vip, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPdfVipBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to one shared error path. id is set
    // before each lookup, so on exit it names the first view not found. For example, if bt_close
    // is absent, id is R.id.bt_close and the tv_desc lookup never runs.
    missingId: {
      id = R.id.bt_become_vip;
      AppCompatImageView btBecomeVip = ViewBindings.findChildViewById(rootView, id);
      if (btBecomeVip == null) {
        break missingId;
      }

      id = R.id.bt_close;
      AppCompatImageView btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatImageView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatImageView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_container;
      View vContainer = ViewBindings.findChildViewById(rootView, id);
      if (vContainer == null) {
        break missingId;
      }

      id = R.id.v_guide_line;
      Space vGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (vGuideLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new DialogFragmentPdfVipBinding((ConstraintLayout) rootView, btBecomeVip, btClose,
          tvDesc, tvTitle, vContainer, vGuideLine);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. The
    // label and this local can share the name missingId because Java keeps labels in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
