/*
 * Binds the user_info layout. The included title bar is wrapped in its own CommonTitleBinding, and
 * one EditText and three TextViews are looked up by id. inflate always goes through bind, which
 * builds the binding only after every lookup succeeds and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.user_info.
 */
public final class UserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built from the view found under title_bar, not that view itself; the title's
   * views are reached through it.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView weixinText;

  @NonNull
  public final TextView saveBtn;

  private UserInfoBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar,
      @NonNull EditText nameEdit, @NonNull TextView phoneText, @NonNull TextView weixinText,
      @NonNull TextView saveBtn) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.nameEdit = nameEdit;
    this.phoneText = phoneText;
    this.weixinText = weixinText;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. Attaching, when requested, is done by
    // addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The title view is bound before the remaining lookups. A failure inside
      // CommonTitleBinding.bind therefore surfaces before any later id here could be reported
      // missing.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.name_edit;
      EditText nameEdit = (EditText) rootView.findViewById(id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = (TextView) rootView.findViewById(id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.weixin_text;
      TextView weixinText = (TextView) rootView.findViewById(id);
      if (weixinText == null) {
        break missingId;
      }

      id = R.id.m_save_tv;
      TextView saveBtn = (TextView) rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout or this cast throws.
      return new UserInfoBinding((LinearLayout) rootView, binding_titleBar, nameEdit, phoneText, weixinText, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
