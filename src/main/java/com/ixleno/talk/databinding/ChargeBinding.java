/*
 * Gives typed access to the views of the charge layout: a title bar, two tab text views inside a
 * tab row, and a ViewPager. bind finds each one by ID against the given root and throws naming the
 * first one it cannot find. The inflate overloads only build the tree and call bind.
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

import androidx.viewpager.widget.ViewPager;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.charge.
 */
public final class ChargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the view with ID title_bar through CommonTitleBinding.bind.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  /**
   * Bound to the ID m_vip_tv; pointTab below is bound to m_point_tv.
   */
  @NonNull
  public final TextView vipTab;

  @NonNull
  public final TextView pointTab;

  /**
   * The LinearLayout found by tab_layout, separate from the root.
   */
  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ChargeBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar,
      @NonNull TextView vipTab, @NonNull TextView pointTab, @NonNull LinearLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.vipTab = vipTab;
    this.pointTab = pointTab;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the tree is added as the last child of parent, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: title_bar with its nested views, m_vip_tv, m_point_tv, tab_layout,
    // view_pager.
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.m_vip_tv;
      TextView vipTab = (TextView) rootView.findViewById(id);
      if (vipTab == null) {
        break missingId;
      }

      id = R.id.m_point_tv;
      TextView pointTab = (TextView) rootView.findViewById(id);
      if (pointTab == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = (LinearLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // A view under view_pager of another class fails on this cast with ClassCastException.
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ChargeBinding((LinearLayout) rootView, binding_titleBar, vipTab, pointTab, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
