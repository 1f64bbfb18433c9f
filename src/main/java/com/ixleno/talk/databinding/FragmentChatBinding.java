/*
 * Gives typed, non-null references to the views of the fragment_chat layout, so calling code reads
 * fields instead of repeating id lookups. Both inflate overloads build the view tree from
 * R.layout.fragment_chat and pass its root to bind. bind looks up every required id under that
 * root and either builds the binding or throws, naming the id whose lookup failed first. The
 * constructor is private, so bind is the only way to get an instance, and the fields are final
 * once it is built.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixleno.talk.R;
import com.ixleno.talk.widget.videoplayer.VideoSurfaceView;

/**
 * Each public field is filled from a lookup that bind has already checked against null, so an
 * existing instance never holds a null view.
 */
public final class FragmentChatBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, kept private and exposed through getRoot. It is never
   * looked up by id; bind casts the view it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aiTipText;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final TextView chatNewText;

  @NonNull
  public final RecyclerView chatRecyclerView;

  @NonNull
  public final ImageView chatSpeakImage;

  @NonNull
  public final TextView chatSwitchText;

  @NonNull
  public final TextView chatTipText;

  @NonNull
  public final ImageView chatTransImage;

  @NonNull
  public final TextView chatTransText;

  @NonNull
  public final ImageView closeTranslationImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RelativeLayout dealLayout;

  @NonNull
  public final ImageView headExpandImage;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final RelativeLayout headLayout;

  /**
   * Filled from R.id.m_input_et; the constructor parameter is named inputEditText, but the field
   * keeps the shorter name.
   */
  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final LinearLayout inputLayout;

  /**
   * Filled from R.id.loading. It is a different view from loadingView below, even though both are
   * LottieAnimationView.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  /**
   * Filled from R.id.m_loading, not R.id.loading, which feeds loadingAnimation.
   */
  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final TextView loadingTitleText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout recordLayout;

  @NonNull
  public final ImageView recordingImage;

  @NonNull
  public final ImageView retractImage;

  /**
   * Filled from R.id.m_root_ll and typed RelativeLayout. It is a child found by id, not the root
   * ConstraintLayout returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView saveTranslationText;

  @NonNull
  public final LinearLayout sendLayout;

  /**
   * Filled from R.id.m_set_iv.
   */
  @NonNull
  public final ImageView settingsImage;

  @NonNull
  public final ImageView speakImage;

  @NonNull
  public final LinearLayout speakLayout;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final ImageView statusNewImage;

  @NonNull
  public final FrameLayout tipFrameLayout;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView transText;

  /**
   * A nested ConstraintLayout found by R.id.m_translation_ll, separate from the root view, which
   * is also a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout translationLayout;

  @NonNull
  public final LinearLayout translationResultLayout;

  @NonNull
  public final TextView translationResultText;

  /**
   * Filled from R.id.player, typed as the app's own VideoSurfaceView, so the view at that id must
   * be that class or a subclass.
   */
  @NonNull
  public final VideoSurfaceView videoPlayer;

  /**
   * Filled from R.id.layout.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  /**
   * Filled from R.id.bottom.
   */
  @NonNull
  public final ImageView bottomImage;

  /**
   * Filled from R.id.scrollview.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * This field and the four after it come last in the constructor's parameter list and among
   * bind's lookups, so a new view can be added the same way by appending in all three places.
   */
  @NonNull
  public final LinearLayout ttsLayout;

  @NonNull
  public final LinearLayout recordingLayout;

  @NonNull
  public final LinearLayout translationLoadingLayout;

  @NonNull
  public final ProgressBar translationProgress;

  @NonNull
  public final TextView translationStatusText;

  /**
   * Only bind calls this, and it passes arguments by position. Many neighbouring parameters share
   * a type, such as the runs of ImageView and TextView, so swapping two of them in bind or here
   * still compiles but wires fields to the wrong views.
   */
  private FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aiTipText,
      @NonNull ImageView backImage, @NonNull LinearLayout bottomLayout,
      @NonNull LinearLayout chatLayout, @NonNull TextView chatNewText,
      @NonNull RecyclerView chatRecyclerView, @NonNull ImageView chatSpeakImage,
      @NonNull TextView chatSwitchText, @NonNull TextView chatTipText,
      @NonNull ImageView chatTransImage, @NonNull TextView chatTransText,
      @NonNull ImageView closeTranslationImage, @NonNull ImageView coverImage,
      @NonNull RelativeLayout dealLayout, @NonNull ImageView headExpandImage,
      @NonNull ImageView headImage, @NonNull RelativeLayout headLayout,
      @NonNull EditText inputEditText, @NonNull LinearLayout inputLayout,
      @NonNull LottieAnimationView loadingAnimation, @NonNull LottieAnimationView loadingView,
      @NonNull TextView loadingTitleText, @NonNull TextView nameText,
      @NonNull LinearLayout recordLayout, @NonNull ImageView recordingImage,
      @NonNull ImageView retractImage, @NonNull RelativeLayout rootLayout,
      @NonNull TextView saveTranslationText, @NonNull LinearLayout sendLayout,
      @NonNull ImageView settingsImage, @NonNull ImageView speakImage,
      @NonNull LinearLayout speakLayout, @NonNull ImageView statusImage,
      @NonNull ImageView statusNewImage, @NonNull FrameLayout tipFrameLayout,
      @NonNull LinearLayout tipLayout, @NonNull TextView tipText, @NonNull TextView transText,
      @NonNull ConstraintLayout translationLayout, @NonNull LinearLayout translationResultLayout,
      @NonNull TextView translationResultText, @NonNull VideoSurfaceView videoPlayer,
      @NonNull LinearLayout layoutContainer, @NonNull ImageView bottomImage,
      @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout ttsLayout,
      @NonNull LinearLayout recordingLayout,
      @NonNull LinearLayout translationLoadingLayout,
      @NonNull ProgressBar translationProgress,
      @NonNull TextView translationStatusText) {
    this.rootView = rootView;
    this.aiTipText = aiTipText;
    this.backImage = backImage;
    this.bottomLayout = bottomLayout;
    this.chatLayout = chatLayout;
    this.chatNewText = chatNewText;
    this.chatRecyclerView = chatRecyclerView;
    this.chatSpeakImage = chatSpeakImage;
    this.chatSwitchText = chatSwitchText;
    this.chatTipText = chatTipText;
    this.chatTransImage = chatTransImage;
    this.chatTransText = chatTransText;
    this.closeTranslationImage = closeTranslationImage;
    this.coverImage = coverImage;
    this.dealLayout = dealLayout;
    this.headExpandImage = headExpandImage;
    this.headImage = headImage;
    this.headLayout = headLayout;
    // The parameter name differs from the field name, so the field inputEdit is the one assigned
    // here.
    this.inputEdit = inputEditText;
    this.inputLayout = inputLayout;
    this.loadingAnimation = loadingAnimation;
    this.loadingView = loadingView;
    this.loadingTitleText = loadingTitleText;
    this.nameText = nameText;
    this.recordLayout = recordLayout;
    this.recordingImage = recordingImage;
    this.retractImage = retractImage;
    this.rootLayout = rootLayout;
    this.saveTranslationText = saveTranslationText;
    this.sendLayout = sendLayout;
    this.settingsImage = settingsImage;
    this.speakImage = speakImage;
    this.speakLayout = speakLayout;
    this.statusImage = statusImage;
    this.statusNewImage = statusNewImage;
    this.tipFrameLayout = tipFrameLayout;
    this.tipLayout = tipLayout;
    this.tipText = tipText;
    this.transText = transText;
    this.translationLayout = translationLayout;
    this.translationResultLayout = translationResultLayout;
    this.translationResultText = translationResultText;
    this.videoPlayer = videoPlayer;
    this.layoutContainer = layoutContainer;
    this.bottomImage = bottomImage;
    this.scrollView = scrollView;
    this.ttsLayout = ttsLayout;
    this.recordingLayout = recordingLayout;
    this.translationLoadingLayout = translationLoadingLayout;
    this.translationProgress = translationProgress;
    this.translationStatusText = translationStatusText;
  }

  /**
   * Implements the ViewBinding contract by returning the ConstraintLayout given to bind, which is
   * the top of the inflated tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so layout params in the XML
   * root are not resolved against any container.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. When attachToParent is true, parent must be non-null, because
   * addView is called on it directly.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, even when the caller asks for it. With true, LayoutInflater
    // returns the parent instead of the layout root, and bind would then search and cast the
    // parent. Passing parent still lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      // Added after inflation so that root stays the layout's own top view, which is what bind
      // needs.
      parent.addView(root);
    }
    // Any missing required view makes bind throw, so inflate either returns a complete binding or
    // fails; after attaching, the failure happens once the view is already in parent.
    return bind(root);
  }

  /**
   * Binds an already-inflated tree. rootView must be the top of a fragment_chat layout, because it
   * is cast to ConstraintLayout and every id below must be found under it.
   */
  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, the code at the bottom can still
    // read the id of the lookup that failed.
    int id;
    // Every null check breaks out of this block, skipping the return and reaching the throw below.
    // Only when all lookups succeed does the block end in the return.
    missingId: {
      // Each step writes id before its lookup, so id always holds the resource being searched for.
      // The lookups run in this fixed order, not the constructor's order, and stop at the first
      // null. If both R.id.bottom and R.id.m_input_et were absent, only R.id.bottom would be
      // reported.
      id = R.id.bottom;
      ImageView bottomImage = rootView.findViewById(id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.m_ai_tip_tv;
      TextView aiTipText = rootView.findViewById(id);
      if (aiTipText == null) {
        break missingId;
      }

      id = R.id.m_back_iv;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.m_bottom_ll;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.m_chat_ll;
      LinearLayout chatLayout = rootView.findViewById(id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.m_chat_new_tv;
      TextView chatNewText = rootView.findViewById(id);
      if (chatNewText == null) {
        break missingId;
      }

      id = R.id.m_chat_rv;
      RecyclerView chatRecyclerView = rootView.findViewById(id);
      if (chatRecyclerView == null) {
        break missingId;
      }

      id = R.id.m_chat_speak_iv;
      ImageView chatSpeakImage = rootView.findViewById(id);
      if (chatSpeakImage == null) {
        break missingId;
      }

      id = R.id.m_chat_switch_tv;
      TextView chatSwitchText = rootView.findViewById(id);
      if (chatSwitchText == null) {
        break missingId;
      }

      id = R.id.m_chat_tip_tv;
      TextView chatTipText = rootView.findViewById(id);
      if (chatTipText == null) {
        break missingId;
      }

      id = R.id.m_chat_trans_iv;
      ImageView chatTransImage = rootView.findViewById(id);
      if (chatTransImage == null) {
        break missingId;
      }

      id = R.id.m_chat_trans_tv;
      TextView chatTransText = rootView.findViewById(id);
      if (chatTransText == null) {
        break missingId;
      }

      id = R.id.m_close_translation;
      ImageView closeTranslationImage = rootView.findViewById(id);
      if (closeTranslationImage == null) {
        break missingId;
      }

      id = R.id.m_cover_iv;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.m_deal_rl;
      RelativeLayout dealLayout = rootView.findViewById(id);
      if (dealLayout == null) {
        break missingId;
      }

      id = R.id.m_head_expand_iv;
      ImageView headExpandImage = rootView.findViewById(id);
      if (headExpandImage == null) {
        break missingId;
      }

      id = R.id.m_head_iv;
      ImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.m_head_rl;
      RelativeLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      // If this lookup failed, id would still be R.id.m_input_et when the block exits, and the
      // message would name m_input_et.
      id = R.id.m_input_et;
      EditText inputEditText = rootView.findViewById(id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.m_input_ll;
      LinearLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.m_loading;
      LottieAnimationView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.m_loading_title;
      TextView loadingTitleText = rootView.findViewById(id);
      if (loadingTitleText == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.m_record_ll;
      LinearLayout recordLayout = rootView.findViewById(id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.m_recording_iv;
      ImageView recordingImage = rootView.findViewById(id);
      if (recordingImage == null) {
        break missingId;
      }

      id = R.id.m_retract_iv;
      ImageView retractImage = rootView.findViewById(id);
      if (retractImage == null) {
        break missingId;
      }

      id = R.id.m_root_ll;
      RelativeLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.m_save_translation_tv;
      TextView saveTranslationText = rootView.findViewById(id);
      if (saveTranslationText == null) {
        break missingId;
      }

      id = R.id.m_send_ll;
      LinearLayout sendLayout = rootView.findViewById(id);
      if (sendLayout == null) {
        break missingId;
      }

      id = R.id.m_set_iv;
      ImageView settingsImage = rootView.findViewById(id);
      if (settingsImage == null) {
        break missingId;
      }

      id = R.id.m_speak_iv;
      ImageView speakImage = rootView.findViewById(id);
      if (speakImage == null) {
        break missingId;
      }

      id = R.id.m_speak_ll;
      LinearLayout speakLayout = rootView.findViewById(id);
      if (speakLayout == null) {
        break missingId;
      }

      id = R.id.m_status_iv;
      ImageView statusImage = rootView.findViewById(id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.m_status_new_iv;
      ImageView statusNewImage = rootView.findViewById(id);
      if (statusNewImage == null) {
        break missingId;
      }

      id = R.id.m_tip_fl;
      FrameLayout tipFrameLayout = rootView.findViewById(id);
      if (tipFrameLayout == null) {
        break missingId;
      }

      id = R.id.m_tip_ll;
      LinearLayout tipLayout = rootView.findViewById(id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.m_trans_tv;
      TextView transText = rootView.findViewById(id);
      if (transText == null) {
        break missingId;
      }

      id = R.id.m_translation_ll;
      ConstraintLayout translationLayout = rootView.findViewById(id);
      if (translationLayout == null) {
        break missingId;
      }

      id = R.id.m_translation_result_ll;
      LinearLayout translationResultLayout = rootView.findViewById(id);
      if (translationResultLayout == null) {
        break missingId;
      }

      id = R.id.m_translation_result_tv;
      TextView translationResultText = rootView.findViewById(id);
      if (translationResultText == null) {
        break missingId;
      }

      id = R.id.player;
      VideoSurfaceView videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.m_tts_ll;
      LinearLayout ttsLayout = rootView.findViewById(id);
      if (ttsLayout == null) {
        break missingId;
      }

      id = R.id.m_recording_ll;
      LinearLayout recordingLayout = rootView.findViewById(id);
      if (recordingLayout == null) {
        break missingId;
      }

      id = R.id.m_translation_loading_ll;
      LinearLayout translationLoadingLayout = rootView.findViewById(id);
      if (translationLoadingLayout == null) {
        break missingId;
      }

      id = R.id.m_translation_progress;
      ProgressBar translationProgress = rootView.findViewById(id);
      if (translationProgress == null) {
        break missingId;
      }

      id = R.id.m_translation_status_tv;
      TextView translationStatusText = rootView.findViewById(id);
      if (translationStatusText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, whether or not
      // every id was found.
      return new FragmentChatBinding((ConstraintLayout) rootView, aiTipText, backImage, bottomLayout,
          chatLayout, chatNewText, chatRecyclerView, chatSpeakImage, chatSwitchText, chatTipText,
          chatTransImage, chatTransText, closeTranslationImage, coverImage, dealLayout,
          headExpandImage, headImage, headLayout, inputEditText, inputLayout, loadingAnimation,
          loadingView, loadingTitleText, nameText, recordLayout, recordingImage, retractImage,
          rootLayout, saveTranslationText, sendLayout, settingsImage, speakImage, speakLayout,
          statusImage, statusNewImage, tipFrameLayout, tipLayout, tipText, transText,
          translationLayout, translationResultLayout, translationResultText, videoPlayer,
          layoutContainer, bottomImage, scrollView,
          ttsLayout, recordingLayout, translationLoadingLayout, translationProgress, translationStatusText);
    }
    // getResourceName returns the full "package:type/entry" form. A missing chat list, for
    // example, reports "Missing required view with ID: com.ixleno.talk:id/m_chat_rv".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after a break from the block. It is a NullPointerException carrying the resource
    // name, not a null dereference, so the message shows which layout id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
