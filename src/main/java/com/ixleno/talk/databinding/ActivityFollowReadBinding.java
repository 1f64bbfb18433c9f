/*
 * Binds the activity_follow_read layout, gathering nineteen views under a LinearLayout root. They
 * are a sentence TextView, result and prepare LinearLayouts, a record TextView, pronunciation,
 * fluency and integrity TextView and ProgressBar pairs, a WheelView, several image views and an
 * included title bar. inflate creates the tree, and bind resolves every id in a fixed order before
 * calling the private constructor. The binding therefore either holds all nineteen views or is not
 * created. Several fields have names that differ from their ids, so match them to the layout by
 * the ids in bind.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.widget.wheelview.WheelView;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_follow_read.
 */
public final class ActivityFollowReadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sentenceTv;

  /**
   * Bound to the ImageView under m_next_iv.
   */
  @NonNull
  public final ImageView resultActionView;

  /**
   * resultLayout and prepareLayout are typed LinearLayout, so the views under result_layout and
   * prepare_layout must be LinearLayouts or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final LinearLayout prepareLayout;

  @NonNull
  public final TextView recordBtn;

  @NonNull
  public final TextView pronunciationTv;

  @NonNull
  public final TextView fluencyTv;

  @NonNull
  public final TextView integrityTv;

  /**
   * The three ProgressBars are looked up right after their matching TextViews, with pronunciation,
   * fluency and integrity in the same order in both groups.
   */
  @NonNull
  public final ProgressBar pronunciationProgress;

  @NonNull
  public final ProgressBar fluencyProgress;

  @NonNull
  public final ProgressBar integrityProgress;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final ImageView resultIv;

  @NonNull
  public final TextView commentTv;

  @NonNull
  public final ImageView playIv;

  /**
   * WheelView comes from the app's widget package, and its cast needs the view under wheel_view to
   * be that class or a subclass.
   */
  @NonNull
  public final WheelView wheelView;

  /**
   * Nested binding built from the view under title_bar. It is resolved seventeenth, so earlier
   * missing ids are reported before any problem with it.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  /**
   * toolView is the ImageView under m_help_iv, and optionView is the one under m_play_example_iv.
   */
  @NonNull
  public final ImageView toolView;

  @NonNull
  public final ImageView optionView;

  /**
   * Takes the root and the nineteen views in the order bind resolves them. Several parameters
   * share a type, so a reordered call would still compile.
   */
  private ActivityFollowReadBinding(@NonNull LinearLayout rootView, @NonNull TextView sentenceTv,
      @NonNull ImageView resultActionView, @NonNull LinearLayout resultLayout, @NonNull LinearLayout
      prepareLayout, @NonNull TextView recordBtn, @NonNull TextView pronunciationTv, @NonNull
      TextView fluencyTv, @NonNull TextView integrityTv, @NonNull ProgressBar pronunciationProgress,
      @NonNull ProgressBar fluencyProgress, @NonNull ProgressBar integrityProgress, @NonNull
      TextView scoreTv, @NonNull ImageView resultIv, @NonNull TextView commentTv, @NonNull ImageView
      playIv, @NonNull WheelView wheelView, @NonNull CommonTitleBinding titleBar, @NonNull ImageView
      toolView, @NonNull ImageView optionView) {
    this.rootView = rootView;
    this.sentenceTv = sentenceTv;
    this.resultActionView = resultActionView;
    this.resultLayout = resultLayout;
    this.prepareLayout = prepareLayout;
    this.recordBtn = recordBtn;
    this.pronunciationTv = pronunciationTv;
    this.fluencyTv = fluencyTv;
    this.integrityTv = integrityTv;
    this.pronunciationProgress = pronunciationProgress;
    this.fluencyProgress = fluencyProgress;
    this.integrityProgress = integrityProgress;
    this.scoreTv = scoreTv;
    this.resultIv = resultIv;
    this.commentTv = commentTv;
    this.playIv = playIv;
    this.wheelView = wheelView;
    this.titleBar = titleBar;
    this.toolView = toolView;
    this.optionView = optionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFollowReadBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. addView below does the attaching and fails on a
    // null parent.
    View root = inflater.inflate(R.layout.activity_follow_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFollowReadBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it names the missing view. With
    // m_play_iv and wheel_view both absent, the error names m_play_iv.
    missingId: {
      id = R.id.sentence_tv;
      TextView sentenceTv = (TextView) rootView.findViewById(id);
      if (sentenceTv == null) {
        break missingId;
      }

      id = R.id.m_next_iv;
      ImageView resultActionView = (ImageView) rootView.findViewById(id);
      if (resultActionView == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = (LinearLayout) rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.prepare_layout;
      LinearLayout prepareLayout = (LinearLayout) rootView.findViewById(id);
      if (prepareLayout == null) {
        break missingId;
      }

      id = R.id.record_btn;
      TextView recordBtn = (TextView) rootView.findViewById(id);
      if (recordBtn == null) {
        break missingId;
      }

      id = R.id.pronunciation_tv;
      TextView pronunciationTv = (TextView) rootView.findViewById(id);
      if (pronunciationTv == null) {
        break missingId;
      }

      id = R.id.fluency_tv;
      TextView fluencyTv = (TextView) rootView.findViewById(id);
      if (fluencyTv == null) {
        break missingId;
      }

      id = R.id.integrity_tv;
      TextView integrityTv = (TextView) rootView.findViewById(id);
      if (integrityTv == null) {
        break missingId;
      }

      id = R.id.pronunciation_progress;
      ProgressBar pronunciationProgress = (ProgressBar) rootView.findViewById(id);
      if (pronunciationProgress == null) {
        break missingId;
      }

      id = R.id.fluency_progress;
      ProgressBar fluencyProgress = (ProgressBar) rootView.findViewById(id);
      if (fluencyProgress == null) {
        break missingId;
      }

      id = R.id.integrity_progress;
      ProgressBar integrityProgress = (ProgressBar) rootView.findViewById(id);
      if (integrityProgress == null) {
        break missingId;
      }

      id = R.id.score_tv;
      TextView scoreTv = (TextView) rootView.findViewById(id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.result_iv;
      ImageView resultIv = (ImageView) rootView.findViewById(id);
      if (resultIv == null) {
        break missingId;
      }

      id = R.id.comment_tv;
      TextView commentTv = (TextView) rootView.findViewById(id);
      if (commentTv == null) {
        break missingId;
      }

      id = R.id.m_play_iv;
      ImageView playIv = (ImageView) rootView.findViewById(id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.wheel_view;
      WheelView wheelView = (WheelView) rootView.findViewById(id);
      if (wheelView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // Wrapping happens inline, so a failure inside CommonTitleBinding.bind stops bind before
      // m_help_iv and m_play_example_iv are checked.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.m_help_iv;
      ImageView toolView = (ImageView) rootView.findViewById(id);
      if (toolView == null) {
        break missingId;
      }

      id = R.id.m_play_example_iv;
      ImageView optionView = (ImageView) rootView.findViewById(id);
      if (optionView == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed, and the root cast requires the layout root
      // to be a LinearLayout.
      return new ActivityFollowReadBinding((LinearLayout) rootView, sentenceTv, resultActionView, resultLayout, prepareLayout, recordBtn, pronunciationTv, fluencyTv, integrityTv, pronunciationProgress, fluencyProgress, integrityProgress, scoreTv, resultIv, commentTv, playIv, wheelView, binding_titleBar, toolView, optionView);
    }
    // getResourceName turns the failing id into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
