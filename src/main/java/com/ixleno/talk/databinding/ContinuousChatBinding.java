/*
 * Gives typed access to the continuous_chat layout through twenty bound fields. These are a timer,
 * start and end buttons with their labels, microphone and message images, a ScrollView and a
 * RecyclerView, idle and active sections, a VoiceWaveView, a tip row with icon and text, greeting
 * and intro texts, a PAGView and a title bar. bind resolves each one in declaration order against
 * the given root and only then calls the private constructor, so every field is non-null. The
 * first absent ID ends the lookups with a NullPointerException naming it.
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
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.ixleno.talk.widget.VoiceWaveView;
import org.libpag.PAGView;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.continuous_chat.
 */
public final class ContinuousChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTimer;

  /**
   * btnStart and btnEnd are cast to LinearLayout, so their IDs must refer to LinearLayout
   * containers in the layout.
   */
  @NonNull
  public final LinearLayout btnStart;

  @NonNull
  public final LinearLayout btnEnd;

  @NonNull
  public final ImageView btnMic;

  @NonNull
  public final ImageView btnMsg;

  /**
   * A ScrollView found by chat_list, separate from the RecyclerView under message_list.
   */
  @NonNull
  public final ScrollView chatList;

  /**
   * The idle top section, the idle bottom section and the active section are three separate
   * LinearLayouts, each found by its own ID.
   */
  @NonNull
  public final LinearLayout layoutIdleTop;

  @NonNull
  public final LinearLayout layoutIdleBottom;

  @NonNull
  public final LinearLayout layoutActive;

  /**
   * Found by wave_view; the cast needs that view to be a VoiceWaveView or a subclass of it.
   */
  @NonNull
  public final VoiceWaveView waveView;

  @NonNull
  public final LinearLayout tipContainer;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final TextView tvGreeting;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvStartLabel;

  @NonNull
  public final TextView tvEndLabel;

  /**
   * A PAGView from libpag, found by pag_view.
   */
  @NonNull
  public final PAGView pagView;

  /**
   * Declared last and looked up last, so every other ID is checked before the title bar and its
   * nested views.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  /**
   * The parameters follow the lookup order in bind. Many share a type, so reordering them would
   * still compile but mix up the views.
   */
  private ContinuousChatBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTimer, @NonNull
      LinearLayout btnStart, @NonNull LinearLayout btnEnd, @NonNull ImageView btnMic, @NonNull
      ImageView btnMsg, @NonNull ScrollView chatList, @NonNull LinearLayout layoutIdleTop, @NonNull
      LinearLayout layoutIdleBottom, @NonNull LinearLayout layoutActive, @NonNull VoiceWaveView
      waveView, @NonNull LinearLayout tipContainer, @NonNull ImageView ivStatusIcon, @NonNull
      TextView tvTip, @NonNull RecyclerView messageList, @NonNull TextView tvGreeting, @NonNull
      TextView tvIntro, @NonNull TextView tvStartLabel, @NonNull TextView tvEndLabel, @NonNull
      PAGView pagView, @NonNull CommonTitleBinding titleBar) {
    this.rootView = rootView;
    this.tvTimer = tvTimer;
    this.btnStart = btnStart;
    this.btnEnd = btnEnd;
    this.btnMic = btnMic;
    this.btnMsg = btnMsg;
    this.chatList = chatList;
    this.layoutIdleTop = layoutIdleTop;
    this.layoutIdleBottom = layoutIdleBottom;
    this.layoutActive = layoutActive;
    this.waveView = waveView;
    this.tipContainer = tipContainer;
    this.ivStatusIcon = ivStatusIcon;
    this.tvTip = tvTip;
    this.messageList = messageList;
    this.tvGreeting = tvGreeting;
    this.tvIntro = tvIntro;
    this.tvStartLabel = tvStartLabel;
    this.tvEndLabel = tvEndLabel;
    this.pagView = pagView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinuousChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContinuousChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The next step attaches only when asked, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.continuous_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContinuousChatBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twenty steps sets id first, then finds and checks the view. For a tree lacking
    // both tv_tip and pag_view, the block stops at tv_tip and the message names it.
    missingId: {
      id = R.id.tv_timer;
      TextView tvTimer = (TextView) rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.btn_start;
      LinearLayout btnStart = (LinearLayout) rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_end;
      LinearLayout btnEnd = (LinearLayout) rootView.findViewById(id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.id.btn_mic;
      ImageView btnMic = (ImageView) rootView.findViewById(id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btn_msg;
      ImageView btnMsg = (ImageView) rootView.findViewById(id);
      if (btnMsg == null) {
        break missingId;
      }

      id = R.id.chat_list;
      // The cast fails with ClassCastException if chat_list names a view that is not a ScrollView.
      ScrollView chatList = (ScrollView) rootView.findViewById(id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.layout_idle_top;
      LinearLayout layoutIdleTop = (LinearLayout) rootView.findViewById(id);
      if (layoutIdleTop == null) {
        break missingId;
      }

      id = R.id.layout_idle_bottom;
      LinearLayout layoutIdleBottom = (LinearLayout) rootView.findViewById(id);
      if (layoutIdleBottom == null) {
        break missingId;
      }

      id = R.id.layout_active;
      LinearLayout layoutActive = (LinearLayout) rootView.findViewById(id);
      if (layoutActive == null) {
        break missingId;
      }

      id = R.id.wave_view;
      VoiceWaveView waveView = (VoiceWaveView) rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      id = R.id.tip_container;
      LinearLayout tipContainer = (LinearLayout) rootView.findViewById(id);
      if (tipContainer == null) {
        break missingId;
      }

      id = R.id.iv_status_icon;
      ImageView ivStatusIcon = (ImageView) rootView.findViewById(id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = (TextView) rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.message_list;
      // The cast needs a RecyclerView under message_list.
      RecyclerView messageList = (RecyclerView) rootView.findViewById(id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.tv_greeting;
      TextView tvGreeting = (TextView) rootView.findViewById(id);
      if (tvGreeting == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = (TextView) rootView.findViewById(id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_start_label;
      TextView tvStartLabel = (TextView) rootView.findViewById(id);
      if (tvStartLabel == null) {
        break missingId;
      }

      id = R.id.tv_end_label;
      TextView tvEndLabel = (TextView) rootView.findViewById(id);
      if (tvEndLabel == null) {
        break missingId;
      }

      id = R.id.pag_view;
      PAGView pagView = (PAGView) rootView.findViewById(id);
      if (pagView == null) {
        break missingId;
      }

      // title_bar comes last, yet the nested bind below can still throw for the title bar's own
      // IDs after all the others have passed.
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      // Every reference is stored as found; the binding holds no other state.
      return new ContinuousChatBinding((LinearLayout) rootView, tvTimer, btnStart, btnEnd, btnMic, btnMsg, chatList, layoutIdleTop, layoutIdleBottom, layoutActive, waveView, tipContainer, ivStatusIcon, tvTip, messageList, tvGreeting, tvIntro, tvStartLabel, tvEndLabel, pagView, binding_titleBar);
    }
    // Reached only by a break, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
