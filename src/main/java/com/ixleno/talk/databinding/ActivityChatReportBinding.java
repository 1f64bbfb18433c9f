/*
 * Binds the chat report layout: a title bar wrapped as CommonTitleBinding, a RecyclerView, the
 * m_sure_tv text view and three text views for sentence count, word count and score. bind checks
 * each id in order and either returns a binding with every reference set or throws, naming the
 * first missing id.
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

import androidx.recyclerview.widget.RecyclerView;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_chat_report.
 */
public final class ActivityChatReportBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a different root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding over the title layout; its own bind does further lookups and may throw
   * itself.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView mSureTv;

  @NonNull
  public final TextView sentenceNumTv;

  @NonNull
  public final TextView wordNumTv;

  @NonNull
  public final TextView scoreTv;

  private ActivityChatReportBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding
      titleBar, @NonNull RecyclerView recyclerView, @NonNull TextView mSureTv, @NonNull TextView
      sentenceNumTv, @NonNull TextView wordNumTv, @NonNull TextView scoreTv) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.mSureTv = mSureTv;
    this.sentenceNumTv = sentenceNumTv;
    this.wordNumTv = wordNumTv;
    this.scoreTv = scoreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind receives the layout's own root. Passing attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_chat_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatReportBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, leaving id set to the id that failed.
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.recycler_view;
      // The cast throws ClassCastException if recycler_view is not a RecyclerView.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.m_sure_tv;
      TextView mSureTv = (TextView) rootView.findViewById(id);
      if (mSureTv == null) {
        break missingId;
      }

      id = R.id.sentence_num_tv;
      TextView sentenceNumTv = (TextView) rootView.findViewById(id);
      if (sentenceNumTv == null) {
        break missingId;
      }

      id = R.id.word_num_tv;
      TextView wordNumTv = (TextView) rootView.findViewById(id);
      if (wordNumTv == null) {
        break missingId;
      }

      id = R.id.score_tv;
      TextView scoreTv = (TextView) rootView.findViewById(id);
      if (scoreTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed.
      return new ActivityChatReportBinding((LinearLayout) rootView, binding_titleBar, recyclerView, mSureTv, sentenceNumTv, wordNumTv, scoreTv);
    }
    // The message uses the id's full resource name, e.g. com.ixleno.talk:id/score_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
