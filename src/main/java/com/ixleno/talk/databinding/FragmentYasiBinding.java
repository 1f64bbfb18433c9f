/*
 * Binds the fragment_yasi layout, whose root must be a LinearLayout, to typed references for that
 * root and the RecyclerView with ID recycler_view. Both inflate overloads end in bind, which looks
 * the child up once and keeps it in a final field.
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
 * Binding for R.layout.fragment_yasi.
 */
public final class FragmentYasiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentYasiBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYasiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYasiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Passing parent still lets it build layout params for the
    // root, and the addView below attaches only when asked.
    View root = inflater.inflate(R.layout.fragment_yasi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYasiBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the return and leaves id holding the ID that was not
    // found, which the message below names.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentYasiBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
