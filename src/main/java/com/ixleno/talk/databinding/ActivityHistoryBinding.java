/*
 * Binds the activity_history layout: an included title bar under include_title, wrapped in its own
 * CommonTitleBinding, and a ListView under recycler_view. inflate builds the tree, and bind checks
 * both ids in that order, throwing a NullPointerException that names the first one missing.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_history.
 */
public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding includeTitle;

  /**
   * The ListView found under recycler_view.
   */
  @NonNull
  public final ListView recyclerView;

  private ActivityHistoryBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding
      includeTitle, @NonNull ListView recyclerView) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. Attaching is done by addView and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = rootView.findViewById(id);
      if (includeTitle == null) {
        break missingId;
      }
      // The include's root view is turned into a nested binding before the list lookup runs.
      CommonTitleBinding binding_includeTitle = CommonTitleBinding.bind(includeTitle);

      id = R.id.recycler_view;
      ListView recyclerView = (ListView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityHistoryBinding((LinearLayout) rootView, binding_includeTitle, recyclerView);
    }
    // id still holds the id of the failed lookup, so the message reads like
    // package:id/recycler_view when only the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
