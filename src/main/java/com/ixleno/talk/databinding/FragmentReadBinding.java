/*
 * Holds typed references to the views of the R.layout.fragment_read layout: a status bar view, a
 * preset RecyclerView, a history heading and its RecyclerView, a search TextView, a delete
 * ImageView and an input EditText. Unlike the LinearLayout-rooted bindings, this root is a
 * FrameLayout. Both inflate overloads end in bind, which can also take a root inflated elsewhere.
 * bind looks up all seven ids in a fixed order and throws a NullPointerException naming the first
 * one that is missing.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.fragment_read.
 */
public final class FragmentReadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final RecyclerView presetRv;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final RecyclerView historyRecycler;

  @NonNull
  public final TextView searchTv;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final EditText inputEt;

  private FragmentReadBinding(@NonNull FrameLayout rootView, @NonNull View statusBar, @NonNull
      RecyclerView presetRv, @NonNull TextView historyTitle, @NonNull RecyclerView historyRecycler,
      @NonNull TextView searchTv, @NonNull ImageView deleteIv, @NonNull EditText inputEt) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.presetRv = presetRv;
    this.historyTitle = historyTitle;
    this.historyRecycler = historyRecycler;
    this.searchTv = searchTv;
    this.deleteIv = deleteIv;
    this.inputEt = inputEt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params only; attaching is left to addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id first, so a break leaves id on the missing view; e.g. with
    // status_bar and preset_rv present but history_title absent, the message names history_title.
    missingId: {
      id = R.id.status_bar;
      // Typed as a plain View, so any view class placed under R.id.status_bar is accepted.
      View statusBar = (View) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.preset_rv;
      RecyclerView presetRv = (RecyclerView) rootView.findViewById(id);
      if (presetRv == null) {
        break missingId;
      }

      id = R.id.history_title;
      TextView historyTitle = (TextView) rootView.findViewById(id);
      if (historyTitle == null) {
        break missingId;
      }

      id = R.id.history_recycler;
      RecyclerView historyRecycler = (RecyclerView) rootView.findViewById(id);
      if (historyRecycler == null) {
        break missingId;
      }

      id = R.id.m_search_tv;
      TextView searchTv = (TextView) rootView.findViewById(id);
      if (searchTv == null) {
        break missingId;
      }

      // The deleteIv field is filled from the id m_delele_iv and must be an ImageView, or the cast
      // throws ClassCastException.
      id = R.id.m_delele_iv;
      ImageView deleteIv = (ImageView) rootView.findViewById(id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.input_et;
      EditText inputEt = (EditText) rootView.findViewById(id);
      if (inputEt == null) {
        break missingId;
      }

      // The root cast requires the inflated root to be a FrameLayout and throws ClassCastException
      // otherwise.
      return new FragmentReadBinding((FrameLayout) rootView, statusBar, presetRv, historyTitle, historyRecycler, searchTv, deleteIv, inputEt);
    }
    // getResourceName turns the int id into a readable package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
