/*
 * Gives typed access to the views of the activity_word_book layout. The inflate overloads build
 * that tree and pass it to bind, and bind can also wrap a tree that already exists. bind resolves
 * every required ID in a fixed order, then either builds the instance or throws naming the first
 * ID it could not find.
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
 * Binding for R.layout.activity_word_book.
 */
public final class ActivityWordBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the view under title_layout through CommonTitleBinding.bind, so the title bar's own
   * required views must exist as well.
   */
  @NonNull
  public final CommonTitleBinding titleLayout;

  @NonNull
  public final ListView wordBookRv;

  @NonNull
  public final LinearLayout defaultView;

  private ActivityWordBookBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding
      titleLayout, @NonNull ListView wordBookRv, @NonNull LinearLayout defaultView) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.wordBookRv = wordBookRv;
    this.defaultView = defaultView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching
    // happens in the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_word_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordBookBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it holding the ID that failed. For example,
    // a tree without word_book_rv ends in an exception whose message ends in id/word_book_rv.
    missingId: {
      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleLayout = CommonTitleBinding.bind(titleLayout);

      id = R.id.word_book_rv;
      ListView wordBookRv = (ListView) rootView.findViewById(id);
      if (wordBookRv == null) {
        break missingId;
      }

      id = R.id.default_view;
      LinearLayout defaultView = (LinearLayout) rootView.findViewById(id);
      if (defaultView == null) {
        break missingId;
      }

      return new ActivityWordBookBinding((LinearLayout) rootView, binding_titleLayout, wordBookRv, defaultView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
