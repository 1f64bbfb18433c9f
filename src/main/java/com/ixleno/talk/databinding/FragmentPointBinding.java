/*
 * Gathers the views of the fragment_point layout into typed public fields. The root is a
 * FrameLayout, and the fields include a GradientView, a ListViewForScrollView, agreement and tip
 * texts, and two images. inflate builds the tree and calls bind. bind looks up eight ids in order
 * and either returns the holder or throws NullPointerException naming the first id that is absent.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.fenvero.common.widget.ListViewForScrollView;
import com.ixleno.talk.R;

/**
 * Model-specific binding for R.layout.fragment_point.
 */
public final class FragmentPointBinding implements ViewBinding {
  /**
   * bind casts its view to FrameLayout only in the final return. A wrongly typed root therefore
   * passes all eight id checks and fails at the end with ClassCastException.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView agreeIv;

  @NonNull
  public final LinearLayout bottomLl;

  /**
   * Typed as GradientView although its id is m_pay_tv. The cast in bind requires the layout to use
   * that class.
   */
  @NonNull
  public final GradientView payTv;

  @NonNull
  public final ListViewForScrollView pointLv;

  /**
   * Found under m_tip_tv, a different id from the tips field below; both views must exist for bind
   * to succeed.
   */
  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TextView membershipAgreementTv;

  @NonNull
  public final ImageView privileges;

  @NonNull
  public final TextView tips;

  private FragmentPointBinding(@NonNull FrameLayout root, @NonNull ImageView agreeIv,
      @NonNull LinearLayout bottomLl, @NonNull GradientView payTv,
      @NonNull ListViewForScrollView pointLv, @NonNull TextView tipTv,
      @NonNull TextView membershipAgreementTv, @NonNull ImageView privileges, @NonNull TextView tips) {
    this.root = root;
    this.agreeIv = agreeIv;
    this.bottomLl = bottomLl;
    this.payTv = payTv;
    this.pointLv = pointLv;
    this.tipTv = tipTv;
    this.membershipAgreementTv = membershipAgreementTv;
    this.privileges = privileges;
    this.tips = tips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching the view. The manual addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so any break carries the id of the first missing view out of this
    // block; ids after it are never searched.
    missingId: {
      id = R.id.m_agree_iv;
      ImageView agreeIv = (ImageView) rootView.findViewById(id);
      if (agreeIv == null) {
        break missingId;
      }

      id = R.id.m_bottom_ll;
      LinearLayout bottomLl = (LinearLayout) rootView.findViewById(id);
      if (bottomLl == null) {
        break missingId;
      }

      id = R.id.m_pay_tv;
      GradientView payTv = (GradientView) rootView.findViewById(id);
      if (payTv == null) {
        break missingId;
      }

      id = R.id.m_point_lv;
      ListViewForScrollView pointLv = (ListViewForScrollView) rootView.findViewById(id);
      if (pointLv == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView tipTv = (TextView) rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.membership_agreement_tv;
      TextView membershipAgreementTv = (TextView) rootView.findViewById(id);
      if (membershipAgreementTv == null) {
        break missingId;
      }

      id = R.id.privileges;
      ImageView privileges = (ImageView) rootView.findViewById(id);
      if (privileges == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = (TextView) rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      // Constructed only when all eight views were found; the arguments follow the constructor's
      // parameter order.
      return new FragmentPointBinding((FrameLayout) rootView, agreeIv, bottomLl, payTv, pointLv,
          tipTv, membershipAgreementTv, privileges, tips);
    }
    // getResourceName gives the package:type/entry name of the missing id, so a missing m_pay_tv
    // is reported by its id/m_pay_tv entry rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
