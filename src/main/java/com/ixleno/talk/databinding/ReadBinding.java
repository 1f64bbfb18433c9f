/*
 * Binds the read layout to twenty required children: an included title bar wrapped as
 * CommonTitleBinding, six ImageViews, seven TextViews, an EditText, three LinearLayouts, a
 * ListView and a ProgressBar. inflate produces the tree, and bind looks every ID up in field
 * order, building the binding only after all twenty are found. The first miss stops the walk and
 * is reported by resource name. Several field names differ from their IDs and from their view
 * types, so the pairing in bind is the reference when editing the layout.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleno.talk.R;

/**
 * Binding for R.layout.read.
 */
public final class ReadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding titleBar;

  /**
   * Holds ID m_play_iv. As with the other ImageView controls here, the field name replaces the
   * m_..._iv form of the ID.
   */
  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView collectView;

  /**
   * Typed as TextView, matching the cast in bind for ID m_record_tv, although the field name says
   * button.
   */
  @NonNull
  public final TextView recordButton;

  @NonNull
  public final ImageView retryButton;

  @NonNull
  public final ImageView newWordButton;

  @NonNull
  public final ImageView playRecordButton;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final TextView recordHintText;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView transText;

  @NonNull
  public final TextView phoneticView;

  @NonNull
  public final TextView wordText;

  /**
   * multi_word_layout and single_word_layout are both required by bind, so each must be present in
   * the layout whichever one callers use.
   */
  @NonNull
  public final LinearLayout multiWordLayout;

  @NonNull
  public final LinearLayout singleWordLayout;

  /**
   * Despite its name, this field is a ListView, looked up by ID phonetic_recycler, so ListView
   * APIs such as setAdapter with a ListAdapter apply.
   */
  @NonNull
  public final ListView phoneticRecycler;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView similarityText;

  /**
   * An android.widget ProgressBar under ID score_progress; its range and value are not set here.
   */
  @NonNull
  public final ProgressBar scoreProgress;

  /**
   * Takes the twenty views in the same order bind finds them. Adding a view means adding a field,
   * a constructor parameter and a lookup step in bind, in matching positions.
   */
  private ReadBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding titleBar, @NonNull
      ImageView playButton, @NonNull ImageView collectView, @NonNull TextView recordButton, @NonNull
      ImageView retryButton, @NonNull ImageView newWordButton, @NonNull ImageView playRecordButton,
      @NonNull ImageView searchButton, @NonNull TextView recordHintText, @NonNull LinearLayout
      resultLayout, @NonNull EditText searchInput, @NonNull TextView transText, @NonNull TextView
      phoneticView, @NonNull TextView wordText, @NonNull LinearLayout multiWordLayout, @NonNull
      LinearLayout singleWordLayout, @NonNull ListView phoneticRecycler, @NonNull TextView
      scoreText, @NonNull TextView similarityText, @NonNull ProgressBar scoreProgress) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.playButton = playButton;
    this.collectView = collectView;
    this.recordButton = recordButton;
    this.retryButton = retryButton;
    this.newWordButton = newWordButton;
    this.playRecordButton = playRecordButton;
    this.searchButton = searchButton;
    this.recordHintText = recordHintText;
    this.resultLayout = resultLayout;
    this.searchInput = searchInput;
    this.transText = transText;
    this.phoneticView = phoneticView;
    this.wordText = wordText;
    this.multiWordLayout = multiWordLayout;
    this.singleWordLayout = singleWordLayout;
    this.phoneticRecycler = phoneticRecycler;
    this.scoreText = scoreText;
    this.similarityText = similarityText;
    this.scoreProgress = scoreProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root rather than parent, keeping bind's
    // input the LinearLayout it casts.
    View root = inflater.inflate(R.layout.read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was not found. A
    // read layout missing only score_progress fails at the last step, after nineteen successful
    // lookups.
    missingId: {
      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is wrapped before any other child is searched. Its fields come from
      // CommonTitleBinding, not from this class.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.m_play_iv;
      ImageView playButton = (ImageView) rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.m_collect_iv;
      ImageView collectView = (ImageView) rootView.findViewById(id);
      if (collectView == null) {
        break missingId;
      }

      id = R.id.m_record_tv;
      TextView recordButton = (TextView) rootView.findViewById(id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.m_retry_iv;
      ImageView retryButton = (ImageView) rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.m_new_word_iv;
      ImageView newWordButton = (ImageView) rootView.findViewById(id);
      if (newWordButton == null) {
        break missingId;
      }

      id = R.id.m_play_record_iv;
      ImageView playRecordButton = (ImageView) rootView.findViewById(id);
      if (playRecordButton == null) {
        break missingId;
      }

      id = R.id.m_search_iv;
      ImageView searchButton = (ImageView) rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.record_hint_text;
      TextView recordHintText = (TextView) rootView.findViewById(id);
      if (recordHintText == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = (LinearLayout) rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = (EditText) rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.trans_text;
      TextView transText = (TextView) rootView.findViewById(id);
      if (transText == null) {
        break missingId;
      }

      id = R.id.phonetic_view;
      TextView phoneticView = (TextView) rootView.findViewById(id);
      if (phoneticView == null) {
        break missingId;
      }

      id = R.id.word_text;
      TextView wordText = (TextView) rootView.findViewById(id);
      if (wordText == null) {
        break missingId;
      }

      id = R.id.multi_word_layout;
      LinearLayout multiWordLayout = (LinearLayout) rootView.findViewById(id);
      if (multiWordLayout == null) {
        break missingId;
      }

      id = R.id.single_word_layout;
      LinearLayout singleWordLayout = (LinearLayout) rootView.findViewById(id);
      if (singleWordLayout == null) {
        break missingId;
      }

      // The cast is to ListView, so a RecyclerView under this ID would throw ClassCastException,
      // not the missing-view message.
      id = R.id.phonetic_recycler;
      ListView phoneticRecycler = (ListView) rootView.findViewById(id);
      if (phoneticRecycler == null) {
        break missingId;
      }

      id = R.id.score_text;
      TextView scoreText = (TextView) rootView.findViewById(id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.similarity_text;
      TextView similarityText = (TextView) rootView.findViewById(id);
      if (similarityText == null) {
        break missingId;
      }

      id = R.id.score_progress;
      ProgressBar scoreProgress = (ProgressBar) rootView.findViewById(id);
      if (scoreProgress == null) {
        break missingId;
      }

      // All twenty lookups have succeeded here. The argument order must match the constructor's
      // parameter order, since several neighbours share a type and a swap would still compile.
      return new ReadBinding((LinearLayout) rootView, binding_titleBar, playButton, collectView, recordButton, retryButton, newWordButton, playRecordButton, searchButton, recordHintText, resultLayout, searchInput, transText, phoneticView, wordText, multiWordLayout, singleWordLayout, phoneticRecycler, scoreText, similarityText, scoreProgress);
    }
    // The message combines the fixed text with the ID's resource name, e.g. the name for
    // m_search_iv when that lookup is the first to return null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
