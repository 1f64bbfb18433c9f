/*
 * Binds the play_resourse layout to four children: an included bar stored as toolbar, a
 * CircleProgress, a WebView and a loading LinearLayout. bind resolves them in that order, wrapping
 * the include with CommonTitleBinding.bind. It builds the binding only if all four are present;
 * otherwise it reports the first absent ID in a NullPointerException.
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
 * Binding for R.layout.play_resourse.
 */
public final class PlayResourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The include with ID toolbar is stored as a CommonTitleBinding, not a View, so its contents are
   * reached through that binding.
   */
  @NonNull
  public final CommonTitleBinding toolbar;

  @NonNull
  public final CircleProgress circleProgress;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout loadingView;

  private PlayResourseBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding toolbar,
      @NonNull CircleProgress circleProgress, @NonNull WebView webView, @NonNull LinearLayout
      loadingView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.circleProgress = circleProgress;
    this.webView = webView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayResourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayResourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root rather than parent, and
    // bind needs that view as the LinearLayout root.
    View root = inflater.inflate(R.layout.play_resourse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayResourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include is resolved first, so when it is absent the error names toolbar even if later
      // views are missing too.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      CommonTitleBinding binding_toolbar = CommonTitleBinding.bind(toolbar);

      id = R.id.circle_progress;
      CircleProgress circleProgress = (CircleProgress) rootView.findViewById(id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = (WebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = (LinearLayout) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed, so a missing view is
      // reported before a wrong root type.
      return new PlayResourseBinding((LinearLayout) rootView, binding_toolbar, circleProgress, webView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
