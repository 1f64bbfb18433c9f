/*
 * Binds the publicity layout to its LinearLayout root and the included title, found by ID
 * title_include and wrapped as CommonTitleBinding. bind either returns the binding or, when that
 * include is absent, throws a NullPointerException naming title_include.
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
 * Binding for R.layout.publicity.
 */
public final class PublicityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleInclude;

  private PublicityBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleInclude)
      {
    this.rootView = rootView;
    this.titleInclude = titleInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by the addView below.
    View root = inflater.inflate(R.layout.publicity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_include;
      // Only the include's root view is searched here. It is passed to CommonTitleBinding.bind,
      // and the raw view is not kept.
      View titleInclude = rootView.findViewById(id);
      if (titleInclude == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleInclude = CommonTitleBinding.bind(titleInclude);

      return new PublicityBinding((LinearLayout) rootView, binding_titleInclude);
    }
    // id can only be R.id.title_include here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
