/*
 * Wraps the root LinearLayout of the pre_login layout and exposes no child views.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.pre_login.
 */
public final class PreLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PreLoginBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's root, not parent.
    View root = inflater.inflate(R.layout.pre_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreLoginBinding bind(@NonNull View rootView) {
    // No children are looked up, so this bind never throws the missing-view error. The only check
    // is the cast, which fails with ClassCastException if the root is not a LinearLayout.
    return new PreLoginBinding((LinearLayout) rootView);
  }
}
