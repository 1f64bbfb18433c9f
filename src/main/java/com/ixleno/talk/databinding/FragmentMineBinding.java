/*
 * Holds typed references to the 22 child views of the fragment_mine layout, under a ScrollView
 * root, so fragment code reads fields instead of repeating lookups. Either inflate overload
 * inflates the layout and hands its root to bind. bind looks up each ID in a fixed order and
 * passes every result to the private constructor in one call. The first ID with no match ends the
 * lookups, and a shared tail turns that ID into a NullPointerException carrying its resource name,
 * so a returned binding has all fields set.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.CircleImageView;
import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts whatever root it receives to that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final LinearLayout billsLayout;

  /**
   * The generic findViewById result is cast to the declared type at assignment, so the view with
   * this ID must really be a ConstraintLayout. Otherwise bind throws ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  public final ConstraintLayout chatReportLayout;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final LinearLayout feedbackLayout;

  /**
   * headImage and vipText use CircleImageView and GradientView from com.fenvero.common.widget, so
   * the layout must declare those classes, or subclasses, at these IDs.
   */
  @NonNull
  public final CircleImageView headImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout pointLayout;

  @NonNull
  public final ImageView refreshImage;

  @NonNull
  public final LinearLayout refreshLayout;

  @NonNull
  public final ImageView reportImage;

  @NonNull
  public final LinearLayout setLayout;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView userInfoText;

  @NonNull
  public final LinearLayout versionLayout;

  @NonNull
  public final LinearLayout vipLayout;

  @NonNull
  public final GradientView vipText;

  @NonNull
  public final TextView vipTimeText;

  @NonNull
  public final ConstraintLayout wordBookLayout;

  @NonNull
  public final ImageView wordImage;

  @NonNull
  public final TextView reportText;

  @NonNull
  public final TextView wordText;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentMineBinding(@NonNull ScrollView rootView, @NonNull LinearLayout aboutLayout,
      @NonNull LinearLayout billsLayout, @NonNull ConstraintLayout chatReportLayout,
      @NonNull LinearLayout contactLayout, @NonNull LinearLayout feedbackLayout,
      @NonNull CircleImageView headImage, @NonNull TextView nameText,
      @NonNull LinearLayout pointLayout, @NonNull ImageView refreshImage,
      @NonNull LinearLayout refreshLayout, @NonNull ImageView reportImage,
      @NonNull LinearLayout setLayout, @NonNull LinearLayout userInfoLayout,
      @NonNull TextView userInfoText, @NonNull LinearLayout versionLayout,
      @NonNull LinearLayout vipLayout, @NonNull GradientView vipText,
      @NonNull TextView vipTimeText, @NonNull ConstraintLayout wordBookLayout,
      @NonNull ImageView wordImage, @NonNull TextView reportText, @NonNull TextView wordText) {
    this.rootView = rootView;
    this.aboutLayout = aboutLayout;
    this.billsLayout = billsLayout;
    this.chatReportLayout = chatReportLayout;
    this.contactLayout = contactLayout;
    this.feedbackLayout = feedbackLayout;
    this.headImage = headImage;
    this.nameText = nameText;
    this.pointLayout = pointLayout;
    this.refreshImage = refreshImage;
    this.refreshLayout = refreshLayout;
    this.reportImage = reportImage;
    this.setLayout = setLayout;
    this.userInfoLayout = userInfoLayout;
    this.userInfoText = userInfoText;
    this.versionLayout = versionLayout;
    this.vipLayout = vipLayout;
    this.vipText = vipText;
    this.vipTimeText = vipTimeText;
    this.wordBookLayout = wordBookLayout;
    this.wordImage = wordImage;
    this.reportText = reportText;
    this.wordText = wordText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Returns a detached view tree; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false, so it returns the layout root rather than parent, which
    // is the view bind expects. When attachToParent is true the root is added afterwards, and a
    // null parent then fails at addView.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path after it still sees the last ID
    // tried.
    int id;
    // Each null lookup breaks out of this block. For example, if the layout lacked m_point_ll, the
    // first seven lookups would succeed, the eighth would break, and the message would name
    // m_point_ll.
    missingId: {
      // findViewById searches rootView and all its descendants, so these IDs may sit at any depth.
      // With duplicate IDs, the first match in traversal order is taken.
      id = R.id.m_about_ll;
      LinearLayout aboutLayout = rootView.findViewById(id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.m_bills_ll;
      LinearLayout billsLayout = rootView.findViewById(id);
      if (billsLayout == null) {
        break missingId;
      }

      id = R.id.m_chat_report_ll;
      ConstraintLayout chatReportLayout = rootView.findViewById(id);
      if (chatReportLayout == null) {
        break missingId;
      }

      id = R.id.m_contact_ll;
      LinearLayout contactLayout = rootView.findViewById(id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.m_feedback_ll;
      LinearLayout feedbackLayout = rootView.findViewById(id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.m_head_iv;
      CircleImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.m_point_ll;
      LinearLayout pointLayout = rootView.findViewById(id);
      if (pointLayout == null) {
        break missingId;
      }

      id = R.id.m_refresh_iv;
      ImageView refreshImage = rootView.findViewById(id);
      if (refreshImage == null) {
        break missingId;
      }

      id = R.id.m_refresh_ll;
      LinearLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.m_report_iv;
      ImageView reportImage = rootView.findViewById(id);
      if (reportImage == null) {
        break missingId;
      }

      id = R.id.m_set_ll;
      LinearLayout setLayout = rootView.findViewById(id);
      if (setLayout == null) {
        break missingId;
      }

      id = R.id.m_userinfo_ll;
      LinearLayout userInfoLayout = rootView.findViewById(id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.m_userinfo_tv;
      TextView userInfoText = rootView.findViewById(id);
      if (userInfoText == null) {
        break missingId;
      }

      id = R.id.m_version_ll;
      LinearLayout versionLayout = rootView.findViewById(id);
      if (versionLayout == null) {
        break missingId;
      }

      id = R.id.m_vip_ll;
      LinearLayout vipLayout = rootView.findViewById(id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.m_vip_tv;
      GradientView vipText = rootView.findViewById(id);
      if (vipText == null) {
        break missingId;
      }

      id = R.id.m_viptime_tv;
      TextView vipTimeText = rootView.findViewById(id);
      if (vipTimeText == null) {
        break missingId;
      }

      id = R.id.m_word_book_ll;
      ConstraintLayout wordBookLayout = rootView.findViewById(id);
      if (wordBookLayout == null) {
        break missingId;
      }

      id = R.id.m_word_iv;
      ImageView wordImage = rootView.findViewById(id);
      if (wordImage == null) {
        break missingId;
      }

      // These two IDs have no m_ prefix, but they are checked the same way, and a null for either
      // still aborts the whole bind.
      id = R.id.report;
      TextView reportText = rootView.findViewById(id);
      if (reportText == null) {
        break missingId;
      }

      id = R.id.word;
      TextView wordText = rootView.findViewById(id);
      if (wordText == null) {
        break missingId;
      }

      // The root cast runs only after all lookups succeed, so a missing child is reported before a
      // wrong root type could raise ClassCastException.
      return new FragmentMineBinding((ScrollView) rootView, aboutLayout, billsLayout,
          chatReportLayout, contactLayout, feedbackLayout, headImage, nameText, pointLayout,
          refreshImage, refreshLayout, reportImage, setLayout, userInfoLayout, userInfoText,
          versionLayout, vipLayout, vipText, vipTimeText, wordBookLayout, wordImage, reportText,
          wordText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
