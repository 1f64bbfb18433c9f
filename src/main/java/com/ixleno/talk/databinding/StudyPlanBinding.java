/*
 * Gives typed access to the study_plan layout: a status bar view, a title include, two WheelViews
 * and two TextViews. Both inflate overloads end in bind, which requires all six views in order and
 * throws naming the first missing ID. The wheels are only handed over; no items or listeners are
 * set on them here.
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

import com.ixleno.talk.widget.wheelview.WheelView;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.study_plan.
 */
public final class StudyPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so only its presence under status_bar_view matters.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final WheelView planNumWheel;

  @NonNull
  public final WheelView dayWheel;

  @NonNull
  public final TextView mChangeTv;

  @NonNull
  public final TextView summaryTv;

  private StudyPlanBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull
      CommonTitleBinding titleBar, @NonNull WheelView planNumWheel, @NonNull WheelView dayWheel,
      @NonNull TextView mChangeTv, @NonNull TextView summaryTv) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.titleBar = titleBar;
    this.planNumWheel = planNumWheel;
    this.dayWheel = dayWheel;
    this.mChangeTv = mChangeTv;
    this.summaryTv = summaryTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudyPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudyPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. addView below attaches by hand and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.study_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudyPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.status_bar_view;
      // The cast to View changes nothing; only the null check can fail here.
      View statusBarView = (View) rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The title include is wrapped after its null check and before the wheel lookups, so
      // anything thrown inside CommonTitleBinding.bind surfaces before a missing wheel could be
      // reported.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.plan_num_wheel;
      WheelView planNumWheel = (WheelView) rootView.findViewById(id);
      if (planNumWheel == null) {
        break missingId;
      }

      id = R.id.day_wheel;
      WheelView dayWheel = (WheelView) rootView.findViewById(id);
      if (dayWheel == null) {
        break missingId;
      }

      id = R.id.m_change_tv;
      TextView mChangeTv = (TextView) rootView.findViewById(id);
      if (mChangeTv == null) {
        break missingId;
      }

      id = R.id.summary_tv;
      TextView summaryTv = (TextView) rootView.findViewById(id);
      if (summaryTv == null) {
        break missingId;
      }

      // planNumWheel and dayWheel share a type, so their order in this call must match the
      // constructor. Otherwise each would land in the other's field without a compile error.
      return new StudyPlanBinding((LinearLayout) rootView, statusBarView, binding_titleBar, planNumWheel, dayWheel, mChangeTv, summaryTv);
    }
    // Reached only by a break, with id naming the lookup that returned null; getResourceName turns
    // it into the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
