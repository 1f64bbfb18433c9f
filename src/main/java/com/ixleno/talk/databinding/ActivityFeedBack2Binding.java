/*
 * Binds the activity_feed_back2 layout: an included title bar, an ImageView under m_pic_iv, a
 * TextView under m_commit_tv, two EditText inputs, a description TextView and a GridView kept in
 * photoRecyclerView. inflate and bind produce the same kind of object, but bind is the only place
 * views are resolved. Any root passed to bind must therefore carry all seven ids. A missing id
 * ends in a NullPointerException naming it, and no partial binding is returned.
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
 * Binding for R.layout.activity_feed_back2.
 */
public final class ActivityFeedBack2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final ImageView addPhotoView;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final EditText adviceInput;

  @NonNull
  public final EditText contactInput;

  @NonNull
  public final TextView descriptionText;

  /**
   * Holds the GridView found under photo_recycler_view; callers use it as a GridView, not a
   * RecyclerView.
   */
  @NonNull
  public final GridView photoRecyclerView;

  private ActivityFeedBack2Binding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding
      titleBar, @NonNull ImageView addPhotoView, @NonNull TextView submitButton, @NonNull EditText
      adviceInput, @NonNull EditText contactInput, @NonNull TextView descriptionText, @NonNull
      GridView photoRecyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.addPhotoView = addPhotoView;
    this.submitButton = submitButton;
    this.adviceInput = adviceInput;
    this.contactInput = contactInput;
    this.descriptionText = descriptionText;
    this.photoRecyclerView = photoRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBack2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBack2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching is done by addView below when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feed_back2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBack2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is wrapped right after its lookup, so CommonTitleBinding.bind runs before
      // the remaining ids are checked and any exception it throws surfaces first.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.m_pic_iv;
      ImageView addPhotoView = (ImageView) rootView.findViewById(id);
      if (addPhotoView == null) {
        break missingId;
      }

      id = R.id.m_commit_tv;
      TextView submitButton = (TextView) rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.advice_input;
      EditText adviceInput = (EditText) rootView.findViewById(id);
      if (adviceInput == null) {
        break missingId;
      }

      id = R.id.contact_input;
      EditText contactInput = (EditText) rootView.findViewById(id);
      if (contactInput == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = (TextView) rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.photo_recycler_view;
      GridView photoRecyclerView = (GridView) rootView.findViewById(id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      return new ActivityFeedBack2Binding((LinearLayout) rootView, binding_titleBar, addPhotoView, submitButton, adviceInput, contactInput, descriptionText, photoRecyclerView);
    }
    // Reached only through a break, so id is the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
