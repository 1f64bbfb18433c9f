/*
 * Holds typed references to the views of the activity_choice_scene layout: a LinearLayout root
 * containing a ViewPager, a MagicIndicator and an included title bar. Both inflate overloads end
 * in bind. bind looks up each required id under the root and either builds the immutable binding
 * or throws, naming the first id it could not find. Callers keep the returned object and read its
 * public final fields instead of calling findViewById themselves.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewpager.widget.ViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_choice_scene.
 */
public final class ActivityChoiceSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final CommonTitleBinding titleBar;

  private ActivityChoiceSceneBinding(@NonNull LinearLayout rootView, @NonNull ViewPager viewPager,
      @NonNull MagicIndicator indicator, @NonNull CommonTitleBinding titleBar) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.indicator = indicator;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoiceSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoiceSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater derive the root's layout params
    // from parent. Attaching happens separately below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choice_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoiceSceneBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so a break leaves id holding the first
    // missing one, e.g. view_pager when both it and title_bar are absent.
    missingId: {
      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = (MagicIndicator) rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      return new ActivityChoiceSceneBinding((LinearLayout) rootView, viewPager, indicator, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
