/*
 * Binds the activity_feed_back layout. It shares the feed_back2 binding's ids for the commit
 * button, title bar, advice and contact inputs, photo ImageView and GridView, and adds four label
 * TextViews. Construction goes one way only: inflate builds the view tree, and bind resolves ten
 * ids, one of them wrapped as the nested title binding. The private constructor then stores the
 * results in public final fields.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_feed_back.
 */
public final class ActivityFeedBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The TextView found under m_commit_tv is looked up first, so its id is the one reported when it
   * and any later ids are missing.
   */
  @NonNull
  public final TextView commitButton;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final TextView feedbackLabel;

  @NonNull
  public final TextView contentLabel;

  @NonNull
  public final EditText adviceInput;

  @NonNull
  public final TextView contactLabel;

  @NonNull
  public final EditText contactInput;

  @NonNull
  public final TextView photoTip;

  @NonNull
  public final ImageView addPhotoView;

  @NonNull
  public final GridView photoRecyclerView;

  /**
   * Parameter order matches the order bind passes them. Swapping two same-typed arguments, such as
   * the label TextViews, would compile but bind the wrong views.
   */
  private ActivityFeedBackBinding(@NonNull LinearLayout rootView, @NonNull TextView commitButton,
      @NonNull CommonTitleBinding titleBar, @NonNull TextView feedbackLabel, @NonNull TextView
      contentLabel, @NonNull EditText adviceInput, @NonNull TextView contactLabel, @NonNull EditText
      contactInput, @NonNull TextView photoTip, @NonNull ImageView addPhotoView, @NonNull GridView
      photoRecyclerView) {
    this.rootView = rootView;
    this.commitButton = commitButton;
    this.titleBar = titleBar;
    this.feedbackLabel = feedbackLabel;
    this.contentLabel = contentLabel;
    this.adviceInput = adviceInput;
    this.contactLabel = contactLabel;
    this.contactInput = contactInput;
    this.photoTip = photoTip;
    this.addPhotoView = addPhotoView;
    this.photoRecyclerView = photoRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is created detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by inflate, and a true value with a null
    // parent fails at that call.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block to the error path, and the id variable still holds
    // that lookup's id.
    missingId: {
      id = R.id.m_commit_tv;
      TextView commitButton = (TextView) rootView.findViewById(id);
      if (commitButton == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // Built before the label lookups continue, so the nested binding exists only when title_bar
      // was found.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.feedback_label;
      TextView feedbackLabel = (TextView) rootView.findViewById(id);
      if (feedbackLabel == null) {
        break missingId;
      }

      id = R.id.content_label;
      TextView contentLabel = (TextView) rootView.findViewById(id);
      if (contentLabel == null) {
        break missingId;
      }

      id = R.id.advice_input;
      EditText adviceInput = (EditText) rootView.findViewById(id);
      if (adviceInput == null) {
        break missingId;
      }

      id = R.id.contact_label;
      TextView contactLabel = (TextView) rootView.findViewById(id);
      if (contactLabel == null) {
        break missingId;
      }

      id = R.id.contact_input;
      EditText contactInput = (EditText) rootView.findViewById(id);
      if (contactInput == null) {
        break missingId;
      }

      id = R.id.photo_tip;
      TextView photoTip = (TextView) rootView.findViewById(id);
      if (photoTip == null) {
        break missingId;
      }

      id = R.id.m_pic_iv;
      ImageView addPhotoView = (ImageView) rootView.findViewById(id);
      if (addPhotoView == null) {
        break missingId;
      }

      id = R.id.photo_recycler_view;
      GridView photoRecyclerView = (GridView) rootView.findViewById(id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's root type; another root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ActivityFeedBackBinding((LinearLayout) rootView, commitButton, binding_titleBar, feedbackLabel, contentLabel, adviceInput, contactLabel, contactInput, photoTip, addPhotoView, photoRecyclerView);
    }
    // Converts the numeric id to its package:id/name form for the message, e.g.
    // package:id/photo_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
