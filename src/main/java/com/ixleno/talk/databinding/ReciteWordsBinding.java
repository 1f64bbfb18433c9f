/*
 * Gives typed access to the views of the fragment_recite_words layout. Both inflate overloads
 * inflate that layout and pass the tree to bind. bind looks up thirty-three descendants by id, in
 * field order, and leaves a labelled block at the first one that is absent, reporting it by
 * resource name. When all are present, it casts the root to FrameLayout and hands everything to
 * the private constructor. The resulting object holds only final references.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.ixleno.talk.R;

public final class ReciteWordsBinding implements ViewBinding {
  /**
   * Unlike the child views, the root is private and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout root;

  /**
   * Typed as a plain View, so any view class with this id is accepted and bind applies no cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView bookNameTv;

  /**
   * bind casts to GradientView, so the element with this id must be that class or a subclass.
   */
  @NonNull
  public final GradientView bookTv;

  @NonNull
  public final TextView cameraTv;

  @NonNull
  public final ImageView changeIv;

  @NonNull
  public final GradientView changeTv;

  @NonNull
  public final TextView clearTransResultTv;

  @NonNull
  public final TextView clearTranslateTv;

  @NonNull
  public final TextView leftLanguageTv;

  @NonNull
  public final GradientView newTv;

  @NonNull
  public final LinearLayout numberLearnedLl;

  @NonNull
  public final TextView numberLearnedTv;

  @NonNull
  public final LinearLayout numberLl;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final ImageView overIv;

  @NonNull
  public final GradientView rememberTv;

  @NonNull
  public final TextView rightLanguageTv;

  @NonNull
  public final LinearLayout rootLl;

  @NonNull
  public final TextView startTransTv;

  @NonNull
  public final TextView statusLearnedTv;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView studyedTv;

  @NonNull
  public final LinearLayout transLl;

  /**
   * Both EditText fields are cast from their ids in bind. An ordinary TextView under one of these
   * ids would fail the cast.
   */
  @NonNull
  public final EditText transResultEt;

  @NonNull
  public final EditText translateEt;

  @NonNull
  public final TextView unitLearnedTv;

  @NonNull
  public final TextView unitTv;

  @NonNull
  public final TextView wordTv;

  /**
   * The ids for this field and the next two are scrollview, seekbar and today, which do not follow
   * the m_ prefix of the others. A rename in the layout must be matched in bind.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView today;

  @NonNull
  public final LinearLayout unitLl;

  @NonNull
  public final TextView learnedLabelTv;

  /**
   * Arguments are positional, and most are TextViews. The order here must match the call in bind
   * exactly, because a swapped pair compiles and silently binds the wrong views.
   */
  private ReciteWordsBinding(@NonNull FrameLayout root, @NonNull View line,
      @NonNull TextView bookNameTv, @NonNull GradientView bookTv, @NonNull TextView cameraTv,
      @NonNull ImageView changeIv, @NonNull GradientView changeTv,
      @NonNull TextView clearTransResultTv, @NonNull TextView clearTranslateTv,
      @NonNull TextView leftLanguageTv, @NonNull GradientView newTv,
      @NonNull LinearLayout numberLearnedLl, @NonNull TextView numberLearnedTv,
      @NonNull LinearLayout numberLl, @NonNull TextView numberTv, @NonNull ImageView overIv,
      @NonNull GradientView rememberTv, @NonNull TextView rightLanguageTv,
      @NonNull LinearLayout rootLl, @NonNull TextView startTransTv,
      @NonNull TextView statusLearnedTv, @NonNull TextView statusTv, @NonNull TextView studyedTv,
      @NonNull LinearLayout transLl, @NonNull EditText transResultEt, @NonNull EditText translateEt,
      @NonNull TextView unitLearnedTv, @NonNull TextView unitTv, @NonNull TextView wordTv,
      @NonNull NestedScrollView scrollView, @NonNull SeekBar seekBar, @NonNull TextView today,
      @NonNull LinearLayout unitLl,
      @NonNull TextView learnedLabelTv) {
    this.root = root;
    this.line = line;
    this.bookNameTv = bookNameTv;
    this.bookTv = bookTv;
    this.cameraTv = cameraTv;
    this.changeIv = changeIv;
    this.changeTv = changeTv;
    this.clearTransResultTv = clearTransResultTv;
    this.clearTranslateTv = clearTranslateTv;
    this.leftLanguageTv = leftLanguageTv;
    this.newTv = newTv;
    this.numberLearnedLl = numberLearnedLl;
    this.numberLearnedTv = numberLearnedTv;
    this.numberLl = numberLl;
    this.numberTv = numberTv;
    this.overIv = overIv;
    this.rememberTv = rememberTv;
    this.rightLanguageTv = rightLanguageTv;
    this.rootLl = rootLl;
    this.startTransTv = startTransTv;
    this.statusLearnedTv = statusLearnedTv;
    this.statusTv = statusTv;
    this.studyedTv = studyedTv;
    this.transLl = transLl;
    this.transResultEt = transResultEt;
    this.translateEt = translateEt;
    this.unitLearnedTv = unitLearnedTv;
    this.unitTv = unitTv;
    this.wordTv = wordTv;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.today = today;
    this.unitLl = unitLl;
    this.learnedLabelTv = learnedLabelTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReciteWordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach. The root gets no container layout parameters
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReciteWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout parameters. Attachment happens below, and with
    // attachToParent true a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_recite_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReciteWordsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the first
    // missing view. Views checked later are not examined.
    missingId: {
      id = R.id.line;
      // No cast is needed because the field is a plain View. A missing view still breaks out with
      // id set to R.id.line.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.m_book_name_tv;
      TextView bookNameTv = (TextView) rootView.findViewById(id);
      if (bookNameTv == null) {
        break missingId;
      }

      id = R.id.m_book_tv;
      // A view with this id but another class throws ClassCastException here, not the missing-view
      // NullPointerException.
      GradientView bookTv = (GradientView) rootView.findViewById(id);
      if (bookTv == null) {
        break missingId;
      }

      id = R.id.m_camera_tv;
      TextView cameraTv = (TextView) rootView.findViewById(id);
      if (cameraTv == null) {
        break missingId;
      }

      id = R.id.m_change_iv;
      ImageView changeIv = (ImageView) rootView.findViewById(id);
      if (changeIv == null) {
        break missingId;
      }

      id = R.id.m_change_tv;
      GradientView changeTv = (GradientView) rootView.findViewById(id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.m_clear_trans_result_tv;
      TextView clearTransResultTv = (TextView) rootView.findViewById(id);
      if (clearTransResultTv == null) {
        break missingId;
      }

      id = R.id.m_clear_translate_tv;
      TextView clearTranslateTv = (TextView) rootView.findViewById(id);
      if (clearTranslateTv == null) {
        break missingId;
      }

      id = R.id.m_left_language_tv;
      TextView leftLanguageTv = (TextView) rootView.findViewById(id);
      if (leftLanguageTv == null) {
        break missingId;
      }

      id = R.id.m_new_tv;
      GradientView newTv = (GradientView) rootView.findViewById(id);
      if (newTv == null) {
        break missingId;
      }

      id = R.id.m_number_learned_ll;
      LinearLayout numberLearnedLl = (LinearLayout) rootView.findViewById(id);
      if (numberLearnedLl == null) {
        break missingId;
      }

      id = R.id.m_number_learned_tv;
      TextView numberLearnedTv = (TextView) rootView.findViewById(id);
      if (numberLearnedTv == null) {
        break missingId;
      }

      id = R.id.m_number_ll;
      LinearLayout numberLl = (LinearLayout) rootView.findViewById(id);
      if (numberLl == null) {
        break missingId;
      }

      id = R.id.m_number_tv;
      TextView numberTv = (TextView) rootView.findViewById(id);
      if (numberTv == null) {
        break missingId;
      }

      id = R.id.m_over_iv;
      ImageView overIv = (ImageView) rootView.findViewById(id);
      if (overIv == null) {
        break missingId;
      }

      id = R.id.m_remember_tv;
      GradientView rememberTv = (GradientView) rootView.findViewById(id);
      if (rememberTv == null) {
        break missingId;
      }

      id = R.id.m_right_language_tv;
      TextView rightLanguageTv = (TextView) rootView.findViewById(id);
      if (rightLanguageTv == null) {
        break missingId;
      }

      id = R.id.m_root_ll;
      LinearLayout rootLl = (LinearLayout) rootView.findViewById(id);
      if (rootLl == null) {
        break missingId;
      }

      id = R.id.m_start_trans_tv;
      TextView startTransTv = (TextView) rootView.findViewById(id);
      if (startTransTv == null) {
        break missingId;
      }

      id = R.id.m_status_learned_tv;
      TextView statusLearnedTv = (TextView) rootView.findViewById(id);
      if (statusLearnedTv == null) {
        break missingId;
      }

      id = R.id.m_status_tv;
      TextView statusTv = (TextView) rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.m_studyed_tv;
      TextView studyedTv = (TextView) rootView.findViewById(id);
      if (studyedTv == null) {
        break missingId;
      }

      id = R.id.m_trans_ll;
      LinearLayout transLl = (LinearLayout) rootView.findViewById(id);
      if (transLl == null) {
        break missingId;
      }

      id = R.id.m_trans_result_et;
      EditText transResultEt = (EditText) rootView.findViewById(id);
      if (transResultEt == null) {
        break missingId;
      }

      id = R.id.m_translate_et;
      EditText translateEt = (EditText) rootView.findViewById(id);
      if (translateEt == null) {
        break missingId;
      }

      id = R.id.m_unit_learned_tv;
      TextView unitLearnedTv = (TextView) rootView.findViewById(id);
      if (unitLearnedTv == null) {
        break missingId;
      }

      id = R.id.m_unit_tv;
      TextView unitTv = (TextView) rootView.findViewById(id);
      if (unitTv == null) {
        break missingId;
      }

      id = R.id.m_word_tv;
      TextView wordTv = (TextView) rootView.findViewById(id);
      if (wordTv == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekBar = (SeekBar) rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = (TextView) rootView.findViewById(id);
      if (today == null) {
        break missingId;
      }

      id = R.id.m_unit_ll;
      // There is no explicit cast here. The generic findViewById infers LinearLayout from the
      // target, so a mismatched class still throws ClassCastException at the assignment.
      LinearLayout unitLl = rootView.findViewById(id);
      if (unitLl == null) {
        break missingId;
      }

      id = R.id.m_learned_label_tv;
      // Same inferred-type lookup as above, here expecting a TextView.
      TextView learnedLabelTv = rootView.findViewById(id);
      if (learnedLabelTv == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a FrameLayout. Otherwise this throws
      // ClassCastException after all the child lookups have succeeded.
      return new ReciteWordsBinding((FrameLayout) rootView, line, bookNameTv, bookTv, cameraTv,
          changeIv, changeTv, clearTransResultTv, clearTranslateTv, leftLanguageTv, newTv,
          numberLearnedLl, numberLearnedTv, numberLl, numberTv, overIv, rememberTv, rightLanguageTv,
          rootLl, startTransTv, statusLearnedTv, statusTv, studyedTv, transLl, transResultEt,
          translateEt, unitLearnedTv, unitTv, wordTv, scrollView, seekBar, today,
          unitLl, learnedLabelTv);
    }
    // Reached only through a break. The name comes back as package:id/entry, for example ending in
    // id/m_unit_ll. getResourceName throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
