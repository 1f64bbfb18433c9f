/*
 * Gives typed access to the one TextView in the activity_preview_audio layout. Both inflate
 * overloads inflate the layout and pass its root to bind, which looks up R.id.m_translate_tv,
 * casts the root to LinearLayout and keeps both. If the lookup finds nothing, control leaves the
 * labeled block and a NullPointerException names the missing resource.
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

import com.ixleno.talk.R;

public final class ActivityPreviewAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView translateText;

  private ActivityPreviewAudioBinding(@NonNull LinearLayout rootView,
      @NonNull TextView translateText) {
    this.rootView = rootView;
    this.translateText = translateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent. Attaching
    // is then done by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preview_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.m_translate_tv;
      TextView translateText = rootView.findViewById(id);
      if (translateText == null) {
        break missingId;
      }

      return new ActivityPreviewAudioBinding((LinearLayout) rootView, translateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
