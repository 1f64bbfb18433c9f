/*
 * Gives typed access to the chat_set layout through fifteen bound fields besides the root: a title
 * bar, an anchor row with name and avatar, a SwitchButton, five GradientView speed buttons, three
 * tab texts and two preview texts. bind looks each one up by ID in declaration order and stores
 * them through the private constructor, so no field is null. The first ID that cannot be found
 * stops the lookups and is named in the thrown NullPointerException.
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

import com.fenvero.common.widget.GradientView;
import com.suke.widget.SwitchButton;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.chat_set.
 */
public final class ChatSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleBar;

  /**
   * The LinearLayout under m_anchor_ll. anchorName and avatarImage are looked up separately, by
   * anchor_name and avatar_image.
   */
  @NonNull
  public final LinearLayout anchorLayout;

  @NonNull
  public final TextView anchorName;

  @NonNull
  public final ImageView avatarImage;

  /**
   * A SwitchButton found by blind_switch; the cast needs the view under that ID to be of that
   * class.
   */
  @NonNull
  public final SwitchButton blindSwitch;

  /**
   * The five speed fields map to m_slowly_tv, m_slow_tv, m_normal_tv, m_quick_tv and m_fast_tv in
   * that order, and each cast needs a GradientView.
   */
  @NonNull
  public final GradientView speedSlowlyBtn;

  @NonNull
  public final GradientView speedSlowBtn;

  @NonNull
  public final GradientView speedNormalBtn;

  @NonNull
  public final GradientView speedQuickBtn;

  @NonNull
  public final GradientView speedFastBtn;

  /**
   * tabOne, tabTwo and tabThree are bound to m_small_tv, m_center_tv and m_big_tv, so a field's
   * name does not match its ID.
   */
  @NonNull
  public final TextView tabOne;

  @NonNull
  public final TextView tabTwo;

  @NonNull
  public final TextView tabThree;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final TextView previewSubText;

  /**
   * Parameters come in the same order as the lookups in bind. Swapping two of the same type would
   * still compile but bind the wrong views.
   */
  private ChatSetBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar,
      @NonNull LinearLayout anchorLayout, @NonNull TextView anchorName, @NonNull ImageView
      avatarImage, @NonNull SwitchButton blindSwitch, @NonNull GradientView speedSlowlyBtn, @NonNull
      GradientView speedSlowBtn, @NonNull GradientView speedNormalBtn, @NonNull GradientView
      speedQuickBtn, @NonNull GradientView speedFastBtn, @NonNull TextView tabOne, @NonNull TextView
      tabTwo, @NonNull TextView tabThree, @NonNull TextView previewText, @NonNull TextView
      previewSubText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.anchorLayout = anchorLayout;
    this.anchorName = anchorName;
    this.avatarImage = avatarImage;
    this.blindSwitch = blindSwitch;
    this.speedSlowlyBtn = speedSlowlyBtn;
    this.speedSlowBtn = speedSlowBtn;
    this.speedNormalBtn = speedNormalBtn;
    this.speedQuickBtn = speedQuickBtn;
    this.speedFastBtn = speedFastBtn;
    this.tabOne = tabOne;
    this.tabTwo = tabTwo;
    this.tabThree = tabThree;
    this.previewText = previewText;
    this.previewSubText = previewSubText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater; the addView below does the attaching, so parent
    // must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.chat_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSetBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups run in field order, starting with title_bar and ending with
    // preview_sub_text. If m_fast_tv and preview_text were both absent, the exception would name
    // m_fast_tv, the earlier one.
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind runs at once, so a title bar lacking one of its own views throws before
      // m_anchor_ll is looked up.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.m_anchor_ll;
      LinearLayout anchorLayout = (LinearLayout) rootView.findViewById(id);
      if (anchorLayout == null) {
        break missingId;
      }

      id = R.id.anchor_name;
      TextView anchorName = (TextView) rootView.findViewById(id);
      if (anchorName == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = (ImageView) rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.blind_switch;
      SwitchButton blindSwitch = (SwitchButton) rootView.findViewById(id);
      if (blindSwitch == null) {
        break missingId;
      }

      id = R.id.m_slowly_tv;
      GradientView speedSlowlyBtn = (GradientView) rootView.findViewById(id);
      if (speedSlowlyBtn == null) {
        break missingId;
      }

      id = R.id.m_slow_tv;
      GradientView speedSlowBtn = (GradientView) rootView.findViewById(id);
      if (speedSlowBtn == null) {
        break missingId;
      }

      id = R.id.m_normal_tv;
      GradientView speedNormalBtn = (GradientView) rootView.findViewById(id);
      if (speedNormalBtn == null) {
        break missingId;
      }

      id = R.id.m_quick_tv;
      GradientView speedQuickBtn = (GradientView) rootView.findViewById(id);
      if (speedQuickBtn == null) {
        break missingId;
      }

      id = R.id.m_fast_tv;
      GradientView speedFastBtn = (GradientView) rootView.findViewById(id);
      if (speedFastBtn == null) {
        break missingId;
      }

      id = R.id.m_small_tv;
      TextView tabOne = (TextView) rootView.findViewById(id);
      if (tabOne == null) {
        break missingId;
      }

      id = R.id.m_center_tv;
      TextView tabTwo = (TextView) rootView.findViewById(id);
      if (tabTwo == null) {
        break missingId;
      }

      id = R.id.m_big_tv;
      TextView tabThree = (TextView) rootView.findViewById(id);
      if (tabThree == null) {
        break missingId;
      }

      id = R.id.preview_text;
      TextView previewText = (TextView) rootView.findViewById(id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.preview_sub_text;
      TextView previewSubText = (TextView) rootView.findViewById(id);
      if (previewSubText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if bind was handed a view
      // of another class.
      return new ChatSetBinding((LinearLayout) rootView, binding_titleBar, anchorLayout, anchorName, avatarImage, blindSwitch, speedSlowlyBtn, speedSlowBtn, speedNormalBtn, speedQuickBtn, speedFastBtn, tabOne, tabTwo, tabThree, previewText, previewSubText);
    }
    // getResourceName turns the stored numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
