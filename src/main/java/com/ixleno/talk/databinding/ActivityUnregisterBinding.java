/*
 * Gives typed access to the activity_unregister layout: a title bar wrapped in a
 * CommonTitleBinding, a WebView, a CircleProgress, a LinearLayout and a TextView. bind finds each
 * by id in a fixed order and returns a binding only when all five exist. Otherwise it throws a
 * NullPointerException naming the first missing id. The inflate overloads create the tree and hand
 * its root to bind.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.widget.CircleProgress;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_unregister.
 */
public final class ActivityUnregisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final WebView webView;

  /**
   * Cast to CircleProgress in bind, so the view under progress_bar must be that class or a
   * subclass; any other view throws ClassCastException.
   */
  @NonNull
  public final CircleProgress progressBar;

  @NonNull
  public final LinearLayout progressView;

  /**
   * Found under id confirm; the field name is not derived from the id.
   */
  @NonNull
  public final TextView confirmButton;

  private ActivityUnregisterBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding
      titleBar, @NonNull WebView webView, @NonNull CircleProgress progressBar, @NonNull LinearLayout
      progressView, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.webView = webView;
    this.progressBar = progressBar;
    this.progressView = progressView;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so a non-null parent only shapes layout params; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_unregister, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnregisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.web_view;
      WebView webView = (WebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircleProgress progressBar = (CircleProgress) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_view;
      LinearLayout progressView = (LinearLayout) rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirmButton = (TextView) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityUnregisterBinding((LinearLayout) rootView, binding_titleBar, webView, progressBar, progressView, confirmButton);
    }
    // e.g. if progress_view is missing, title_bar, web_view and progress_bar pass and the message
    // ends in id/progress_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
