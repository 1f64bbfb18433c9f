/*
 * Gives typed, direct access to the activity_translate layout: a title bar wrapped in a
 * CommonTitleBinding, two EditTexts and nine TextViews under a LinearLayout root. The inflate
 * overloads build the tree and pass its root to bind. bind resolves each view by id in a fixed
 * order and returns a binding only when every one exists, otherwise throwing a
 * NullPointerException naming the first missing id. Some field names drop their id's m_ prefix,
 * such as copyTv for m_copy_tv, so layout edits must be matched by id.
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

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_translate.
 */
public final class ActivityTranslateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds CommonTitleBinding.bind applied to the view under title_bar, so title bar children are
   * reached through it.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  /**
   * inputEt and resultEt are cast to EditText in bind, so the views under input_et and result_et
   * must be EditText or a subclass.
   */
  @NonNull
  public final EditText inputEt;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final EditText resultEt;

  @NonNull
  public final TextView clearTv;

  @NonNull
  public final TextView changeTv;

  /**
   * Its id m_copy_tv also appears in activity_result_show; findViewById only searches under this
   * root, so the two layouts do not clash.
   */
  @NonNull
  public final TextView copyTv;

  @NonNull
  public final TextView transTv;

  @NonNull
  public final TextView cameraTv;

  @NonNull
  public final TextView clear2Tv;

  @NonNull
  public final TextView fromLangTv;

  @NonNull
  public final TextView toLangTv;

  private ActivityTranslateBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding
      titleBar, @NonNull EditText inputEt, @NonNull TextView countTv, @NonNull EditText resultEt,
      @NonNull TextView clearTv, @NonNull TextView changeTv, @NonNull TextView copyTv, @NonNull
      TextView transTv, @NonNull TextView cameraTv, @NonNull TextView clear2Tv, @NonNull TextView
      fromLangTv, @NonNull TextView toLangTv) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.inputEt = inputEt;
    this.countTv = countTv;
    this.resultEt = resultEt;
    this.clearTv = clearTv;
    this.changeTv = changeTv;
    this.copyTv = copyTv;
    this.transTv = transTv;
    this.cameraTv = cameraTv;
    this.clear2Tv = clear2Tv;
    this.fromLangTv = fromLangTv;
    this.toLangTv = toLangTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even with a parent; the parent only shapes layout params, and attachToParent
    // true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTranslateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      // The title bar is checked first, so a layout missing it fails on title_bar even if other
      // views are also absent.
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.input_et;
      EditText inputEt = (EditText) rootView.findViewById(id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.count_tv;
      TextView countTv = (TextView) rootView.findViewById(id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.result_et;
      EditText resultEt = (EditText) rootView.findViewById(id);
      if (resultEt == null) {
        break missingId;
      }

      id = R.id.m_clear_tv;
      TextView clearTv = (TextView) rootView.findViewById(id);
      if (clearTv == null) {
        break missingId;
      }

      id = R.id.m_change_tv;
      TextView changeTv = (TextView) rootView.findViewById(id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.m_copy_tv;
      TextView copyTv = (TextView) rootView.findViewById(id);
      if (copyTv == null) {
        break missingId;
      }

      id = R.id.m_trans_tv;
      TextView transTv = (TextView) rootView.findViewById(id);
      if (transTv == null) {
        break missingId;
      }

      id = R.id.m_camera_tv;
      TextView cameraTv = (TextView) rootView.findViewById(id);
      if (cameraTv == null) {
        break missingId;
      }

      id = R.id.m_clear2_tv;
      TextView clear2Tv = (TextView) rootView.findViewById(id);
      if (clear2Tv == null) {
        break missingId;
      }

      id = R.id.from_lang_tv;
      TextView fromLangTv = (TextView) rootView.findViewById(id);
      if (fromLangTv == null) {
        break missingId;
      }

      id = R.id.to_lang_tv;
      TextView toLangTv = (TextView) rootView.findViewById(id);
      if (toLangTv == null) {
        break missingId;
      }

      // The root cast requires activity_translate's top view to be a LinearLayout.
      return new ActivityTranslateBinding((LinearLayout) rootView, binding_titleBar, inputEt, countTv, resultEt, clearTv, changeTv, copyTv, transTv, cameraTv, clear2Tv, fromLangTv, toLangTv);
    }
    // e.g. if m_camera_tv is missing, the first eight lookups pass and the message ends in
    // id/m_camera_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
