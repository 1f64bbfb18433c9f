/*
 * Binds the bills layout: a title bar wrapped as CommonTitleBinding, a ListView, and the views
 * shown when there is nothing to list. bind resolves the ids in order and throws naming the first
 * one missing, so a returned binding always has every reference set.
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
 * Binding for R.layout.activity_bills.
 */
public final class ActivityBillsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleBar;

  /**
   * emptyTv and emptyText are separate views looked up by different ids, empty_tv and empty_text.
   */
  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final ListView listView;

  /**
   * empty_view is a LinearLayout of its own, apart from the ListView.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView emptyText;

  private ActivityBillsBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar,
      @NonNull TextView emptyTv, @NonNull ListView listView, @NonNull LinearLayout emptyView,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.emptyTv = emptyTv;
    this.listView = listView;
    this.emptyView = emptyView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added only when asked. Passing attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id set to the id that failed.
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.empty_tv;
      TextView emptyTv = (TextView) rootView.findViewById(id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.list_view;
      // The cast throws ClassCastException if list_view is not a ListView.
      ListView listView = (ListView) rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = (LinearLayout) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = (TextView) rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root is cast to LinearLayout here.
      return new ActivityBillsBinding((LinearLayout) rootView, binding_titleBar, emptyTv, listView, emptyView, emptyText);
    }
    // The thrown message carries the full resource name, e.g. com.ixleno.talk:id/empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
