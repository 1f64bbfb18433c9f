/*
 * Binds the activity_feedbak_result layout. inflate produces the ConstraintLayout root, and bind
 * collects an image view, a text view and an included title bar; the title bar's view is passed to
 * CommonTitleBinding.bind and the result is stored. Lookups run in a fixed order, and the first
 * missing id is reported by name through a NullPointerException.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

public final class FeedbackResultActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contentIv;

  /**
   * Stores the result of CommonTitleBinding.bind for the view with id root, not that view itself.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final TextView text;

  private FeedbackResultActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contentIv, @NonNull CommonTitleBinding titleBar,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.contentIv = contentIv;
    this.titleBar = titleBar;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens on the next line, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_feedbak_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackResultActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.content_iv;
      ImageView contentIv = rootView.findViewById(R.id.content_iv);
      if (contentIv == null) {
        break missingId;
      }

      id = R.id.root;
      // The included title bar is found by its own root id. This check covers only the presence of
      // the view, which is then handed to CommonTitleBinding.bind.
      View titleBar = rootView.findViewById(R.id.root);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.tv;
      TextView text = rootView.findViewById(R.id.tv);
      if (text == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a ConstraintLayout.
      return new FeedbackResultActivityBinding((ConstraintLayout) rootView, contentIv,
          binding_titleBar, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
