/*
 * Gives typed, direct access to the views of the activity_result_show layout. The inflate
 * overloads build the view tree and hand its root to bind. bind looks up each required child by id
 * in a fixed order and wraps the title bar view in a CommonTitleBinding. It either returns a
 * binding whose fields are all non-null or throws a NullPointerException naming the first id it
 * could not find. Fields are final and set only by the private constructor, so a binding never
 * changes after bind returns.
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

import com.airbnb.lottie.LottieAnimationView;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_result_show.
 */
public final class ActivityResultShowBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayout, so binding a tree whose root
   * is another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Sub-binding for the included title bar, created from the view found under m_title_bar rather
   * than the raw view itself.
   */
  @NonNull
  public final CommonTitleBinding mTitleBar;

  @NonNull
  public final LottieAnimationView mLoadingIv;

  @NonNull
  public final EditText mResultEt;

  @NonNull
  public final TextView mCopyTv;

  @NonNull
  public final TextView mSaveTv;

  @NonNull
  public final LinearLayout mBottomLayout;

  private ActivityResultShowBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding
      mTitleBar, @NonNull LottieAnimationView mLoadingIv, @NonNull EditText mResultEt, @NonNull
      TextView mCopyTv, @NonNull TextView mSaveTv, @NonNull LinearLayout mBottomLayout) {
    this.rootView = rootView;
    this.mTitleBar = mTitleBar;
    this.mLoadingIv = mLoadingIv;
    this.mResultEt = mResultEt;
    this.mCopyTv = mCopyTv;
    this.mSaveTv = mSaveTv;
    this.mBottomLayout = mBottomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent shape the root's layout params, and
    // attaching is then done by hand below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_result_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultShowBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so after a break it names the missing view; e.g. without
    // m_result_et the third lookup breaks and the message ends in id/m_result_et.
    missingId: {
      id = R.id.m_title_bar;
      View mTitleBar = rootView.findViewById(id);
      if (mTitleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_mTitleBar = CommonTitleBinding.bind(mTitleBar);

      id = R.id.m_loading_iv;
      LottieAnimationView mLoadingIv = (LottieAnimationView) rootView.findViewById(id);
      if (mLoadingIv == null) {
        break missingId;
      }

      id = R.id.m_result_et;
      EditText mResultEt = (EditText) rootView.findViewById(id);
      if (mResultEt == null) {
        break missingId;
      }

      id = R.id.m_copy_tv;
      TextView mCopyTv = (TextView) rootView.findViewById(id);
      if (mCopyTv == null) {
        break missingId;
      }

      id = R.id.m_save_tv;
      TextView mSaveTv = (TextView) rootView.findViewById(id);
      if (mSaveTv == null) {
        break missingId;
      }

      id = R.id.m_bottom_layout;
      LinearLayout mBottomLayout = (LinearLayout) rootView.findViewById(id);
      if (mBottomLayout == null) {
        break missingId;
      }

      return new ActivityResultShowBinding((LinearLayout) rootView, binding_mTitleBar, mLoadingIv, mResultEt, mCopyTv, mSaveTv, mBottomLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
