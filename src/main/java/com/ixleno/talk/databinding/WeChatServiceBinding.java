/*
 * Binds the we_chat_service layout. The view under title_bar is wrapped in a nested
 * CommonTitleBinding, and a LinearLayout, two TextViews and an ImageView are looked up by id. bind
 * constructs the binding only after every lookup succeeds; otherwise the id left in id is reported
 * in a NullPointerException.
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
 * Binding for R.layout.we_chat_service.
 */
public final class WeChatServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleBar;

  /**
   * Found under the id m_contact_tv, so that id must sit on a LinearLayout in the layout or the
   * cast in bind fails.
   */
  @NonNull
  public final LinearLayout wxLayout;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final TextView wxTv;

  @NonNull
  public final ImageView qrImage;

  private WeChatServiceBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar,
      @NonNull LinearLayout wxLayout, @NonNull TextView saveTv, @NonNull TextView wxTv, @NonNull
      ImageView qrImage) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.wxLayout = wxLayout;
    this.saveTv = saveTv;
    this.wxTv = wxTv;
    this.qrImage = qrImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeChatServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeChatServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root rather than the parent. The optional attach is done by
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.we_chat_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeChatServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The title is bound first, so any failure from CommonTitleBinding.bind precedes the checks
      // of the later ids.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.m_contact_tv;
      LinearLayout wxLayout = (LinearLayout) rootView.findViewById(id);
      if (wxLayout == null) {
        break missingId;
      }

      id = R.id.save_tv;
      TextView saveTv = (TextView) rootView.findViewById(id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.wx_tv;
      TextView wxTv = (TextView) rootView.findViewById(id);
      if (wxTv == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = (ImageView) rootView.findViewById(id);
      if (qrImage == null) {
        break missingId;
      }

      // The root view handed to bind must itself be a LinearLayout for this cast to succeed.
      return new WeChatServiceBinding((LinearLayout) rootView, binding_titleBar, wxLayout, saveTv, wxTv, qrImage);
    }
    // Converts the stored id into its package, type and entry name so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
