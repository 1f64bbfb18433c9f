/*
 * Gives typed access to the views of the activity_word_note layout: an included title bar, two
 * text views and a ViewPager. Instances come only from bind, which the inflate overloads call
 * after building the tree. bind fails with a NullPointerException when any required ID is absent.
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

import androidx.viewpager.widget.ViewPager;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_word_note.
 */
public final class ActivityWordNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the view with ID include_title. The nested bind throws for the title bar's own
   * absent views before the remaining IDs here are checked.
   */
  @NonNull
  public final CommonTitleBinding includeTitle;

  @NonNull
  public final TextView mWordTv;

  @NonNull
  public final TextView mSentenceTv;

  @NonNull
  public final ViewPager viewPager;

  private ActivityWordNoteBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding
      includeTitle, @NonNull TextView mWordTv, @NonNull TextView mSentenceTv, @NonNull ViewPager
      viewPager) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.mWordTv = mWordTv;
    this.mSentenceTv = mSentenceTv;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_word_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordNoteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order include_title, m_word_tv, m_sentence_tv, view_pager. If two of
    // these are absent, only the earlier one is reported.
    missingId: {
      id = R.id.include_title;
      View includeTitle = rootView.findViewById(id);
      if (includeTitle == null) {
        break missingId;
      }
      CommonTitleBinding binding_includeTitle = CommonTitleBinding.bind(includeTitle);

      id = R.id.m_word_tv;
      TextView mWordTv = (TextView) rootView.findViewById(id);
      if (mWordTv == null) {
        break missingId;
      }

      id = R.id.m_sentence_tv;
      TextView mSentenceTv = (TextView) rootView.findViewById(id);
      if (mSentenceTv == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // Because of the cast, a view of another class under view_pager raises ClassCastException
      // rather than the missing-ID exception.
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityWordNoteBinding((LinearLayout) rootView, binding_includeTitle, mWordTv, mSentenceTv, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
