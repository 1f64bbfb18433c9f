/*
 * Binds the activity_study_book layout: a FrameLayout root holding a LinearLayout, a
 * MagicIndicator, a ViewPager and an included title bar stored as its own CommonTitleBinding. Both
 * inflate overloads end in bind, which looks the views up in a fixed order and names the first
 * missing id in a NullPointerException. The four are handed to the private constructor only when
 * all are found.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixleno.talk.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class StudyBookActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A descendant distinct from the root, since the root must be a FrameLayout and this view a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Stores the binding returned by CommonTitleBinding.bind for the view with id root, not that
   * view.
   */
  @NonNull
  public final CommonTitleBinding commonTitle;

  @NonNull
  public final ViewPager viewPager;

  private StudyBookActivityBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull MagicIndicator magicIndicator, @NonNull CommonTitleBinding commonTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.magicIndicator = magicIndicator;
    this.commonTitle = commonTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudyBookActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudyBookActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root. A true attachToParent adds it
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_study_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudyBookActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.m_root_ll;
      LinearLayout rootLayout = rootView.findViewById(R.id.m_root_ll);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.root;
      // The title bar is found by its own root id. This check only proves the view exists before
      // it is handed to CommonTitleBinding.bind.
      View commonTitle = rootView.findViewById(R.id.root);
      if (commonTitle == null) {
        break missingId;
      }
      CommonTitleBinding binding_commonTitle = CommonTitleBinding.bind(commonTitle);

      id = R.id.viewpager;
      ViewPager viewPager = rootView.findViewById(R.id.viewpager);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a FrameLayout.
      return new StudyBookActivityBinding((FrameLayout) rootView, rootLayout, magicIndicator, binding_commonTitle,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
