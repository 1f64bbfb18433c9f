/*
 * Gives typed access to the views of the activity_yasi_detail layout: a status bar, a toolbar
 * title bar, a scene image with two name texts, a target container with its list, and a start
 * text. The inflate overloads build the tree and defer to bind. bind checks eight IDs in turn and
 * builds the instance only once all are present.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_yasi_detail.
 */
public final class ActivityYasiDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain View bound to status_bar; no cast narrows its type.
   */
  @NonNull
  public final View statusBar;

  /**
   * Bound through CommonTitleBinding from the view with ID toolbar.
   */
  @NonNull
  public final CommonTitleBinding toolbar;

  @NonNull
  public final ImageView sceneImageView;

  @NonNull
  public final TextView sceneNameText;

  @NonNull
  public final TextView sceneNameEnText;

  @NonNull
  public final LinearLayout targetContainer;

  @NonNull
  public final ListView targetList;

  /**
   * A TextView bound to m_start_tv.
   */
  @NonNull
  public final TextView startButton;

  private ActivityYasiDetailBinding(@NonNull LinearLayout rootView, @NonNull View statusBar,
      @NonNull CommonTitleBinding toolbar, @NonNull ImageView sceneImageView, @NonNull TextView
      sceneNameText, @NonNull TextView sceneNameEnText, @NonNull LinearLayout targetContainer,
      @NonNull ListView targetList, @NonNull TextView startButton) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.toolbar = toolbar;
    this.sceneImageView = sceneImageView;
    this.sceneNameText = sceneNameText;
    this.sceneNameEnText = sceneNameEnText;
    this.targetContainer = targetContainer;
    this.targetList = targetList;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYasiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYasiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent, but the inflater never attaches it; the branch below
    // adds it when asked.
    View root = inflater.inflate(R.layout.activity_yasi_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYasiDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and all its descendants and returns the first match, so
      // this lookup also sees views inside the toolbar's included tree.
      id = R.id.status_bar;
      View statusBar = (View) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's own views, status_bar among them, are checked here. A failure in them is
      // reported before scene_image_view is looked up.
      CommonTitleBinding binding_toolbar = CommonTitleBinding.bind(toolbar);

      id = R.id.scene_image_view;
      ImageView sceneImageView = (ImageView) rootView.findViewById(id);
      if (sceneImageView == null) {
        break missingId;
      }

      id = R.id.scene_name_text;
      TextView sceneNameText = (TextView) rootView.findViewById(id);
      if (sceneNameText == null) {
        break missingId;
      }

      id = R.id.scene_name_en_text;
      TextView sceneNameEnText = (TextView) rootView.findViewById(id);
      if (sceneNameEnText == null) {
        break missingId;
      }

      id = R.id.target_container;
      LinearLayout targetContainer = (LinearLayout) rootView.findViewById(id);
      if (targetContainer == null) {
        break missingId;
      }

      id = R.id.target_list;
      ListView targetList = (ListView) rootView.findViewById(id);
      if (targetList == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor below means all eight IDs were found.
      id = R.id.m_start_tv;
      TextView startButton = (TextView) rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      // The root and the eight views are stored as given; the binding only holds references into
      // that tree.
      return new ActivityYasiDetailBinding((LinearLayout) rootView, statusBar, binding_toolbar, sceneImageView, sceneNameText, sceneNameEnText, targetContainer, targetList, startButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
