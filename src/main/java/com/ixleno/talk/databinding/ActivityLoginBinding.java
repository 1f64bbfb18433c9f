/*
 * Binds the activity_login layout, collecting a LinearLayout, an ImageView and four TextViews
 * under a LinearLayout root. bind looks up m_one_login_ll, m_choice_iv, mobile, wx, user_statement
 * and privacy in that order and passes them to the private constructor. inflate just creates the
 * tree and defers to bind. No view is optional: the first absent id aborts with a
 * NullPointerException naming it.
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
 * Binding for R.layout.activity_login.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed LinearLayout, so the view under m_one_login_ll must be a LinearLayout or its cast in
   * bind fails.
   */
  @NonNull
  public final LinearLayout mOneLoginLl;

  @NonNull
  public final ImageView mChoiceIv;

  @NonNull
  public final TextView mobile;

  @NonNull
  public final TextView wx;

  @NonNull
  public final TextView userStatement;

  @NonNull
  public final TextView privacy;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mOneLoginLl,
      @NonNull ImageView mChoiceIv, @NonNull TextView mobile, @NonNull TextView wx, @NonNull
      TextView userStatement, @NonNull TextView privacy) {
    this.rootView = rootView;
    this.mOneLoginLl = mOneLoginLl;
    this.mChoiceIv = mChoiceIv;
    this.mobile = mobile;
    this.wx = wx;
    this.userStatement = userStatement;
    this.privacy = privacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps parent's layout params while
    // attaching only on request. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first. For example, if user_statement and privacy are both absent, id
      // is user_statement when the break happens.
      id = R.id.m_one_login_ll;
      LinearLayout mOneLoginLl = (LinearLayout) rootView.findViewById(id);
      if (mOneLoginLl == null) {
        break missingId;
      }

      id = R.id.m_choice_iv;
      ImageView mChoiceIv = (ImageView) rootView.findViewById(id);
      if (mChoiceIv == null) {
        break missingId;
      }

      id = R.id.mobile;
      TextView mobile = (TextView) rootView.findViewById(id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.wx;
      TextView wx = (TextView) rootView.findViewById(id);
      if (wx == null) {
        break missingId;
      }

      id = R.id.user_statement;
      TextView userStatement = (TextView) rootView.findViewById(id);
      if (userStatement == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = (TextView) rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a LinearLayout, otherwise
      // ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, mOneLoginLl, mChoiceIv, mobile, wx, userStatement, privacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
