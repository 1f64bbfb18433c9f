/*
 * Gives typed access to the contact layout, whose only bound part is a title bar. bind finds it
 * under title_bar and wraps it with CommonTitleBinding.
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
 * Binding for R.layout.contact.
 */
public final class ContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null once constructed; it is the only view reference besides the root.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  private ContactBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar) {
    this.rootView = rootView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The addView below attaches it when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // Any absent view inside the title bar throws from this nested call, naming that inner ID
      // rather than title_bar.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      return new ContactBinding((LinearLayout) rootView, binding_titleBar);
    }
    // Reached only when title_bar itself is absent, since that is the single check in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
