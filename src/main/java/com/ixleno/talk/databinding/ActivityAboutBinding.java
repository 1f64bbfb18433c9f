/*
 * Holds typed references to fifteen views of the about layout plus its root LinearLayout. inflate
 * builds the layout and passes it to bind. bind looks up each id in a fixed order and either
 * returns a binding with every reference set or throws, naming the first id it could not find.
 * title_bar is wrapped in its own CommonTitleBinding.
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
 * Binding for R.layout.activity_about.
 */
public final class ActivityAboutBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so a layout whose root has another type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding over the title layout rather than a View.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final TextView mVersionTv;

  @NonNull
  public final LinearLayout mContactLl;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout mVersionLl;

  @NonNull
  public final LinearLayout mEvaLl;

  @NonNull
  public final LinearLayout mFeedbackLl;

  @NonNull
  public final LinearLayout mLogLl;

  @NonNull
  public final LinearLayout mPublicityLl;

  @NonNull
  public final TextView icpTv;

  @NonNull
  public final LinearLayout mPrivacyLl;

  @NonNull
  public final LinearLayout mUserStatementLl;

  @NonNull
  public final LinearLayout mShareSdkLl;

  @NonNull
  public final LinearLayout mPersonalLl;

  @NonNull
  public final TextView companyTv;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar,
      @NonNull TextView mVersionTv, @NonNull LinearLayout mContactLl, @NonNull ImageView logo,
      @NonNull LinearLayout mVersionLl, @NonNull LinearLayout mEvaLl, @NonNull LinearLayout
      mFeedbackLl, @NonNull LinearLayout mLogLl, @NonNull LinearLayout mPublicityLl, @NonNull
      TextView icpTv, @NonNull LinearLayout mPrivacyLl, @NonNull LinearLayout mUserStatementLl,
      @NonNull LinearLayout mShareSdkLl, @NonNull LinearLayout mPersonalLl, @NonNull TextView
      companyTv) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.mVersionTv = mVersionTv;
    this.mContactLl = mContactLl;
    this.logo = logo;
    this.mVersionLl = mVersionLl;
    this.mEvaLl = mEvaLl;
    this.mFeedbackLl = mFeedbackLl;
    this.mLogLl = mLogLl;
    this.mPublicityLl = mPublicityLl;
    this.icpTv = icpTv;
    this.mPrivacyLl = mPrivacyLl;
    this.mUserStatementLl = mUserStatementLl;
    this.mShareSdkLl = mShareSdkLl;
    this.mPersonalLl = mPersonalLl;
    this.companyTv = companyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_* attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so the parent only supplies layout params and bind
    // receives the layout's own root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id that failed,
    // which the code after the block then reports.
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // CommonTitleBinding.bind does its own lookups inside the title bar and can throw on its
      // own.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.m_version_tv;
      // findViewById searches the whole tree under the root. The cast throws ClassCastException if
      // the id sits on a view of a different type.
      TextView mVersionTv = (TextView) rootView.findViewById(id);
      if (mVersionTv == null) {
        break missingId;
      }

      id = R.id.m_contact_ll;
      LinearLayout mContactLl = (LinearLayout) rootView.findViewById(id);
      if (mContactLl == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = (ImageView) rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.m_version_ll;
      LinearLayout mVersionLl = (LinearLayout) rootView.findViewById(id);
      if (mVersionLl == null) {
        break missingId;
      }

      id = R.id.m_eva_ll;
      LinearLayout mEvaLl = (LinearLayout) rootView.findViewById(id);
      if (mEvaLl == null) {
        break missingId;
      }

      id = R.id.m_feedback_ll;
      LinearLayout mFeedbackLl = (LinearLayout) rootView.findViewById(id);
      if (mFeedbackLl == null) {
        break missingId;
      }

      id = R.id.m_log_ll;
      LinearLayout mLogLl = (LinearLayout) rootView.findViewById(id);
      if (mLogLl == null) {
        break missingId;
      }

      id = R.id.m_publicity_ll;
      LinearLayout mPublicityLl = (LinearLayout) rootView.findViewById(id);
      if (mPublicityLl == null) {
        break missingId;
      }

      id = R.id.icp_tv;
      TextView icpTv = (TextView) rootView.findViewById(id);
      if (icpTv == null) {
        break missingId;
      }

      id = R.id.m_privacy_ll;
      LinearLayout mPrivacyLl = (LinearLayout) rootView.findViewById(id);
      if (mPrivacyLl == null) {
        break missingId;
      }

      id = R.id.m_user_statement_ll;
      LinearLayout mUserStatementLl = (LinearLayout) rootView.findViewById(id);
      if (mUserStatementLl == null) {
        break missingId;
      }

      id = R.id.m_share_sdk_ll;
      LinearLayout mShareSdkLl = (LinearLayout) rootView.findViewById(id);
      if (mShareSdkLl == null) {
        break missingId;
      }

      id = R.id.m_personal_ll;
      LinearLayout mPersonalLl = (LinearLayout) rootView.findViewById(id);
      if (mPersonalLl == null) {
        break missingId;
      }

      id = R.id.company_tv;
      TextView companyTv = (TextView) rootView.findViewById(id);
      if (companyTv == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed.
      return new ActivityAboutBinding((LinearLayout) rootView, binding_titleBar, mVersionTv, mContactLl, logo, mVersionLl, mEvaLl, mFeedbackLl, mLogLl, mPublicityLl, icpTv, mPrivacyLl, mUserStatementLl, mShareSdkLl, mPersonalLl, companyTv);
    }
    // getResourceName gives the full package:type/entry name, e.g. com.ixleno.talk:id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
