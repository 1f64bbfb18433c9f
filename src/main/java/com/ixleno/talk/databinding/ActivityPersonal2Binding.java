/*
 * Binds the activity_personal2 layout: an included title bar under include_title held as a
 * CommonTitleBinding, a ListView under recycler_view and a TextView under m_category_tv, all
 * inside a LinearLayout root. bind resolves the three in that order, and both inflate overloads
 * return whatever bind builds.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_personal2.
 */
public final class ActivityPersonal2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding includeTitle;

  @NonNull
  public final ListView recyclerView;

  /**
   * The TextView under m_category_tv is resolved last, so its id is reported only when the other
   * two exist.
   */
  @NonNull
  public final TextView mCategoryTv;

  private ActivityPersonal2Binding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding
      includeTitle, @NonNull ListView recyclerView, @NonNull TextView mCategoryTv) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.recyclerView = recyclerView;
    this.mCategoryTv = mCategoryTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonal2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. addView attaches when requested and requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.activity_personal2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonal2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = rootView.findViewById(id);
      if (includeTitle == null) {
        break missingId;
      }
      // Wrapped immediately, so the nested binding is built before recycler_view is looked up.
      CommonTitleBinding binding_includeTitle = CommonTitleBinding.bind(includeTitle);

      id = R.id.recycler_view;
      ListView recyclerView = (ListView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.m_category_tv;
      TextView mCategoryTv = (TextView) rootView.findViewById(id);
      if (mCategoryTv == null) {
        break missingId;
      }

      return new ActivityPersonal2Binding((LinearLayout) rootView, binding_includeTitle, recyclerView, mCategoryTv);
    }
    // The failing id becomes a package:id/name string in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
