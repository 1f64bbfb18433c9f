/*
 * Gives typed access to the views of the adapter_chat_record layout, so callers look each view up
 * once instead of on every use. Both inflate overloads build the view tree and pass it to bind.
 * bind finds the thirteen child views by id, stops at the first one that is absent, and otherwise
 * hands them with the LinearLayout root to the private constructor. Every reference is final and
 * set only at construction.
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

public final class ChatRecordBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView answerSpeakIv;

  @NonNull
  public final ImageView answerTransIv;

  @NonNull
  public final TextView answerTransTv;

  @NonNull
  public final TextView answerTv;

  @NonNull
  public final LinearLayout evaLl;

  @NonNull
  public final ImageView issueSpeakIv;

  @NonNull
  public final ImageView issueTransIv;

  @NonNull
  public final TextView issueTransTv;

  @NonNull
  public final TextView issueTv;

  @NonNull
  public final LinearLayout leftLl;

  @NonNull
  public final LinearLayout rightLl;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final ImageView statusIv;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view. The arguments
   * are positional and many share a type, so swapping two of them at the call site would still
   * compile.
   */
  private ChatRecordBinding(@NonNull LinearLayout root, @NonNull ImageView answerSpeakIv,
      @NonNull ImageView answerTransIv, @NonNull TextView answerTransTv, @NonNull TextView answerTv,
      @NonNull LinearLayout evaLl, @NonNull ImageView issueSpeakIv, @NonNull ImageView issueTransIv,
      @NonNull TextView issueTransTv, @NonNull TextView issueTv, @NonNull LinearLayout leftLl,
      @NonNull LinearLayout rightLl, @NonNull TextView scoreTv, @NonNull ImageView statusIv) {
    this.root = root;
    this.answerSpeakIv = answerSpeakIv;
    this.answerTransIv = answerTransIv;
    this.answerTransTv = answerTransTv;
    this.answerTv = answerTv;
    this.evaLl = evaLl;
    this.issueSpeakIv = issueSpeakIv;
    this.issueTransIv = issueTransIv;
    this.issueTransTv = issueTransTv;
    this.issueTv = issueTv;
    this.leftLl = leftLl;
    this.rightLl = rightLl;
    this.scoreTv = scoreTv;
    this.statusIv = statusIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container-specific layout parameters and is left
    // unattached. The caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can build layout parameters that suit its type,
    // but attaching is done separately below. With attachToParent true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.adapter_chat_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in field order. The first absent id breaks out of this labelled block with id
    // still holding that value, so only the first missing view is reported, even when several are
    // missing.
    missingId: {
      id = R.id.m_answer_speak_iv;
      // findViewById searches rootView and its descendants. If a view has this id but a different
      // class, the cast throws ClassCastException before the null check runs.
      ImageView answerSpeakIv = (ImageView) rootView.findViewById(id);
      if (answerSpeakIv == null) {
        break missingId;
      }

      id = R.id.m_answer_trans_iv;
      ImageView answerTransIv = (ImageView) rootView.findViewById(id);
      if (answerTransIv == null) {
        break missingId;
      }

      id = R.id.m_answer_trans_tv;
      TextView answerTransTv = (TextView) rootView.findViewById(id);
      if (answerTransTv == null) {
        break missingId;
      }

      id = R.id.m_answer_tv;
      TextView answerTv = (TextView) rootView.findViewById(id);
      if (answerTv == null) {
        break missingId;
      }

      id = R.id.m_eva_ll;
      LinearLayout evaLl = (LinearLayout) rootView.findViewById(id);
      if (evaLl == null) {
        break missingId;
      }

      id = R.id.m_issue_speak_iv;
      ImageView issueSpeakIv = (ImageView) rootView.findViewById(id);
      if (issueSpeakIv == null) {
        break missingId;
      }

      id = R.id.m_issue_trans_iv;
      ImageView issueTransIv = (ImageView) rootView.findViewById(id);
      if (issueTransIv == null) {
        break missingId;
      }

      id = R.id.m_issue_trans_tv;
      TextView issueTransTv = (TextView) rootView.findViewById(id);
      if (issueTransTv == null) {
        break missingId;
      }

      id = R.id.m_issue_tv;
      TextView issueTv = (TextView) rootView.findViewById(id);
      if (issueTv == null) {
        break missingId;
      }

      id = R.id.m_left_ll;
      LinearLayout leftLl = (LinearLayout) rootView.findViewById(id);
      if (leftLl == null) {
        break missingId;
      }

      id = R.id.m_right_ll;
      LinearLayout rightLl = (LinearLayout) rootView.findViewById(id);
      if (rightLl == null) {
        break missingId;
      }

      id = R.id.m_score_tv;
      TextView scoreTv = (TextView) rootView.findViewById(id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.m_status_iv;
      ImageView statusIv = (ImageView) rootView.findViewById(id);
      if (statusIv == null) {
        break missingId;
      }

      // The root itself is cast, so the layout's top element must be a LinearLayout.
      return new ChatRecordBinding((LinearLayout) rootView, answerSpeakIv, answerTransIv,
          answerTransTv, answerTv, evaLl, issueSpeakIv, issueTransIv, issueTransTv, issueTv, leftLl,
          rightLl, scoreTv, statusIv);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:id/m_score_tv, so the message names the view. It throws Resources.NotFoundException
    // if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
