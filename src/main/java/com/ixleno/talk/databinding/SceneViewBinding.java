/*
 * Gives typed access to the ten views of the scene_view layout: three LinearLayouts, four
 * ImageViews and three TextViews. The inflate overloads end in bind, which finds each required ID
 * in declaration order and throws naming the first missing one. A binding therefore exists only
 * when all ten views are present, and it holds them as found, with no lookups afterwards.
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
 * Binding for the included scene card, R.layout.scene_view.
 */
public final class SceneViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.layout. findViewById also matches rootView itself, so this field is the root
   * whenever the root carries that ID.
   */
  @NonNull
  public final LinearLayout sceneLayout;

  /**
   * Bound to m_left_scene_iv, and sceneActionBtn below to m_right_scene_iv, so these field names
   * do not follow their IDs.
   */
  @NonNull
  public final ImageView sceneChatBtn;

  @NonNull
  public final ImageView sceneActionBtn;

  @NonNull
  public final LinearLayout sceneActionView;

  @NonNull
  public final LinearLayout sceneHiddenView;

  @NonNull
  public final TextView sceneNameEnTv;

  @NonNull
  public final TextView sceneNameTv;

  @NonNull
  public final TextView sceneDescTv;

  @NonNull
  public final ImageView sceneBgIv;

  @NonNull
  public final ImageView sceneCoverIv;

  /**
   * The arguments are positional and several types repeat, so the call in bind must match this
   * order; a swap would still compile.
   */
  private SceneViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout sceneLayout,
      @NonNull ImageView sceneChatBtn, @NonNull ImageView sceneActionBtn, @NonNull LinearLayout
      sceneActionView, @NonNull LinearLayout sceneHiddenView, @NonNull TextView sceneNameEnTv,
      @NonNull TextView sceneNameTv, @NonNull TextView sceneDescTv, @NonNull ImageView sceneBgIv,
      @NonNull ImageView sceneCoverIv) {
    this.rootView = rootView;
    this.sceneLayout = sceneLayout;
    this.sceneChatBtn = sceneChatBtn;
    this.sceneActionBtn = sceneActionBtn;
    this.sceneActionView = sceneActionView;
    this.sceneHiddenView = sceneHiddenView;
    this.sceneNameEnTv = sceneNameEnTv;
    this.sceneNameTv = sceneNameTv;
    this.sceneDescTv = sceneDescTv;
    this.sceneBgIv = sceneBgIv;
    this.sceneCoverIv = sceneCoverIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. With attachToParent true it must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.scene_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the code after the block names exactly the view that
    // was null, for example m_scene_hidden_ll when only that one is absent.
    missingId: {
      id = R.id.layout;
      LinearLayout sceneLayout = (LinearLayout) rootView.findViewById(id);
      if (sceneLayout == null) {
        break missingId;
      }

      id = R.id.m_left_scene_iv;
      ImageView sceneChatBtn = (ImageView) rootView.findViewById(id);
      if (sceneChatBtn == null) {
        break missingId;
      }

      id = R.id.m_right_scene_iv;
      ImageView sceneActionBtn = (ImageView) rootView.findViewById(id);
      if (sceneActionBtn == null) {
        break missingId;
      }

      id = R.id.m_scene_action_ll;
      LinearLayout sceneActionView = (LinearLayout) rootView.findViewById(id);
      if (sceneActionView == null) {
        break missingId;
      }

      id = R.id.m_scene_hidden_ll;
      LinearLayout sceneHiddenView = (LinearLayout) rootView.findViewById(id);
      if (sceneHiddenView == null) {
        break missingId;
      }

      id = R.id.m_scene_name_en_tv;
      TextView sceneNameEnTv = (TextView) rootView.findViewById(id);
      if (sceneNameEnTv == null) {
        break missingId;
      }

      id = R.id.m_scene_name_tv;
      TextView sceneNameTv = (TextView) rootView.findViewById(id);
      if (sceneNameTv == null) {
        break missingId;
      }

      id = R.id.m_scene_desc_tv;
      TextView sceneDescTv = (TextView) rootView.findViewById(id);
      if (sceneDescTv == null) {
        break missingId;
      }

      id = R.id.m_scene_bg_iv;
      ImageView sceneBgIv = (ImageView) rootView.findViewById(id);
      if (sceneBgIv == null) {
        break missingId;
      }

      id = R.id.m_scene_cover_iv;
      ImageView sceneCoverIv = (ImageView) rootView.findViewById(id);
      if (sceneCoverIv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all ten lookups succeed; any other root type
      // throws ClassCastException.
      return new SceneViewBinding((LinearLayout) rootView, sceneLayout, sceneChatBtn, sceneActionBtn, sceneActionView, sceneHiddenView, sceneNameEnTv, sceneNameTv, sceneDescTv, sceneBgIv, sceneCoverIv);
    }
    // Only the first missing ID in lookup order reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
