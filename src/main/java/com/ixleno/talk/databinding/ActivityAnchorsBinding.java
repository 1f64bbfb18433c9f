/*
 * Binds the anchors layout: a title bar, wrapped as CommonTitleBinding, and the anchor_list
 * RecyclerView under a LinearLayout root. bind returns a binding only when both ids resolve, and
 * otherwise throws naming the one not found.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_anchors.
 */
public final class ActivityAnchorsBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a different root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding toolbar;

  @NonNull
  public final RecyclerView anchorList;

  private ActivityAnchorsBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding
      toolbar, @NonNull RecyclerView anchorList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.anchorList = anchorList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnchorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnchorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind sees the layout's own root; parent must
    // not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_anchors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnchorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      // A missing toolbar stops the lookups here, and id still names R.id.toolbar for the error
      // message.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      CommonTitleBinding binding_toolbar = CommonTitleBinding.bind(toolbar);

      id = R.id.anchor_list;
      RecyclerView anchorList = (RecyclerView) rootView.findViewById(id);
      if (anchorList == null) {
        break missingId;
      }

      // Reached only when both lookups succeed.
      return new ActivityAnchorsBinding((LinearLayout) rootView, binding_toolbar, anchorList);
    }
    // The message carries the full resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
