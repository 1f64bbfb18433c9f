/*
 * Gives typed access to the record_detail views: a title include, a result text and a copy text
 * view. Both inflate overloads end in bind, which looks up each required ID in a fixed order and
 * throws on the first one that is absent. The returned object only holds the views found at that
 * moment and never looks them up again.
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
 * Binding for R.layout.record_detail.
 */
public final class RecordDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding toolbar;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView copyButton;

  private RecordDetailBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding toolbar,
      @NonNull TextView resultText, @NonNull TextView copyButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.resultText = resultText;
    this.copyButton = copyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attaching is done by hand
    // below, so passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. Without
    // result_text, for example, that name is reported and m_copy_tv is never checked.
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      CommonTitleBinding binding_toolbar = CommonTitleBinding.bind(toolbar);

      id = R.id.result_text;
      TextView resultText = (TextView) rootView.findViewById(id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.m_copy_tv;
      TextView copyButton = (TextView) rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, and only after every
      // lookup has passed.
      return new RecordDetailBinding((LinearLayout) rootView, binding_toolbar, resultText, copyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
