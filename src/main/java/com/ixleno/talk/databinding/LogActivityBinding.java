/*
 * Binds the log_activity layout to an included title bar plus four LinearLayout rows with IDs
 * m_al_log_ll, m_log_ll, m_crash_ll and m_clear_ll. The binding is built only after all five
 * lookups succeed. The labeled block and the reused id variable let one throw site report
 * whichever lookup failed first, in the order title bar, then the four rows.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.log_activity.
 */
public final class LogActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final LinearLayout alLogLayout;

  @NonNull
  public final LinearLayout logLayout;

  @NonNull
  public final LinearLayout crashLayout;

  @NonNull
  public final LinearLayout clearLayout;

  /**
   * Field names differ from the layout IDs they hold; for example, logLayout holds m_log_ll. The
   * pairing is set in bind.
   */
  private LogActivityBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar,
      @NonNull LinearLayout alLogLayout, @NonNull LinearLayout logLayout, @NonNull LinearLayout
      crashLayout, @NonNull LinearLayout clearLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.alLogLayout = alLogLayout;
    this.logLayout = logLayout;
    this.crashLayout = crashLayout;
    this.clearLayout = clearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params for the
    // root.
    View root = inflater.inflate(R.layout.log_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so at a break it names the lookup that returned null.
    // For example, if title_bar is found but m_crash_ll is absent, id is left equal to
    // R.id.m_crash_ll.
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.m_al_log_ll;
      LinearLayout alLogLayout = (LinearLayout) rootView.findViewById(id);
      if (alLogLayout == null) {
        break missingId;
      }

      id = R.id.m_log_ll;
      LinearLayout logLayout = (LinearLayout) rootView.findViewById(id);
      if (logLayout == null) {
        break missingId;
      }

      id = R.id.m_crash_ll;
      LinearLayout crashLayout = (LinearLayout) rootView.findViewById(id);
      if (crashLayout == null) {
        break missingId;
      }

      id = R.id.m_clear_ll;
      LinearLayout clearLayout = (LinearLayout) rootView.findViewById(id);
      if (clearLayout == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so binding a view tree with a different root type fails
      // with ClassCastException.
      return new LogActivityBinding((LinearLayout) rootView, binding_titleBar, alLogLayout, logLayout, crashLayout, clearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
