/*
 * Binds the activity_custom_scene layout, whose LinearLayout root holds a status bar view, a
 * title, two text buttons, three image views and three EditText fields. inflate creates the view
 * tree and passes its root to bind. bind resolves all ten ids in a fixed order and hands them to
 * the private constructor. The resulting object is immutable, and every field is non-null once
 * construction succeeds.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.activity_custom_scene.
 */
public final class ActivityCustomSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView createButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView deleteImageButton;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final EditText roleEdit;

  @NonNull
  public final EditText descEdit;

  /**
   * Only bind calls this constructor, so the field values are always the views it found. The root
   * is typed LinearLayout because bind casts it.
   */
  private ActivityCustomSceneBinding(@NonNull LinearLayout rootView, @NonNull View statusBar,
      @NonNull TextView titleText, @NonNull TextView createButton, @NonNull TextView deleteButton,
      @NonNull ImageView backButton, @NonNull ImageView imageView, @NonNull ImageView
      deleteImageButton, @NonNull EditText contentEdit, @NonNull EditText roleEdit, @NonNull
      EditText descEdit) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.titleText = titleText;
    this.createButton = createButton;
    this.deleteButton = deleteButton;
    this.backButton = backButton;
    this.imageView = imageView;
    this.deleteImageButton = deleteImageButton;
    this.contentEdit = contentEdit;
    this.roleEdit = roleEdit;
    this.descEdit = descEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false only borrows its layout params. A true attachToParent then
    // adds root explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_custom_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomSceneBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every failed lookup into a jump to the shared error path below. id
    // always holds the id last tried, so with both m_back_iv and desc_edit missing the message
    // names m_back_iv.
    missingId: {
      id = R.id.status_bar;
      // The status bar is bound as a plain View, so its cast cannot fail; the later casts throw
      // ClassCastException if a found view has another type.
      View statusBar = (View) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.m_create_tv;
      TextView createButton = (TextView) rootView.findViewById(id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.m_delele_tv;
      TextView deleteButton = (TextView) rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.m_back_iv;
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.m_upload_iv;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.m_delele_iv;
      ImageView deleteImageButton = (ImageView) rootView.findViewById(id);
      if (deleteImageButton == null) {
        break missingId;
      }

      id = R.id.content_edit;
      EditText contentEdit = (EditText) rootView.findViewById(id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.role_edit;
      EditText roleEdit = (EditText) rootView.findViewById(id);
      if (roleEdit == null) {
        break missingId;
      }

      id = R.id.desc_edit;
      EditText descEdit = (EditText) rootView.findViewById(id);
      if (descEdit == null) {
        break missingId;
      }

      // The root cast to LinearLayout fails with ClassCastException if bind is given a root of
      // another type.
      return new ActivityCustomSceneBinding((LinearLayout) rootView, statusBar, titleText, createButton, deleteButton, backButton, imageView, deleteImageButton, contentEdit, roleEdit, descEdit);
    }
    // getResourceName yields a package:type/entry string such as package:id/role_edit, giving a
    // readable id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
