/*
 * Holds typed references to the views of the R.layout.feed_back_type layout: a title bar, two
 * TextView buttons and a RecyclerView. Both inflate overloads end in bind, and bind also works on
 * a root that was inflated elsewhere. bind looks up every id in a fixed order and wraps the title
 * bar view in a CommonTitleBinding. It throws a NullPointerException naming the first id it does
 * not find, so a returned binding has no null fields.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.feed_back_type.
 */
public final class FeedBackTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final TextView serviceButton;

  @NonNull
  public final TextView feedbackButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FeedBackTypeBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar,
      @NonNull TextView serviceButton, @NonNull TextView feedbackButton, @NonNull RecyclerView
      recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.serviceButton = serviceButton;
    this.feedbackButton = feedbackButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only, then attaches by hand when asked; with
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.feed_back_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id on the first
    // missing view; e.g. a layout without service_button is reported as service_button even if
    // feedback_button is also missing.
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.service_button;
      TextView serviceButton = (TextView) rootView.findViewById(id);
      if (serviceButton == null) {
        break missingId;
      }

      id = R.id.feedback_button;
      TextView feedbackButton = (TextView) rootView.findViewById(id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // This cast throws ClassCastException if R.id.recycler_view is not a RecyclerView in this
      // layout.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after all
      // lookups have succeeded.
      return new FeedBackTypeBinding((LinearLayout) rootView, binding_titleBar, serviceButton, feedbackButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
