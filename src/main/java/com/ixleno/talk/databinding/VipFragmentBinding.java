/*
 * Binds the vip_fragment layout: one RecyclerView, five TextViews, one ImageView, one LinearLayout
 * and one CountdownView, all held as non-null fields under a LinearLayout root. Both inflate
 * overloads end in bind, and bind calls the private constructor only after every id has resolved.
 * If an id is not found, bind throws a NullPointerException that names it, so callers never
 * receive a partial binding.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;
import cn.iwgang.countdownview.CountdownView;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.vip_fragment.
 */
public final class VipFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RecyclerView is only found and stored here; no adapter or layout manager is set on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView rechargeTip;

  /**
   * A TextView looked up by m_pay_tv, so any click handling for it is attached to a plain text
   * view.
   */
  @NonNull
  public final TextView payButton;

  @NonNull
  public final ImageView agreeIv;

  @NonNull
  public final TextView powerTv;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final LinearLayout couponLayout;

  @NonNull
  public final TextView couponPrice;

  /**
   * CountdownView comes from cn.iwgang.countdownview. Whatever view carries the countdown_view id
   * is cast to that class, so the layout must declare that widget under this id.
   */
  @NonNull
  public final CountdownView countdownView;

  private VipFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull TextView rechargeTip, @NonNull TextView payButton, @NonNull ImageView agreeIv,
      @NonNull TextView powerTv, @NonNull TextView agreementText, @NonNull LinearLayout
      couponLayout, @NonNull TextView couponPrice, @NonNull CountdownView countdownView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.rechargeTip = rechargeTip;
    this.payButton = payButton;
    this.agreeIv = agreeIv;
    this.powerTv = powerTv;
    this.agreementText = agreementText;
    this.couponLayout = couponLayout;
    this.couponPrice = couponPrice;
    this.countdownView = countdownView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root while the parent supplies layout params.
    // Attaching happens through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.vip_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. A break skips the constructor and falls through to the error
    // below, with id still holding the id that was just searched for.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recharge_tip;
      TextView rechargeTip = (TextView) rootView.findViewById(id);
      if (rechargeTip == null) {
        break missingId;
      }

      id = R.id.m_pay_tv;
      TextView payButton = (TextView) rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.m_agree_iv;
      ImageView agreeIv = (ImageView) rootView.findViewById(id);
      if (agreeIv == null) {
        break missingId;
      }

      id = R.id.m_power_tv;
      TextView powerTv = (TextView) rootView.findViewById(id);
      if (powerTv == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = (TextView) rootView.findViewById(id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.coupon_layout;
      LinearLayout couponLayout = (LinearLayout) rootView.findViewById(id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.coupon_price;
      TextView couponPrice = (TextView) rootView.findViewById(id);
      if (couponPrice == null) {
        break missingId;
      }

      id = R.id.countdown_view;
      CountdownView countdownView = (CountdownView) rootView.findViewById(id);
      if (countdownView == null) {
        break missingId;
      }

      // Reached only with all nine views found. The cast requires the root passed in to be a
      // LinearLayout.
      return new VipFragmentBinding((LinearLayout) rootView, recyclerView, rechargeTip, payButton, agreeIv, powerTv, agreementText, couponLayout, couponPrice, countdownView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return true, so callers never
    // null-check the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
