/*
 * Gives typed access to the report layout: a title include, a SmartRefreshLayout, a ListView, and
 * an empty-state container with its text. The inflate overloads end in bind, which requires all
 * five views and throws on the first missing ID. A layout that drops the empty view or its text
 * therefore cannot be bound at all.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.report.
 */
public final class ReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleInclude;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView emptyText;

  private ReportBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleInclude,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ListView listView, @NonNull LinearLayout
      emptyView, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.titleInclude = titleInclude;
    this.refreshLayout = refreshLayout;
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
  public static ReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the parent, if given, only supplies layout parameters.
    // addView runs afterward and throws NullPointerException when attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_include;
      View titleInclude = rootView.findViewById(id);
      if (titleInclude == null) {
        break missingId;
      }
      // The include is passed to CommonTitleBinding.bind only after its own null check. Anything
      // that call throws propagates as is, rather than as the missing-ID message below.
      CommonTitleBinding binding_titleInclude = CommonTitleBinding.bind(titleInclude);

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = (ListView) rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // A view under this ID that is not a LinearLayout throws ClassCastException here instead of
      // being reported as missing.
      LinearLayout emptyView = (LinearLayout) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = (TextView) rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      return new ReportBinding((LinearLayout) rootView, binding_titleInclude, refreshLayout, listView, emptyView, emptyText);
    }
    // Only the first missing ID in lookup order is named; getResourceName turns its number into
    // the resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
