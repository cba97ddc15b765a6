/*
 * Binds the single-item layout R.layout.item_vip_combo, which must have a FrameLayout root holding
 * one required text view, tv_recommend. inflate creates the view tree and forwards its root to
 * bind, which finds that child and keeps it alongside the root. If the child is missing, bind
 * throws a NullPointerException naming its ID.
 */
package com.jaltetro.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jaltetro.nativeapp.R;

import e.k.a;

public final class ItemVipComboBinding implements a {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvRecommend;

  private ItemVipComboBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tvRecommend) {
    this.rootView = rootView;
    this.tvRecommend = tvRecommend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipComboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipComboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; when attachToParent is true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.item_vip_combo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipComboBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.tv_recommend;
      AppCompatTextView tvRecommend = rootView.findViewById(id);
      if (tvRecommend == null) {
        break missingId;
      }

      // Casting to FrameLayout means a root of any other type fails here with ClassCastException.
      return new ItemVipComboBinding((FrameLayout) rootView, tvRecommend);
    }
    // Runs only after the break above, with id still holding the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
