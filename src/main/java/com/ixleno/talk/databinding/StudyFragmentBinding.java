/*
 * Gives typed access to the ten views of the study_fragment layout: a ProgressBar, a ListView, an
 * ImageView, three LinearLayouts and four TextViews. Both inflate overloads end in bind, which
 * finds each ID in declaration order and throws on the first missing one. The content, empty and
 * studying layouts must therefore all be in the layout for any binding to be created.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.study_fragment.
 */
public final class StudyFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as ListView: the view under studied_rv must be a ListView, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ListView studiedRv;

  @NonNull
  public final ImageView moreIv;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView studyingTitle;

  @NonNull
  public final LinearLayout studyingLayout;

  @NonNull
  public final TextView bookNameTv;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final TextView studiedTitle;

  /**
   * The arguments are positional, and four TextViews and three LinearLayouts share types. The call
   * in bind must keep this order, since a swap would compile and bind the wrong views.
   */
  private StudyFragmentBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull ListView studiedRv, @NonNull ImageView moreIv, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout emptyLayout, @NonNull TextView studyingTitle, @NonNull LinearLayout
      studyingLayout, @NonNull TextView bookNameTv, @NonNull TextView progressTv, @NonNull TextView
      studiedTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.studiedRv = studiedRv;
    this.moreIv = moreIv;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.studyingTitle = studyingTitle;
    this.studyingLayout = studyingLayout;
    this.bookNameTv = bookNameTv;
    this.progressTv = progressTv;
    this.studiedTitle = studiedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. The manual addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.study_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudyFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so on a break it names the view that was missing. If
    // empty_layout and progress_tv are both absent, only empty_layout is reported, because it is
    // checked first.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.studied_rv;
      ListView studiedRv = (ListView) rootView.findViewById(id);
      if (studiedRv == null) {
        break missingId;
      }

      // The field is moreIv, but the ID it is found under is m_more_iv.
      id = R.id.m_more_iv;
      ImageView moreIv = (ImageView) rootView.findViewById(id);
      if (moreIv == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.studying_title;
      TextView studyingTitle = (TextView) rootView.findViewById(id);
      if (studyingTitle == null) {
        break missingId;
      }

      id = R.id.studying_layout;
      LinearLayout studyingLayout = (LinearLayout) rootView.findViewById(id);
      if (studyingLayout == null) {
        break missingId;
      }

      id = R.id.book_name_tv;
      TextView bookNameTv = (TextView) rootView.findViewById(id);
      if (bookNameTv == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = (TextView) rootView.findViewById(id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.studied_title;
      TextView studiedTitle = (TextView) rootView.findViewById(id);
      if (studiedTitle == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups pass; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new StudyFragmentBinding((LinearLayout) rootView, progressBar, studiedRv, moreIv, contentLayout, emptyLayout, studyingTitle, studyingLayout, bookNameTv, progressTv, studiedTitle);
    }
    // getResourceName converts the failing ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
