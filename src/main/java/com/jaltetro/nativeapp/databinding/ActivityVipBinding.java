/*
 * Wraps the VIP screen layout: inflate builds the view tree from R.layout.activity_vip and hands
 * its root to bind, which looks up nine required child views by ID and stores them with the root
 * in final fields. A caller either inflates a fresh tree or binds an existing root, and both paths
 * end in bind. So a layout lacking any listed ID fails at bind time, with a NullPointerException
 * naming that ID, rather than later when the view is used.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltetro.nativeapp.R;
import com.jaltetro.nativeapp.vip.widget.VipCardView;

import e.k.a;

public final class ActivityVipBinding implements a {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivVipPlate;

  @NonNull
  public final AppCompatImageView ivVipRights;

  @NonNull
  public final View rvCombo;

  @NonNull
  public final AppCompatTextView tvChooseComboDesc;

  @NonNull
  public final AppCompatTextView tvChooseComboTitle;

  @NonNull
  public final AppCompatTextView tvVipRightsTitle;

  @NonNull
  public final ConstraintLayout vTitle;

  @NonNull
  public final VipCardView vVipCard;

  private ActivityVipBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivVipPlate, @NonNull AppCompatImageView ivVipRights,
      @NonNull View rvCombo, @NonNull AppCompatTextView tvChooseComboDesc,
      @NonNull AppCompatTextView tvChooseComboTitle, @NonNull AppCompatTextView tvVipRightsTitle,
      @NonNull ConstraintLayout vTitle, @NonNull VipCardView vVipCard) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivVipPlate = ivVipPlate;
    this.ivVipRights = ivVipRights;
    this.rvCombo = rvCombo;
    this.tvChooseComboDesc = tvChooseComboDesc;
    this.tvChooseComboTitle = tvChooseComboTitle;
    this.tvVipRightsTitle = tvVipRightsTitle;
    this.vTitle = vTitle;
    this.vVipCard = vVipCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached, so when a parent is given its layout params still
    // apply, and attaching happens separately below. If attachToParent is true, parent must not be
    // null or addView throws.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so at the first missing view the break leaves id
    // holding exactly that view's ID. For example, if iv_back exists but iv_vip_plate does not,
    // the error names iv_vip_plate and the later lookups are skipped.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_vip_plate;
      AppCompatImageView ivVipPlate = rootView.findViewById(id);
      if (ivVipPlate == null) {
        break missingId;
      }

      id = R.id.iv_vip_rights;
      AppCompatImageView ivVipRights = rootView.findViewById(id);
      if (ivVipRights == null) {
        break missingId;
      }

      id = R.id.rv_combo;
      View rvCombo = rootView.findViewById(id);
      if (rvCombo == null) {
        break missingId;
      }

      id = R.id.tv_choose_combo_desc;
      AppCompatTextView tvChooseComboDesc = rootView.findViewById(id);
      if (tvChooseComboDesc == null) {
        break missingId;
      }

      id = R.id.tv_choose_combo_title;
      AppCompatTextView tvChooseComboTitle = rootView.findViewById(id);
      if (tvChooseComboTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip_rights_title;
      AppCompatTextView tvVipRightsTitle = rootView.findViewById(id);
      if (tvVipRightsTitle == null) {
        break missingId;
      }

      id = R.id.v_title;
      ConstraintLayout vTitle = rootView.findViewById(id);
      if (vTitle == null) {
        break missingId;
      }

      id = R.id.v_vip_card;
      VipCardView vVipCard = rootView.findViewById(id);
      if (vVipCard == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a root of another type throws
      // ClassCastException even when every child ID is found.
      return new ActivityVipBinding((FrameLayout) rootView, ivBack, ivVipPlate, ivVipRights, rvCombo,
          tvChooseComboDesc, tvChooseComboTitle, tvVipRightsTitle, vTitle, vVipCard);
    }
    // Reached only through a break; the numeric ID is turned into its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
