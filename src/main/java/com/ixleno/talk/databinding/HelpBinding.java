/*
 * Binds the help layout to four required children: a loading container, an included title bar
 * wrapped as CommonTitleBinding, a CircleProgress and a WebView. inflate creates the view tree and
 * hands its root to bind. bind resolves each child in a fixed order and either builds the binding
 * or throws, naming the first absent ID.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.widget.CircleProgress;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.help.
 */
public final class HelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final CircleProgress progressBar;

  @NonNull
  public final WebView webView;

  private HelpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loadingView, @NonNull
      CommonTitleBinding titleBar, @NonNull CircleProgress progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.titleBar = titleBar;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_view;
      LinearLayout loadingView = (LinearLayout) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The include's root is looked up as a plain View and passed to CommonTitleBinding.bind;
      // that result is stored instead of the raw view.
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.progress_bar;
      CircleProgress progressBar = (CircleProgress) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = (WebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type fails here
      // with ClassCastException rather than with the missing-view message.
      return new HelpBinding((LinearLayout) rootView, loadingView, binding_titleBar, progressBar, webView);
    }
    // Example: if loading_view and title_bar are present but progress_bar is not, id still holds
    // R.id.progress_bar, so the message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
