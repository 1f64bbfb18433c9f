/*
 * Gives typed, direct access to the views of the activity_set layout: a title bar wrapped in its
 * own CommonTitleBinding, five LinearLayout rows and one TextView. The inflate overloads create
 * the tree and pass its root to bind. bind finds each view by id in a fixed order and returns a
 * binding only when all are present, otherwise throwing a NullPointerException naming the first
 * missing id. Field names differ from ids, for example logoutButton is found under m_out_login_tv
 * and clearLayout under m_clear_ll.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_set.
 */
public final class ActivitySetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the result of CommonTitleBinding.bind on the view found under title_bar, not the raw
   * view.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final LinearLayout clearLayout;

  @NonNull
  public final LinearLayout resetLayout;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final LinearLayout withdrawLayout;

  @NonNull
  public final LinearLayout subscribeLayout;

  @NonNull
  public final LinearLayout unregisterLayout;

  private ActivitySetBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar,
      @NonNull LinearLayout clearLayout, @NonNull LinearLayout resetLayout, @NonNull TextView
      logoutButton, @NonNull LinearLayout withdrawLayout, @NonNull LinearLayout subscribeLayout,
      @NonNull LinearLayout unregisterLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.clearLayout = clearLayout;
    this.resetLayout = resetLayout;
    this.logoutButton = logoutButton;
    this.withdrawLayout = withdrawLayout;
    this.subscribeLayout = subscribeLayout;
    this.unregisterLayout = unregisterLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even with a parent, so the parent only shapes the root's layout params and
    // the attach step is explicit; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      // Looked up as plain View because it is only wrapped, not cast; a missing title_bar stops
      // bind before any other lookup.
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.m_clear_ll;
      LinearLayout clearLayout = (LinearLayout) rootView.findViewById(id);
      if (clearLayout == null) {
        break missingId;
      }

      id = R.id.m_reset_ll;
      LinearLayout resetLayout = (LinearLayout) rootView.findViewById(id);
      if (resetLayout == null) {
        break missingId;
      }

      id = R.id.m_out_login_tv;
      TextView logoutButton = (TextView) rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.m_withdraw_ll;
      LinearLayout withdrawLayout = (LinearLayout) rootView.findViewById(id);
      if (withdrawLayout == null) {
        break missingId;
      }

      id = R.id.m_subscribe_ll;
      LinearLayout subscribeLayout = (LinearLayout) rootView.findViewById(id);
      if (subscribeLayout == null) {
        break missingId;
      }

      id = R.id.m_unregister_ll;
      LinearLayout unregisterLayout = (LinearLayout) rootView.findViewById(id);
      if (unregisterLayout == null) {
        break missingId;
      }

      // The root cast needs activity_set's top view to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new ActivitySetBinding((LinearLayout) rootView, binding_titleBar, clearLayout, resetLayout, logoutButton, withdrawLayout, subscribeLayout, unregisterLayout);
    }
    // id still holds the lookup that failed; e.g. if m_withdraw_ll is missing, the message ends in
    // id/m_withdraw_ll and later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
