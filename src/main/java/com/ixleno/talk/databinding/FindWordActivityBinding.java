/*
 * Holds typed references to the views of the R.layout.find_word_activity layout: a status bar
 * view, a title bar, two RecyclerView lists with a history heading, delete and search icons and a
 * search EditText. Both inflate overloads end in bind, which can also take a root inflated
 * elsewhere. bind looks up all eight ids in a fixed order and wraps the title bar view in a
 * CommonTitleBinding. It throws a NullPointerException naming the first id it cannot find, so
 * every public field of a returned binding is set.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.find_word_activity.
 */
public final class FindWordActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final RecyclerView suggestLayout;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final RecyclerView historyLayout;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final EditText searchInput;

  private FindWordActivityBinding(@NonNull LinearLayout rootView, @NonNull View statusBar, @NonNull
      CommonTitleBinding titleBar, @NonNull RecyclerView suggestLayout, @NonNull TextView
      historyTitle, @NonNull RecyclerView historyLayout, @NonNull ImageView deleteButton, @NonNull
      ImageView searchButton, @NonNull EditText searchInput) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.titleBar = titleBar;
    this.suggestLayout = suggestLayout;
    this.historyTitle = historyTitle;
    this.historyLayout = historyLayout;
    this.deleteButton = deleteButton;
    this.searchButton = searchButton;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindWordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindWordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is done by addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.find_word_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindWordActivityBinding bind(@NonNull View rootView) {
    int id;
    // The id variable tracks the lookup in progress, so when a check breaks out, the error below
    // names that view; e.g. with status_bar present and title_bar absent, the message ends with
    // the resource name of title_bar.
    missingId: {
      id = R.id.status_bar;
      // The status bar is kept as a plain View, so any view class under R.id.status_bar is
      // accepted.
      View statusBar = (View) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // CommonTitleBinding.bind is reached only after the title bar view has passed its null
      // check.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.suggest_layout;
      RecyclerView suggestLayout = (RecyclerView) rootView.findViewById(id);
      if (suggestLayout == null) {
        break missingId;
      }

      id = R.id.history_title;
      TextView historyTitle = (TextView) rootView.findViewById(id);
      if (historyTitle == null) {
        break missingId;
      }

      id = R.id.history_layout;
      RecyclerView historyLayout = (RecyclerView) rootView.findViewById(id);
      if (historyLayout == null) {
        break missingId;
      }

      // The field deleteButton is filled from the id m_delele_iv, and the cast requires that view
      // to be an ImageView.
      id = R.id.m_delele_iv;
      ImageView deleteButton = (ImageView) rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.m_search_iv;
      ImageView searchButton = (ImageView) rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = (EditText) rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated layout root is not a LinearLayout.
      return new FindWordActivityBinding((LinearLayout) rootView, statusBar, binding_titleBar, suggestLayout, historyTitle, historyLayout, deleteButton, searchButton, searchInput);
    }
    // getResourceName turns the int id into a name of the form package:id/entry so the message
    // shows which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
