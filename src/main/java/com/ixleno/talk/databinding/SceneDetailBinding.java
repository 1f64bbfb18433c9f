/*
 * Gives typed access to the fifteen views of the scene_detail layout: a plain status_bar View plus
 * text, image, list and container views. Both inflate overloads end in bind, which looks each ID
 * up in the order the fields are declared and stops at the first null, throwing an exception that
 * names it. When every lookup succeeds, bind passes all fifteen views and the root to the private
 * constructor.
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
 * Binding for R.layout.scene_detail.
 */
public final class SceneDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so any widget type under status_bar binds; only its presence is checked.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView dialogueLabel;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView sceneImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nameEnText;

  @NonNull
  public final TextView sceneDescriptionText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout targetContainer;

  /**
   * Typed as ListView: the view under target_recycler_view must be a ListView, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ListView targetRecyclerView;

  @NonNull
  public final LinearLayout readLayout;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final ImageView backView;

  /**
   * Arguments are positional and several share a type, so the call in bind must keep this order.
   * Swapping two TextViews would still compile and bind the wrong views.
   */
  private SceneDetailBinding(@NonNull LinearLayout rootView, @NonNull View statusBar, @NonNull
      TextView titleText, @NonNull TextView subtitleText, @NonNull TextView dialogueLabel, @NonNull
      TextView hintText, @NonNull ImageView sceneImage, @NonNull TextView nameText, @NonNull
      TextView nameEnText, @NonNull TextView sceneDescriptionText, @NonNull ImageView coverImage,
      @NonNull LinearLayout targetContainer, @NonNull ListView targetRecyclerView, @NonNull
      LinearLayout readLayout, @NonNull LinearLayout chatLayout, @NonNull ImageView backView) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dialogueLabel = dialogueLabel;
    this.hintText = hintText;
    this.sceneImage = sceneImage;
    this.nameText = nameText;
    this.nameEnText = nameEnText;
    this.sceneDescriptionText = sceneDescriptionText;
    this.coverImage = coverImage;
    this.targetContainer = targetContainer;
    this.targetRecyclerView = targetRecyclerView;
    this.readLayout = readLayout;
    this.chatLayout = chatLayout;
    this.backView = backView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, a given parent sets layout parameters without adding the view.
    // The manual addView needs a non-null parent when asked to attach.
    View root = inflater.inflate(R.layout.scene_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so whichever check breaks out leaves id on that view. With both
    // hint_text and cover_image absent, only hint_text is reported, because it comes first.
    missingId: {
      id = R.id.status_bar;
      // The cast to View has no effect; a null result is the only failure this lookup can meet.
      View statusBar = (View) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.dialogue_label;
      TextView dialogueLabel = (TextView) rootView.findViewById(id);
      if (dialogueLabel == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.scene_image;
      ImageView sceneImage = (ImageView) rootView.findViewById(id);
      if (sceneImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = (TextView) rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.name_en_text;
      TextView nameEnText = (TextView) rootView.findViewById(id);
      if (nameEnText == null) {
        break missingId;
      }

      id = R.id.scene_description_text;
      TextView sceneDescriptionText = (TextView) rootView.findViewById(id);
      if (sceneDescriptionText == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = (ImageView) rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.target_container;
      LinearLayout targetContainer = (LinearLayout) rootView.findViewById(id);
      if (targetContainer == null) {
        break missingId;
      }

      id = R.id.target_recycler_view;
      ListView targetRecyclerView = (ListView) rootView.findViewById(id);
      if (targetRecyclerView == null) {
        break missingId;
      }

      // From here on the field names differ from their IDs: readLayout, chatLayout and backView
      // come from m_read_ll, m_chat_ll and m_back_iv.
      id = R.id.m_read_ll;
      LinearLayout readLayout = (LinearLayout) rootView.findViewById(id);
      if (readLayout == null) {
        break missingId;
      }

      id = R.id.m_chat_ll;
      LinearLayout chatLayout = (LinearLayout) rootView.findViewById(id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.m_back_iv;
      ImageView backView = (ImageView) rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      // The root cast runs only now, so a root that is not a LinearLayout passes all fifteen
      // lookups before failing with ClassCastException.
      return new SceneDetailBinding((LinearLayout) rootView, statusBar, titleText, subtitleText, dialogueLabel, hintText, sceneImage, nameText, nameEnText, sceneDescriptionText, coverImage, targetContainer, targetRecyclerView, readLayout, chatLayout, backView);
    }
    // getResourceName turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
