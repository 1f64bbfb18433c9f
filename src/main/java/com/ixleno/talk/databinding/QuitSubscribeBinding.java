/*
 * Binds the quit_subscribe layout to eight required children: an included title bar, an ImageView
 * vip_iv, four TextViews, and two LinearLayouts with IDs closed_layout and opened_layout. bind
 * walks these IDs in the declared field order and wraps the include with CommonTitleBinding.bind.
 * It returns a binding whose public final fields hold every view; if any ID is absent, it throws
 * instead, naming that ID. Nothing here chooses between closedLayout and openedLayout; both are
 * held for callers.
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
 * Binding for R.layout.quit_subscribe.
 */
public final class QuitSubscribeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleInclude;

  @NonNull
  public final ImageView vipIv;

  @NonNull
  public final TextView statusTv;

  /**
   * Holds the TextView with ID m_subscribe_tv. The field drops the m_ prefix, so search the layout
   * for the ID, not the field name.
   */
  @NonNull
  public final TextView subscribeTv;

  /**
   * closed_layout and opened_layout are both required by bind, so each must exist in the layout
   * whichever one callers show.
   */
  @NonNull
  public final LinearLayout closedLayout;

  @NonNull
  public final LinearLayout openedLayout;

  @NonNull
  public final TextView deductTimeTv;

  @NonNull
  public final TextView remainDaysTv;

  private QuitSubscribeBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding
      titleInclude, @NonNull ImageView vipIv, @NonNull TextView statusTv, @NonNull TextView
      subscribeTv, @NonNull LinearLayout closedLayout, @NonNull LinearLayout openedLayout, @NonNull
      TextView deductTimeTv, @NonNull TextView remainDaysTv) {
    this.rootView = rootView;
    this.titleInclude = titleInclude;
    this.vipIv = vipIv;
    this.statusTv = statusTv;
    this.subscribeTv = subscribeTv;
    this.closedLayout = closedLayout;
    this.openedLayout = openedLayout;
    this.deductTimeTv = deductTimeTv;
    this.remainDaysTv = remainDaysTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuitSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without parent layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuitSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quit_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuitSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // A break lands after this block with id set to the ID just looked up. For example, if
    // statusTv is found but m_subscribe_tv is not, the message names m_subscribe_tv.
    missingId: {
      id = R.id.title_include;
      View titleInclude = rootView.findViewById(id);
      if (titleInclude == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleInclude = CommonTitleBinding.bind(titleInclude);

      id = R.id.vip_iv;
      ImageView vipIv = (ImageView) rootView.findViewById(id);
      if (vipIv == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = (TextView) rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.m_subscribe_tv;
      TextView subscribeTv = (TextView) rootView.findViewById(id);
      if (subscribeTv == null) {
        break missingId;
      }

      id = R.id.closed_layout;
      LinearLayout closedLayout = (LinearLayout) rootView.findViewById(id);
      if (closedLayout == null) {
        break missingId;
      }

      id = R.id.opened_layout;
      LinearLayout openedLayout = (LinearLayout) rootView.findViewById(id);
      if (openedLayout == null) {
        break missingId;
      }

      id = R.id.deduct_time_tv;
      TextView deductTimeTv = (TextView) rootView.findViewById(id);
      if (deductTimeTv == null) {
        break missingId;
      }

      id = R.id.remain_days_tv;
      TextView remainDaysTv = (TextView) rootView.findViewById(id);
      if (remainDaysTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the same type getRoot returns.
      return new QuitSubscribeBinding((LinearLayout) rootView, binding_titleInclude, vipIv, statusTv, subscribeTv, closedLayout, openedLayout, deductTimeTv, remainDaysTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
