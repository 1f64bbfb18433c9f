/*
 * Holds typed references to the views of the activity_personal layout: three list views, three tip
 * text views and a nested title binding. Either inflate overload builds the layout and hands its
 * root to bind. bind looks up each required view by id and returns the filled holder, or fails on
 * the first id it cannot find.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Model-specific binding for R.layout.activity_personal.
 */
public final class ActivityPersonalBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it was given to LinearLayout, so a layout
   * with any other root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ListView deviceLv;

  @NonNull
  public final ListView personalLv;

  @NonNull
  public final ListView useLv;

  /**
   * A nested binding rather than a raw view: bind finds the sub-view with id R.id.root and wraps
   * it, and the title's own children are reached through this object.
   */
  @NonNull
  public final CommonTitleBinding tipPanel;

  @NonNull
  public final TextView tipOne;

  @NonNull
  public final TextView tipTwo;

  @NonNull
  public final TextView tipThree;

  private ActivityPersonalBinding(@NonNull LinearLayout root, @NonNull ListView deviceLv,
      @NonNull ListView personalLv, @NonNull ListView useLv, @NonNull CommonTitleBinding tipPanel,
      @NonNull TextView tipOne, @NonNull TextView tipTwo, @NonNull TextView tipThree) {
    this.root = root;
    this.deviceLv = deviceLv;
    this.personalLv = personalLv;
    this.useLv = useLv;
    this.tipPanel = tipPanel;
    this.tipOne = tipOne;
    this.tipTwo = tipTwo;
    this.tipThree = tipThree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without attaching the
    // view; attachment is done by hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. When a view is absent, the break leaves id naming
    // that first missing view, and later ids are not checked.
    missingId: {
      id = R.id.m_device_lv;
      ListView deviceLv = (ListView) rootView.findViewById(id);
      if (deviceLv == null) {
        break missingId;
      }

      id = R.id.m_personal_lv;
      ListView personalLv = (ListView) rootView.findViewById(id);
      if (personalLv == null) {
        break missingId;
      }

      id = R.id.m_use_lv;
      ListView useLv = (ListView) rootView.findViewById(id);
      if (useLv == null) {
        break missingId;
      }

      id = R.id.root;
      View tipPanel = rootView.findViewById(id);
      if (tipPanel == null) {
        break missingId;
      }
      // The nested bind runs on the found sub-view before tip1, tip2 and tip3 are searched.
      CommonTitleBinding binding_tipPanel = CommonTitleBinding.bind(tipPanel);

      id = R.id.tip1;
      TextView tipOne = (TextView) rootView.findViewById(id);
      if (tipOne == null) {
        break missingId;
      }

      id = R.id.tip2;
      TextView tipTwo = (TextView) rootView.findViewById(id);
      if (tipTwo == null) {
        break missingId;
      }

      id = R.id.tip3;
      TextView tipThree = (TextView) rootView.findViewById(id);
      if (tipThree == null) {
        break missingId;
      }

      return new ActivityPersonalBinding((LinearLayout) rootView, deviceLv, personalLv, useLv,
          binding_tipPanel, tipOne, tipTwo, tipThree);
    }
    // getResourceName turns the int id into a readable name of the form package:type/entry, so a
    // missing tip2 is reported by its id/tip2 entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
