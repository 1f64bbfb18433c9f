/*
 * Binds the camera layout's ten views: result image, back, language, album, capture, flash and
 * save controls, a language label, the preview container and a popup anchor. inflate builds the
 * layout and passes it to bind. bind looks up each id in a fixed order and returns a binding only
 * when all resolve, otherwise it throws naming the first id not found. Unlike the other screens,
 * no title bar binding is nested here.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_camera.
 */
public final class ActivityCameraBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout with another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final ImageView backButton;

  /**
   * languageButton and saveButton are TextViews, while the other buttons are ImageViews; the casts
   * in bind depend on these types.
   */
  @NonNull
  public final TextView languageButton;

  @NonNull
  public final ImageView albumButton;

  @NonNull
  public final ImageView captureButton;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView languageText;

  /**
   * A FrameLayout, which is the type bind casts preview_container to.
   */
  @NonNull
  public final FrameLayout previewContainer;

  /**
   * Typed as plain View, so any view type under popup_anchor is accepted.
   */
  @NonNull
  public final View popupAnchor;

  private ActivityCameraBinding(@NonNull LinearLayout rootView, @NonNull ImageView resultImage,
      @NonNull ImageView backButton, @NonNull TextView languageButton, @NonNull ImageView
      albumButton, @NonNull ImageView captureButton, @NonNull ImageView flashButton, @NonNull
      TextView saveButton, @NonNull TextView languageText, @NonNull FrameLayout previewContainer,
      @NonNull View popupAnchor) {
    this.rootView = rootView;
    this.resultImage = resultImage;
    this.backButton = backButton;
    this.languageButton = languageButton;
    this.albumButton = albumButton;
    this.captureButton = captureButton;
    this.flashButton = flashButton;
    this.saveButton = saveButton;
    this.languageText = languageText;
    this.previewContainer = previewContainer;
    this.popupAnchor = popupAnchor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added only on request; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out with id holding the failing id, for the error that follows the
    // block.
    missingId: {
      id = R.id.result_image;
      // findViewById searches the whole tree below the root. A view of the wrong type under this
      // id throws ClassCastException.
      ImageView resultImage = (ImageView) rootView.findViewById(id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.language_button;
      TextView languageButton = (TextView) rootView.findViewById(id);
      if (languageButton == null) {
        break missingId;
      }

      id = R.id.album_button;
      ImageView albumButton = (ImageView) rootView.findViewById(id);
      if (albumButton == null) {
        break missingId;
      }

      id = R.id.capture_button;
      ImageView captureButton = (ImageView) rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.flash_button;
      ImageView flashButton = (ImageView) rootView.findViewById(id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = (TextView) rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.language_text;
      TextView languageText = (TextView) rootView.findViewById(id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = (FrameLayout) rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.popup_anchor;
      // The cast to View cannot fail, so for this id only a missing view is caught.
      View popupAnchor = (View) rootView.findViewById(id);
      if (popupAnchor == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed.
      return new ActivityCameraBinding((LinearLayout) rootView, resultImage, backButton, languageButton, albumButton, captureButton, flashButton, saveButton, languageText, previewContainer, popupAnchor);
    }
    // getResourceName turns the numeric id into its full name for the message. The exception is a
    // NullPointerException, not an IllegalStateException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
