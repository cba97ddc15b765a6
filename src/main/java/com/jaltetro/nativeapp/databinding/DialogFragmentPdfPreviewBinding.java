/*
 * Binds the dialog_fragment_pdf_preview layout: a ConstraintLayout root with three
 * AppCompatImageViews used as the bt_ views, a FrameLayout container, a tag image, two text views,
 * a plain View and a Space. inflate creates the tree and hands it to bind. bind looks up nine IDs
 * in a fixed order. It either returns an instance with every field set or throws a
 * NullPointerException that names the first ID missing from the layout.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetro.nativeapp.R;

public final class DialogFragmentPdfPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The bt_ views are AppCompatImageViews, not buttons, so a caller handling clicks works with
   * image views.
   */
  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final AppCompatImageView btSharePdf;

  @NonNull
  public final AppCompatImageView btSharePdfContent;

  /**
   * Typed as FrameLayout, so callers can add child views to it directly without a cast.
   */
  @NonNull
  public final FrameLayout flWebContainer;

  @NonNull
  public final AppCompatImageView ivVipTag;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * A plain View. Only its ID must exist, not any particular class.
   */
  @NonNull
  public final View vBottom;

  /**
   * Typed as Space here, while the fat login binding types the same v_guide_line ID as a
   * Guideline. Each binding casts according to its own layout, so the two do not interfere.
   */
  @NonNull
  public final Space vGuideLine;

  private DialogFragmentPdfPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull AppCompatImageView btSharePdf,
      @NonNull AppCompatImageView btSharePdfContent, @NonNull FrameLayout flWebContainer,
      @NonNull AppCompatImageView ivVipTag, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvTitle, @NonNull View vBottom, @NonNull Space vGuideLine) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.btSharePdf = btSharePdf;
    this.btSharePdfContent = btSharePdfContent;
    this.flWebContainer = flWebContainer;
    this.ivVipTag = ivVipTag;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.vBottom = vBottom;
    this.vGuideLine = vGuideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPdfPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters only. Attachment happens below when
    // requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_pdf_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPdfPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup assigns id first, so a break leaves id on the missing view. If bt_back is
      // absent, no other ID is looked up and the error names bt_back.
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.bt_share_pdf;
      AppCompatImageView btSharePdf = ViewBindings.findChildViewById(rootView, id);
      if (btSharePdf == null) {
        break missingId;
      }

      id = R.id.bt_share_pdf_content;
      AppCompatImageView btSharePdfContent = ViewBindings.findChildViewById(rootView, id);
      if (btSharePdfContent == null) {
        break missingId;
      }

      id = R.id.fl_web_container;
      FrameLayout flWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (flWebContainer == null) {
        break missingId;
      }

      id = R.id.iv_vip_tag;
      AppCompatImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTag == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_guide_line;
      // The Space type is enforced at this assignment. A different view class under v_guide_line
      // throws ClassCastException rather than the missing-view error.
      Space vGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (vGuideLine == null) {
        break missingId;
      }

      // Runs only when all nine views were found, and it requires rootView to be a
      // ConstraintLayout.
      return new DialogFragmentPdfPreviewBinding((ConstraintLayout) rootView, btBack, btSharePdf,
          btSharePdfContent, flWebContainer, ivVipTag, tvDesc, tvTitle, vBottom, vGuideLine);
    }
    // getResourceName returns the full name of the failing ID, so the exception shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
