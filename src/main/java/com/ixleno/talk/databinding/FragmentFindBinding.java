/*
 * Holds typed references to the views of the R.layout.fragment_find layout: a ViewPager, a
 * MagicIndicator, a status bar view and two ImageView fields, mResIv and mYasiIv. Both inflate
 * overloads end in bind, which can also be applied to a root inflated elsewhere. bind looks up
 * each id in a fixed order and throws a NullPointerException naming the first id it does not find.
 * No nested binding is built here.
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

import androidx.viewpager.widget.ViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.fragment_find.
 */
public final class FragmentFindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final View statusBar;

  @NonNull
  public final ImageView mResIv;

  @NonNull
  public final ImageView mYasiIv;

  private FragmentFindBinding(@NonNull LinearLayout rootView, @NonNull ViewPager viewPager, @NonNull
      MagicIndicator magicIndicator, @NonNull View statusBar, @NonNull ImageView mResIv, @NonNull
      ImageView mYasiIv) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.magicIndicator = magicIndicator;
    this.statusBar = statusBar;
    this.mResIv = mResIv;
    this.mYasiIv = mYasiIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only and the root is attached afterwards by addView;
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup fails, the break leaves id on that view, so the order below fixes which one is
    // reported; e.g. with both view_pager and magic_indicator absent, only view_pager is named.
    missingId: {
      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      // The cast to the indicator library type throws ClassCastException if R.id.magic_indicator
      // holds another class.
      MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.status_bar;
      // The status bar is typed as a plain View, so any view class under that id is accepted.
      View statusBar = (View) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.m_res_iv;
      ImageView mResIv = (ImageView) rootView.findViewById(id);
      if (mResIv == null) {
        break missingId;
      }

      id = R.id.m_yasi_iv;
      ImageView mYasiIv = (ImageView) rootView.findViewById(id);
      if (mYasiIv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentFindBinding((LinearLayout) rootView, viewPager, magicIndicator, statusBar, mResIv, mYasiIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
