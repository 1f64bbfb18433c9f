/*
 * Gives typed, non-null access to the twelve identified views of the study_word layout and to its
 * LinearLayout root. Both inflate methods inflate the layout and hand the result to bind. bind
 * looks each view up by id in a fixed order and calls the private constructor only after all of
 * them are found, so a binding either holds every view or is never created. The first id that is
 * not found is reported in a NullPointerException.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.study_word.
 */
public final class StudyWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final ImageView backIv;

  /**
   * Looked up under the id m_join_tv, so the field name and the id differ; the layout must keep
   * that id on a GradientView.
   */
  @NonNull
  public final GradientView joinButton;

  @NonNull
  public final TextView leftBtn;

  @NonNull
  public final TextView rightBtn;

  @NonNull
  public final LinearLayout playLayout;

  @NonNull
  public final TextView wordText;

  @NonNull
  public final TextView pronunciationText;

  @NonNull
  public final TextView explanationText;

  @NonNull
  public final LinearLayout doneLayout;

  @NonNull
  public final LinearLayout finishLayout;

  @NonNull
  public final ImageView recordView;

  private StudyWordBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleBar, @NonNull
      ImageView backIv, @NonNull GradientView joinButton, @NonNull TextView leftBtn, @NonNull
      TextView rightBtn, @NonNull LinearLayout playLayout, @NonNull TextView wordText, @NonNull
      TextView pronunciationText, @NonNull TextView explanationText, @NonNull LinearLayout
      doneLayout, @NonNull LinearLayout finishLayout, @NonNull ImageView recordView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.backIv = backIv;
    this.joinButton = joinButton;
    this.leftBtn = leftBtn;
    this.rightBtn = rightBtn;
    this.playLayout = playLayout;
    this.wordText = wordText;
    this.pronunciationText = pronunciationText;
    this.explanationText = explanationText;
    this.doneLayout = doneLayout;
    this.finishLayout = finishLayout;
    this.recordView = recordView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays unattached until
   * the caller places it.
   */
  @NonNull
  public static StudyWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudyWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root. With a non-null parent, the
    // inflater still builds matching layout params. Attaching is left to addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.study_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudyWordBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was
    // missing, and the code after the block reports that id.
    missingId: {
      id = R.id.title_bar;
      // findViewById searches rootView and its descendants. A view that has this id but a
      // different type fails the cast with ClassCastException, not with the missing-view error.
      LinearLayout titleBar = (LinearLayout) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.m_back_iv;
      ImageView backIv = (ImageView) rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.m_join_tv;
      GradientView joinButton = (GradientView) rootView.findViewById(id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.m_left_tv;
      TextView leftBtn = (TextView) rootView.findViewById(id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.m_right_tv;
      TextView rightBtn = (TextView) rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.m_play_ll;
      LinearLayout playLayout = (LinearLayout) rootView.findViewById(id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.word_text;
      TextView wordText = (TextView) rootView.findViewById(id);
      if (wordText == null) {
        break missingId;
      }

      id = R.id.pronunciation_text;
      TextView pronunciationText = (TextView) rootView.findViewById(id);
      if (pronunciationText == null) {
        break missingId;
      }

      id = R.id.explanation_text;
      TextView explanationText = (TextView) rootView.findViewById(id);
      if (explanationText == null) {
        break missingId;
      }

      id = R.id.done_layout;
      LinearLayout doneLayout = (LinearLayout) rootView.findViewById(id);
      if (doneLayout == null) {
        break missingId;
      }

      id = R.id.finish_layout;
      LinearLayout finishLayout = (LinearLayout) rootView.findViewById(id);
      if (finishLayout == null) {
        break missingId;
      }

      id = R.id.record_view;
      ImageView recordView = (ImageView) rootView.findViewById(id);
      if (recordView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast requires the view passed to bind
      // to be a LinearLayout itself.
      return new StudyWordBinding((LinearLayout) rootView, titleBar, backIv, joinButton, leftBtn, rightBtn, playLayout, wordText, pronunciationText, explanationText, doneLayout, finishLayout, recordView);
    }
    // getResourceName gives the full package, type and entry name, so the message names the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
