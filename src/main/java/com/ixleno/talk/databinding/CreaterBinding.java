/*
 * Holds typed references to the views of the R.layout.creater layout so callers need not look them
 * up one by one. Both inflate overloads end in bind, and bind also accepts a root that was
 * inflated elsewhere. bind finds the container, the title bar and the create button in a fixed
 * order and wraps the title bar view in a CommonTitleBinding. If any of them is absent, it throws
 * a NullPointerException naming the first missing id.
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
 * Binding for R.layout.creater.
 */
public final class CreaterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final TextView createBtn;

  private CreaterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull
      CommonTitleBinding titleBar, @NonNull TextView createBtn) {
    this.rootView = rootView;
    this.container = container;
    this.titleBar = titleBar;
    this.createBtn = createBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreaterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params from it; attaching
    // happens separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.creater, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreaterBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves it naming the missing view; e.g.
    // if container is found but title_bar is not, the message ends with the resource name of
    // title_bar.
    missingId: {
      id = R.id.container;
      LinearLayout container = (LinearLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.m_create_tv;
      TextView createBtn = (TextView) rootView.findViewById(id);
      if (createBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new CreaterBinding((LinearLayout) rootView, container, binding_titleBar, createBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
