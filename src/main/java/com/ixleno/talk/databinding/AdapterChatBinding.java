/*
 * Holds the views of the adapter_chat layout as final, non-null fields on one object. Both inflate
 * methods inflate the layout and end in bind; a caller can also pass an already inflated root
 * straight to bind. bind looks up every required child in a fixed order and calls the private
 * constructor only when all of them are found. Otherwise it throws, naming the first missing id.
 * getRoot hands back the top-level LinearLayout.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixleno.talk.R;
import com.ixleno.talk.widget.blurview.ShapeBlurView;

public final class AdapterChatBinding implements ViewBinding {
  /**
   * Kept private and typed as the layout's top-level LinearLayout; outside code reaches it only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and set once in the private constructor. Its only caller is bind,
   * after all lookups returned non-null, so no field is null on a built instance.
   */
  @NonNull
  public final ShapeBlurView blurView;

  @NonNull
  public final LottieAnimationView leftLoading;

  /**
   * Typed as plain View, so whatever view class carries the line id is accepted without a
   * narrowing cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView aiTipTv;

  @NonNull
  public final ImageView answerSpeakIv;

  @NonNull
  public final ImageView answerTransIv;

  @NonNull
  public final TextView answerTransTv;

  @NonNull
  public final TextView answerTv;

  @NonNull
  public final LinearLayout evaLayout;

  @NonNull
  public final ImageView issueBlindIv;

  @NonNull
  public final ImageView issueCollectionIv;

  @NonNull
  public final LinearLayout issueLayout;

  @NonNull
  public final ImageView issueSpeakIv;

  @NonNull
  public final ImageView issueTipsIv;

  @NonNull
  public final ImageView issueTransIv;

  @NonNull
  public final TextView issueTransTv;

  @NonNull
  public final TextView issueTv;

  @NonNull
  public final FrameLayout leftFrame;

  /**
   * Unlike the right side, the left container is a ConstraintLayout. If the layout changes the
   * class under m_left_ll, this field type and the lookup in bind must change with it.
   */
  @NonNull
  public final ConstraintLayout leftLayout;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final ImageView statusIv;

  @NonNull
  public final LottieAnimationView rightLoading;

  /**
   * Arguments are positional and many share a type: eight ImageView and six TextView parameters.
   * Swapping two of them still compiles but wires the wrong view to a field, so the call in bind
   * must keep this exact order.
   */
  private AdapterChatBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeBlurView blurView, @NonNull LottieAnimationView leftLoading,
      @NonNull View line, @NonNull TextView aiTipTv, @NonNull ImageView answerSpeakIv,
      @NonNull ImageView answerTransIv, @NonNull TextView answerTransTv,
      @NonNull TextView answerTv, @NonNull LinearLayout evaLayout,
      @NonNull ImageView issueBlindIv, @NonNull ImageView issueCollectionIv,
      @NonNull LinearLayout issueLayout, @NonNull ImageView issueSpeakIv,
      @NonNull ImageView issueTipsIv, @NonNull ImageView issueTransIv,
      @NonNull TextView issueTransTv, @NonNull TextView issueTv,
      @NonNull FrameLayout leftFrame, @NonNull ConstraintLayout leftLayout,
      @NonNull FrameLayout rightFrame, @NonNull LinearLayout rightLayout,
      @NonNull TextView scoreTv, @NonNull ImageView statusIv,
      @NonNull LottieAnimationView rightLoading) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.leftLoading = leftLoading;
    this.line = line;
    this.aiTipTv = aiTipTv;
    this.answerSpeakIv = answerSpeakIv;
    this.answerTransIv = answerTransIv;
    this.answerTransTv = answerTransTv;
    this.answerTv = answerTv;
    this.evaLayout = evaLayout;
    this.issueBlindIv = issueBlindIv;
    this.issueCollectionIv = issueCollectionIv;
    this.issueLayout = issueLayout;
    this.issueSpeakIv = issueSpeakIv;
    this.issueTipsIv = issueTipsIv;
    this.issueTransIv = issueTransIv;
    this.issueTransTv = issueTransTv;
    this.issueTv = issueTv;
    this.leftFrame = leftFrame;
    this.leftLayout = leftLayout;
    this.rightFrame = rightFrame;
    this.rightLayout = rightLayout;
    this.scoreTv = scoreTv;
    this.statusIv = statusIv;
    this.rightLoading = rightLoading;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, which holds because bind cast the root
   * to that class.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is unattached and gets no layout params
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. The parent only supplies
    // layout params for the root's layout attributes, and inflate then returns the layout root
    // itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.adapter_chat, parent, false);
    if (attachToParent) {
      // Attaching is done by hand instead, so parent must be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // A failed lookup breaks out of this labeled block. That skips the constructor and falls
    // through to the throw below, with id still holding the failed lookup's id.
    missingId: {
      id = R.id.blurview;
      // findViewById searches the root and all its descendants, and its generic result is cast on
      // assignment. A view with the right id but another class therefore throws ClassCastException
      // here rather than the missing-view error.
      ShapeBlurView blurView = rootView.findViewById(R.id.blurview);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.left_loading;
      LottieAnimationView leftLoading = rootView.findViewById(R.id.left_loading);
      if (leftLoading == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      id = R.id.m_ai_tip_tv;
      TextView aiTipTv = rootView.findViewById(R.id.m_ai_tip_tv);
      if (aiTipTv == null) {
        break missingId;
      }

      id = R.id.m_answer_speak_iv;
      ImageView answerSpeakIv = rootView.findViewById(R.id.m_answer_speak_iv);
      if (answerSpeakIv == null) {
        break missingId;
      }

      id = R.id.m_answer_trans_iv;
      ImageView answerTransIv = rootView.findViewById(R.id.m_answer_trans_iv);
      if (answerTransIv == null) {
        break missingId;
      }

      id = R.id.m_answer_trans_tv;
      TextView answerTransTv = rootView.findViewById(R.id.m_answer_trans_tv);
      if (answerTransTv == null) {
        break missingId;
      }

      id = R.id.m_answer_tv;
      TextView answerTv = rootView.findViewById(R.id.m_answer_tv);
      if (answerTv == null) {
        break missingId;
      }

      id = R.id.m_eva_ll;
      LinearLayout evaLayout = rootView.findViewById(R.id.m_eva_ll);
      if (evaLayout == null) {
        break missingId;
      }

      id = R.id.m_issue_blind_iv;
      ImageView issueBlindIv = rootView.findViewById(R.id.m_issue_blind_iv);
      if (issueBlindIv == null) {
        break missingId;
      }

      id = R.id.m_issue_collection_iv;
      ImageView issueCollectionIv = rootView.findViewById(R.id.m_issue_collection_iv);
      if (issueCollectionIv == null) {
        break missingId;
      }

      id = R.id.m_issue_ll;
      LinearLayout issueLayout = rootView.findViewById(R.id.m_issue_ll);
      if (issueLayout == null) {
        break missingId;
      }

      id = R.id.m_issue_speak_iv;
      ImageView issueSpeakIv = rootView.findViewById(R.id.m_issue_speak_iv);
      if (issueSpeakIv == null) {
        break missingId;
      }

      id = R.id.m_issue_tips_iv;
      ImageView issueTipsIv = rootView.findViewById(R.id.m_issue_tips_iv);
      if (issueTipsIv == null) {
        break missingId;
      }

      id = R.id.m_issue_trans_iv;
      ImageView issueTransIv = rootView.findViewById(R.id.m_issue_trans_iv);
      if (issueTransIv == null) {
        break missingId;
      }

      id = R.id.m_issue_trans_tv;
      TextView issueTransTv = rootView.findViewById(R.id.m_issue_trans_tv);
      if (issueTransTv == null) {
        break missingId;
      }

      id = R.id.m_issue_tv;
      TextView issueTv = rootView.findViewById(R.id.m_issue_tv);
      if (issueTv == null) {
        break missingId;
      }

      id = R.id.m_left_fl;
      FrameLayout leftFrame = rootView.findViewById(R.id.m_left_fl);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.m_left_ll;
      ConstraintLayout leftLayout = rootView.findViewById(R.id.m_left_ll);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.m_right_fl;
      FrameLayout rightFrame = rootView.findViewById(R.id.m_right_fl);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.m_right_ll;
      LinearLayout rightLayout = rootView.findViewById(R.id.m_right_ll);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.m_score_tv;
      TextView scoreTv = rootView.findViewById(R.id.m_score_tv);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.m_status_iv;
      ImageView statusIv = rootView.findViewById(R.id.m_status_iv);
      if (statusIv == null) {
        break missingId;
      }

      id = R.id.right_loading;
      LottieAnimationView rightLoading = rootView.findViewById(R.id.right_loading);
      if (rightLoading == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. The root cast throws
      // ClassCastException if the given view is not a LinearLayout.
      return new AdapterChatBinding((LinearLayout) rootView, blurView, leftLoading, line, aiTipTv,
          answerSpeakIv, answerTransIv, answerTransTv, answerTv, evaLayout, issueBlindIv,
          issueCollectionIv, issueLayout, issueSpeakIv, issueTipsIv, issueTransIv, issueTransTv,
          issueTv, leftFrame, leftLayout, rightFrame, rightLayout, scoreTv, statusIv, rightLoading);
    }
    // Only the first missing view is named. With both m_answer_tv and m_score_tv absent, the break
    // happens at m_answer_tv, and getResourceName turns its id into a name of the form
    // package:id/m_answer_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails with an exception instead of producing a half-filled binding, so
    // callers never get a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
