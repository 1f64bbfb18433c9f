/*
 * Gives typed access to the title bar of the common_title layout: a status bar view, a back image,
 * a title text and a right-hand text. The other bindings here call bind on the view they find for
 * their include ID, so each of them also depends on the four IDs checked here.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for the included title bar, R.layout.common_title; titleLayout is its root.
 */
public final class CommonTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root, because the constructor receives the cast root twice.
   */
  @NonNull
  public final LinearLayout titleLayout;

  /**
   * A plain View found by status_bar, with no narrower type.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView rightTv;

  private CommonTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleLayout,
      @NonNull View statusBar, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull
      TextView rightTv) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.statusBar = statusBar;
    this.backButton = backButton;
    this.titleText = titleText;
    this.rightTv = rightTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching waits for the explicit branch below.
    View root = inflater.inflate(R.layout.common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search only the tree under the given view. When another binding calls this method,
      // only the included title bar is searched.
      id = R.id.status_bar;
      View statusBar = (View) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.m_back_iv;
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.m_title_tv;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.m_right_tv;
      TextView rightTv = (TextView) rootView.findViewById(id);
      if (rightTv == null) {
        break missingId;
      }

      // The root is passed for both rootView and titleLayout, which is why getRoot() and
      // titleLayout return the same view.
      return new CommonTitleBinding((LinearLayout) rootView, (LinearLayout) rootView, statusBar, backButton, titleText, rightTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
