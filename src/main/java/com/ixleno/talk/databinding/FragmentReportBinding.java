/*
 * Holds a typed reference to the score TextView of the R.layout.fragment_report layout, whose root
 * is a ConstraintLayout. Both inflate overloads end in bind, which also works on a root inflated
 * elsewhere. bind throws a NullPointerException naming score_tv if that view is absent.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.fragment_report.
 */
public final class FragmentReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView scoreTv;

  private FragmentReportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView scoreTv) {
    this.rootView = rootView;
    this.scoreTv = scoreTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView attaches the root afterwards, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a failed check always leaves id as R.id.score_tv for the error
    // message.
    missingId: {
      id = R.id.score_tv;
      TextView scoreTv = (TextView) rootView.findViewById(id);
      if (scoreTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentReportBinding((ConstraintLayout) rootView, scoreTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
