/*
 * Gives typed, direct access to the nine TextViews of the activity_statement layout and its
 * LinearLayout root. The inflate overloads build the view tree and pass its root to bind. bind
 * looks up each TextView by id in a fixed order and returns a binding only when every one is
 * present; otherwise it throws a NullPointerException naming the first missing id. The fields are
 * final and set once by the private constructor.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_statement.
 */
public final class ActivityStatementBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so any other root type throws ClassCastException before a
   * binding is made.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView tvThanks;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvAgree;

  /**
   * mCancleTv and mSureTv keep the m prefix of their ids m_cancle_tv and m_sure_tv, unlike the tv_
   * fields.
   */
  @NonNull
  public final TextView mCancleTv;

  @NonNull
  public final TextView mSureTv;

  /**
   * Private, so the only way to get an instance is through bind, after all nine lookups succeed.
   */
  private ActivityStatementBinding(@NonNull LinearLayout rootView, @NonNull TextView tvWelcome,
      @NonNull TextView tvThanks, @NonNull TextView tvInfo, @NonNull TextView tvDetails, @NonNull
      TextView tvContent, @NonNull TextView tvTip, @NonNull TextView tvAgree, @NonNull TextView
      mCancleTv, @NonNull TextView mSureTv) {
    this.rootView = rootView;
    this.tvWelcome = tvWelcome;
    this.tvThanks = tvThanks;
    this.tvInfo = tvInfo;
    this.tvDetails = tvDetails;
    this.tvContent = tvContent;
    this.tvTip = tvTip;
    this.tvAgree = tvAgree;
    this.mCancleTv = mCancleTv;
    this.mSureTv = mSureTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even with a parent; the parent only shapes layout params, and the explicit
    // attach below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatementBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup so that a break leaves the failing id behind for the
    // message below.
    missingId: {
      id = R.id.tv_welcome;
      TextView tvWelcome = (TextView) rootView.findViewById(id);
      if (tvWelcome == null) {
        break missingId;
      }

      id = R.id.tv_thanks;
      TextView tvThanks = (TextView) rootView.findViewById(id);
      if (tvThanks == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = (TextView) rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = (TextView) rootView.findViewById(id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = (TextView) rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = (TextView) rootView.findViewById(id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.m_cancle_tv;
      TextView mCancleTv = (TextView) rootView.findViewById(id);
      if (mCancleTv == null) {
        break missingId;
      }

      id = R.id.m_sure_tv;
      TextView mSureTv = (TextView) rootView.findViewById(id);
      if (mSureTv == null) {
        break missingId;
      }

      return new ActivityStatementBinding((LinearLayout) rootView, tvWelcome, tvThanks, tvInfo, tvDetails, tvContent, tvTip, tvAgree, mCancleTv, mSureTv);
    }
    // e.g. if tv_tip is absent, five lookups pass, the sixth breaks, and the message ends in
    // id/tv_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
