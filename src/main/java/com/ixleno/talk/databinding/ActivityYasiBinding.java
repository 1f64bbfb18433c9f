/*
 * Gives typed access to the views of the activity_yasi layout: a nested top LinearLayout, a title
 * bar, a banner image, a ViewPager, a RecyclerView and a MagicIndicator. bind resolves these six
 * IDs one by one against the given root and hands them to the private constructor, so every
 * instance holds non-null references. Any absent ID ends in a NullPointerException naming it.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_yasi.
 */
public final class ActivityYasiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout inside the tree, found by top_layout; it is not the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final CommonTitleBinding titleBar;

  /**
   * Bound to the view with ID m_banner_iv.
   */
  @NonNull
  public final ImageView bannerIv;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final RecyclerView tabRv;

  @NonNull
  public final MagicIndicator indicator;

  private ActivityYasiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topLayout,
      @NonNull CommonTitleBinding titleBar, @NonNull ImageView bannerIv, @NonNull ViewPager
      viewPager, @NonNull RecyclerView tabRv, @NonNull MagicIndicator indicator) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.titleBar = titleBar;
    this.bannerIv = bannerIv;
    this.viewPager = viewPager;
    this.tabRv = tabRv;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYasiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYasiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, because the tree is added by hand below. A
    // true flag with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_yasi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYasiBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in the order top_layout, title_bar, m_banner_iv, view_pager, tab_rv,
    // indicator, and the first absent one stops the block.
    missingId: {
      id = R.id.top_layout;
      LinearLayout topLayout = (LinearLayout) rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // This runs before the later IDs are checked. A title bar lacking, say, m_title_tv throws
      // for that ID even if tab_rv is also absent.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.m_banner_iv;
      ImageView bannerIv = (ImageView) rootView.findViewById(id);
      if (bannerIv == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_rv;
      RecyclerView tabRv = (RecyclerView) rootView.findViewById(id);
      if (tabRv == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = (MagicIndicator) rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the passed view is of
      // another type.
      return new ActivityYasiBinding((LinearLayout) rootView, topLayout, binding_titleBar, bannerIv, viewPager, tabRv, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
