/*
 * Holds typed references to the views of the R.layout.fragment_word layout: a ListView, an
 * empty-state LinearLayout, a SmartRefreshLayout and a delete ImageView. Both inflate overloads
 * end in bind, which can also be given a root inflated elsewhere. bind looks up the four ids in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. A binding that
 * is returned therefore has every field set.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.fragment_word.
 */
public final class FragmentWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the ListView found under R.id.recycler_view, so list code must use the ListView API.
   */
  @NonNull
  public final ListView recyclerView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView deleteIv;

  private FragmentWordBinding(@NonNull LinearLayout rootView, @NonNull ListView recyclerView,
      @NonNull LinearLayout emptyView, @NonNull SmartRefreshLayout refreshLayout, @NonNull ImageView
      deleteIv) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.refreshLayout = refreshLayout;
    this.deleteIv = deleteIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      // The cast requires R.id.recycler_view to be a ListView in this layout and throws
      // ClassCastException otherwise.
      ListView recyclerView = (ListView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = (LinearLayout) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast to the refresh library type fails with ClassCastException if another class sits
      // under R.id.refresh_layout.
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.m_delele_iv;
      ImageView deleteIv = (ImageView) rootView.findViewById(id);
      if (deleteIv == null) {
        break missingId;
      }

      // The order of checks above decides which id is reported; e.g. if both empty_view and
      // m_delele_iv are missing, only empty_view is named. Reaching this line means all four were
      // found, and the root cast then throws ClassCastException if the root is not a LinearLayout.
      return new FragmentWordBinding((LinearLayout) rootView, recyclerView, emptyView, refreshLayout, deleteIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
