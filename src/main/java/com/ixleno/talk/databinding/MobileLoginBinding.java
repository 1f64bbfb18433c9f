/*
 * Binds the mobile_login layout to eight required children: two EditTexts with IDs phone_edit and
 * code_edit, an ImageView m_choice_iv, and five TextViews, including m_code_tv and m_login_tv.
 * inflate hands the new tree to bind, which looks each ID up in a fixed order and stores the typed
 * views in public final fields. The constructor is private, so an instance comes only from bind,
 * after every lookup has returned non-null.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.mobile_login.
 */
public final class MobileLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the TextView with ID m_code_tv. The field name and the ID differ, as they do for
   * loginButton (m_login_tv) and choiceImage (m_choice_iv).
   */
  @NonNull
  public final TextView getCodeView;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final ImageView choiceImage;

  @NonNull
  public final TextView privacyView;

  @NonNull
  public final TextView userStatementView;

  @NonNull
  public final TextView wxView;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final EditText codeEdit;

  private MobileLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView getCodeView, @NonNull
      TextView loginButton, @NonNull ImageView choiceImage, @NonNull TextView privacyView, @NonNull
      TextView userStatementView, @NonNull TextView wxView, @NonNull EditText phoneEdit, @NonNull
      EditText codeEdit) {
    this.rootView = rootView;
    this.getCodeView = getCodeView;
    this.loginButton = loginButton;
    this.choiceImage = choiceImage;
    this.privacyView = privacyView;
    this.userStatementView = userStatementView;
    this.wxView = wxView;
    this.phoneEdit = phoneEdit;
    this.codeEdit = codeEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root's own layout_
    // attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.m_code_tv;
      // Each cast assumes the found view has the declared type. A view with this ID but another
      // class fails with ClassCastException, not with the missing-view error.
      TextView getCodeView = (TextView) rootView.findViewById(id);
      if (getCodeView == null) {
        break missingId;
      }

      id = R.id.m_login_tv;
      TextView loginButton = (TextView) rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.m_choice_iv;
      ImageView choiceImage = (ImageView) rootView.findViewById(id);
      if (choiceImage == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacyView = (TextView) rootView.findViewById(id);
      if (privacyView == null) {
        break missingId;
      }

      id = R.id.user_statement;
      TextView userStatementView = (TextView) rootView.findViewById(id);
      if (userStatementView == null) {
        break missingId;
      }

      id = R.id.wx;
      TextView wxView = (TextView) rootView.findViewById(id);
      if (wxView == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      EditText phoneEdit = (EditText) rootView.findViewById(id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.code_edit;
      EditText codeEdit = (EditText) rootView.findViewById(id);
      if (codeEdit == null) {
        break missingId;
      }

      return new MobileLoginBinding((LinearLayout) rootView, getCodeView, loginButton, choiceImage, privacyView, userStatementView, wxView, phoneEdit, codeEdit);
    }
    // Reached only by a break. id then holds the first ID in lookup order that was absent, e.g.
    // R.id.privacy when the three views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
