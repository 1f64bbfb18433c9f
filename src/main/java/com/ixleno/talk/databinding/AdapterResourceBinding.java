/*
 * Binds one item of the adapter_resource layout: a RoundImageView and a title inside a
 * LinearLayout root. inflate builds the view and passes it to bind. bind checks the two required
 * ids in order and returns the holder, or throws naming the first id it could not find.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.RoundImageView;
import com.ixleno.talk.R;

/**
 * Model-specific binding for R.layout.adapter_resource.
 */
public final class AdapterResourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Same object as root, because bind passes the root LinearLayout for both constructor
   * parameters, so changes through either reference affect one view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RoundImageView resourceIv;

  @NonNull
  public final TextView titleTv;

  private AdapterResourceBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
      @NonNull RoundImageView resourceIv, @NonNull TextView titleTv) {
    this.root = root;
    this.container = container;
    this.resourceIv = resourceIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attachment happens separately, so
    // attachToParent true with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.adapter_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterResourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when both ids are present.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.m_res_iv;
      RoundImageView resourceIv = (RoundImageView) rootView.findViewById(id);
      if (resourceIv == null) {
        break missingId;
      }

      id = R.id.m_title_tv;
      TextView titleTv = (TextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      return new AdapterResourceBinding(container, container, resourceIv, titleTv);
    }
    // Reached only through a break. id then holds m_res_iv or m_title_tv, whichever was searched
    // last and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
