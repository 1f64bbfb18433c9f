/*
 * Gives typed access to the activity_test layout: three TextViews and one WebView under a
 * LinearLayout root. bind finds each by id in a fixed order and throws a NullPointerException
 * naming the first missing id; the inflate overloads build the tree first.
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

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_test.
 */
public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under id h5, just as showTextButton is found under txt, so the field names do not match
   * their ids and lookups must follow the ids.
   */
  @NonNull
  public final TextView showWebButton;

  @NonNull
  public final TextView showTextButton;

  /**
   * Cast to WebView in bind, so the view under web_view must be a WebView or subclass.
   */
  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView textView;

  private ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull TextView showWebButton,
      @NonNull TextView showTextButton, @NonNull WebView webView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.showWebButton = showWebButton;
    this.showTextButton = showTextButton;
    this.webView = webView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a non-null parent only shapes layout params; with
    // attachToParent true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.h5;
      TextView showWebButton = (TextView) rootView.findViewById(id);
      if (showWebButton == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView showTextButton = (TextView) rootView.findViewById(id);
      if (showTextButton == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = (WebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new ActivityTestBinding((LinearLayout) rootView, showWebButton, showTextButton, webView, textView);
    }
    // e.g. if web_view is missing, h5 and txt pass, the third lookup breaks, and the message ends
    // in id/web_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
