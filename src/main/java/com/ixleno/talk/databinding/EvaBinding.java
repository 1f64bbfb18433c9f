/*
 * Holds typed references to the views of the R.layout.eva layout: a title bar, an advice EditText,
 * a word count label, a SimpleRatingBar and a submit TextView. Both inflate overloads end in bind,
 * which can also be called on a root inflated elsewhere. bind checks each required id in a fixed
 * order and wraps the title bar view in a CommonTitleBinding. It throws a NullPointerException
 * naming the first id it cannot find. The fields are final, so a binding keeps pointing at the
 * views of the one tree it was built from.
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

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.eva.
 */
public final class EvaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final EditText adviceInput;

  @NonNull
  public final TextView wordCount;

  @NonNull
  public final SimpleRatingBar ratingBar;

  @NonNull
  public final TextView submitButton;

  private EvaBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar, @NonNull
      EditText adviceInput, @NonNull TextView wordCount, @NonNull SimpleRatingBar ratingBar,
      @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.adviceInput = adviceInput;
    this.wordCount = wordCount;
    this.ratingBar = ratingBar;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root layout params from it, while the false
    // flag leaves attaching to the explicit addView; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.eva, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvaBinding bind(@NonNull View rootView) {
    int id;
    // A missing view leaves the labeled block with id still set to that view's id. The order below
    // decides which id is reported when several are missing, e.g. title_bar before advice_input.
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so CommonTitleBinding.bind is never given null
      // here.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.advice_input;
      EditText adviceInput = (EditText) rootView.findViewById(id);
      if (adviceInput == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCount = (TextView) rootView.findViewById(id);
      if (wordCount == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      // The cast to the rating bar library type throws ClassCastException if the view under
      // R.id.rating_bar is of another class.
      SimpleRatingBar ratingBar = (SimpleRatingBar) rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.m_eva_tv;
      TextView submitButton = (TextView) rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      return new EvaBinding((LinearLayout) rootView, binding_titleBar, adviceInput, wordCount, ratingBar, submitButton);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry,
    // which makes the message point at the layout entry to fix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
