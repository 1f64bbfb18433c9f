/*
 * Gives typed, direct access to the seventeen views of the activity_same_speak2 layout, held in
 * final public fields alongside the LinearLayout root. The inflate overloads create the view tree
 * and hand its root to bind. bind resolves every field by id in a fixed order and builds the
 * binding only when all seventeen lookups succeed. The first missing id stops the chain and is
 * reported by name in a NullPointerException. Several field names drop their id's m_ prefix, such
 * as speakTv for m_speak_tv, so layout changes must be matched by id.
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

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_same_speak2.
 */
public final class ActivitySameSpeak2Binding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to LinearLayout, so any other root type
   * fails with ClassCastException before a binding exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView speakTv;

  @NonNull
  public final TextView translateTv;

  /**
   * Declared as plain View, as are the wave, status and statusBarView fields, so the layout may
   * use any view class under these ids and their casts in bind cannot fail.
   */
  @NonNull
  public final View speakPlaceholder;

  @NonNull
  public final View translatePlaceholder;

  @NonNull
  public final TextView leftLanguageTv;

  @NonNull
  public final TextView rightLanguageTv;

  /**
   * changeIv and backIv are cast to ImageView in bind, so the views under m_change_iv and
   * m_back_iv must be ImageView or a subclass.
   */
  @NonNull
  public final ImageView changeIv;

  @NonNull
  public final TextView leftHintTv;

  @NonNull
  public final TextView rightHintTv;

  /**
   * speakingView and translatingView must be LinearLayout or a subclass; a view of another class
   * under speaking_view or translating_view throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout speakingView;

  @NonNull
  public final View speakingWave;

  @NonNull
  public final LinearLayout translatingView;

  @NonNull
  public final View translatingWave;

  @NonNull
  public final View speakingStatus;

  @NonNull
  public final View translatingStatus;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final View statusBarView;

  private ActivitySameSpeak2Binding(@NonNull LinearLayout rootView, @NonNull TextView speakTv,
      @NonNull TextView translateTv, @NonNull View speakPlaceholder, @NonNull View
      translatePlaceholder, @NonNull TextView leftLanguageTv, @NonNull TextView rightLanguageTv,
      @NonNull ImageView changeIv, @NonNull TextView leftHintTv, @NonNull TextView rightHintTv,
      @NonNull LinearLayout speakingView, @NonNull View speakingWave, @NonNull LinearLayout
      translatingView, @NonNull View translatingWave, @NonNull View speakingStatus, @NonNull View
      translatingStatus, @NonNull ImageView backIv, @NonNull View statusBarView) {
    this.rootView = rootView;
    this.speakTv = speakTv;
    this.translateTv = translateTv;
    this.speakPlaceholder = speakPlaceholder;
    this.translatePlaceholder = translatePlaceholder;
    this.leftLanguageTv = leftLanguageTv;
    this.rightLanguageTv = rightLanguageTv;
    this.changeIv = changeIv;
    this.leftHintTv = leftHintTv;
    this.rightHintTv = rightHintTv;
    this.speakingView = speakingView;
    this.speakingWave = speakingWave;
    this.translatingView = translatingView;
    this.translatingWave = translatingWave;
    this.speakingStatus = speakingStatus;
    this.translatingStatus = translatingStatus;
    this.backIv = backIv;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySameSpeak2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the returned root belongs to no container
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySameSpeak2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach even when a parent is given, so the parent only shapes layout params
    // and attaching happens below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_same_speak2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySameSpeak2Binding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns each failed lookup into a jump past the return; id is assigned
    // before each findViewById so it always holds the last id tried.
    missingId: {
      id = R.id.m_speak_tv;
      TextView speakTv = (TextView) rootView.findViewById(id);
      if (speakTv == null) {
        break missingId;
      }

      id = R.id.m_translate_tv;
      TextView translateTv = (TextView) rootView.findViewById(id);
      if (translateTv == null) {
        break missingId;
      }

      id = R.id.speak_placeholder;
      // The View cast is a no-op; only the null check can stop the chain here.
      View speakPlaceholder = (View) rootView.findViewById(id);
      if (speakPlaceholder == null) {
        break missingId;
      }

      id = R.id.translate_placeholder;
      View translatePlaceholder = (View) rootView.findViewById(id);
      if (translatePlaceholder == null) {
        break missingId;
      }

      id = R.id.m_left_language_tv;
      TextView leftLanguageTv = (TextView) rootView.findViewById(id);
      if (leftLanguageTv == null) {
        break missingId;
      }

      id = R.id.m_right_language_tv;
      TextView rightLanguageTv = (TextView) rootView.findViewById(id);
      if (rightLanguageTv == null) {
        break missingId;
      }

      id = R.id.m_change_iv;
      ImageView changeIv = (ImageView) rootView.findViewById(id);
      if (changeIv == null) {
        break missingId;
      }

      id = R.id.left_hint_tv;
      TextView leftHintTv = (TextView) rootView.findViewById(id);
      if (leftHintTv == null) {
        break missingId;
      }

      id = R.id.right_hint_tv;
      TextView rightHintTv = (TextView) rootView.findViewById(id);
      if (rightHintTv == null) {
        break missingId;
      }

      id = R.id.speaking_view;
      LinearLayout speakingView = (LinearLayout) rootView.findViewById(id);
      if (speakingView == null) {
        break missingId;
      }

      id = R.id.speaking_wave;
      View speakingWave = (View) rootView.findViewById(id);
      if (speakingWave == null) {
        break missingId;
      }

      id = R.id.translating_view;
      LinearLayout translatingView = (LinearLayout) rootView.findViewById(id);
      if (translatingView == null) {
        break missingId;
      }

      id = R.id.translating_wave;
      View translatingWave = (View) rootView.findViewById(id);
      if (translatingWave == null) {
        break missingId;
      }

      id = R.id.speaking_status;
      View speakingStatus = (View) rootView.findViewById(id);
      if (speakingStatus == null) {
        break missingId;
      }

      id = R.id.translating_status;
      View translatingStatus = (View) rootView.findViewById(id);
      if (translatingStatus == null) {
        break missingId;
      }

      id = R.id.m_back_iv;
      ImageView backIv = (ImageView) rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = (View) rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      return new ActivitySameSpeak2Binding((LinearLayout) rootView, speakTv, translateTv, speakPlaceholder, translatePlaceholder, leftLanguageTv, rightLanguageTv, changeIv, leftHintTv, rightHintTv, speakingView, speakingWave, translatingView, translatingWave, speakingStatus, translatingStatus, backIv, statusBarView);
    }
    // Reached only through a break; e.g. if the layout lacks only status_bar_view, the sixteen
    // earlier lookups pass, id still holds status_bar_view, and the message ends in
    // id/status_bar_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
