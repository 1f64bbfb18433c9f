/*
 * Binds the my_point layout to seven required children: three TextViews, an included title bar, a
 * ViewPager, a MagicIndicator and an m_oil_bag_tv TextView. bind resolves them in declaration
 * order, wraps the include as CommonTitleBinding, and constructs the binding only when none is
 * missing. Callers get the root LinearLayout through getRoot and the children through the public
 * final fields.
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
import net.lucode.hackware.magicindicator.MagicIndicator;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.my_point.
 */
public final class MyPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView totalPointsView;

  @NonNull
  public final TextView monthlyView;

  @NonNull
  public final TextView oilView;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Holds the MagicIndicator with ID magic_indicator. bind only looks up magic_indicator and
   * view_pager; nothing here connects the two.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView oilBagView;

  private MyPointBinding(@NonNull LinearLayout rootView, @NonNull TextView totalPointsView, @NonNull
      TextView monthlyView, @NonNull TextView oilView, @NonNull CommonTitleBinding titleBar,
      @NonNull ViewPager viewPager, @NonNull MagicIndicator magicIndicator, @NonNull TextView
      oilBagView) {
    this.rootView = rootView;
    this.totalPointsView = totalPointsView;
    this.monthlyView = monthlyView;
    this.oilView = oilView;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
    this.magicIndicator = magicIndicator;
    this.oilBagView = oilBagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so parent can supply layout params.
    // addView then attaches the root only when attachToParent is true.
    View root = inflater.inflate(R.layout.my_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPointBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.total_points_view;
      TextView totalPointsView = (TextView) rootView.findViewById(id);
      if (totalPointsView == null) {
        break missingId;
      }

      id = R.id.monthly_view;
      TextView monthlyView = (TextView) rootView.findViewById(id);
      if (monthlyView == null) {
        break missingId;
      }

      id = R.id.oil_view;
      TextView oilView = (TextView) rootView.findViewById(id);
      if (oilView == null) {
        break missingId;
      }

      // title_bar is checked after the three TextViews, so a layout missing both title_bar and
      // oil_view reports oil_view.
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.view_pager;
      // The cast is to the androidx ViewPager, so a view of another ViewPager class under
      // view_pager would fail here.
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.m_oil_bag_tv;
      TextView oilBagView = (TextView) rootView.findViewById(id);
      if (oilBagView == null) {
        break missingId;
      }

      return new MyPointBinding((LinearLayout) rootView, totalPointsView, monthlyView, oilView, binding_titleBar, viewPager, magicIndicator, oilBagView);
    }
    // The thrown NullPointerException carries the resource name of id, such as the one for
    // m_oil_bag_tv when only that last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
