/*
 * Collects the views of the fragment_home layout into one holder of final fields: an app bar with
 * a collapsing toolbar, several RecyclerViews, a VideoSurfaceView, a MagicIndicator with a
 * ViewPager, and a nested scene binding. Both inflate overloads build the view tree and pass its
 * root to bind. bind searches twenty-four ids in a fixed order, wraps the scene sub-view in its
 * own binding, and builds the holder only when every lookup succeeds. The first absent id stops
 * the search and is reported by name in a NullPointerException.
 */
package com.ixleno.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixleno.talk.R;
import com.ixleno.talk.widget.videoplayer.VideoSurfaceView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Model-specific binding for R.layout.fragment_home.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. bind casts the view it received to LinearLayout only when
   * constructing, after all lookups pass.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView bottomIc;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Typed as RelativeLayout. bind casts the view with id m_chat_tv to that class, so changing that
   * element's type in the layout causes ClassCastException.
   */
  @NonNull
  public final RelativeLayout chatTv;

  @NonNull
  public final RecyclerView anchorRv;

  @NonNull
  public final RelativeLayout anchorLl;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final RecyclerView homeFunRv;

  @NonNull
  public final RecyclerView learnRv;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final LinearLayout levelLl;

  @NonNull
  public final TextView levelTv;

  @NonNull
  public final TextView moreLearnTv;

  @NonNull
  public final TextView moreSceneTv;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final ImageView rightIv;

  /**
   * Looked up by id m_root_ll, whereas root is whatever view bind was given.
   */
  @NonNull
  public final LinearLayout rootLl;

  @NonNull
  public final RecyclerView sceneRv;

  /**
   * A nested binding over the sub-view with id m_scene_view; that sub-view's children are reached
   * through it.
   */
  @NonNull
  public final SceneViewBinding sceneView;

  @NonNull
  public final ImageView tipIv;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final VideoSurfaceView player;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The parameter order here (anchorLl before anchorRv, then chatTv) differs from the field
   * declarations. Several parameters share a type, so a reordered argument list would still
   * compile and silently swap views.
   */
  private FragmentHomeBinding(@NonNull LinearLayout root, @NonNull AppBarLayout appBar,
      @NonNull ImageView bottomIc, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull RelativeLayout anchorLl, @NonNull RecyclerView anchorRv,
      @NonNull RelativeLayout chatTv, @NonNull ImageView coverIv, @NonNull RecyclerView homeFunRv,
      @NonNull RecyclerView learnRv, @NonNull ImageView leftIv, @NonNull LinearLayout levelLl,
      @NonNull TextView levelTv, @NonNull TextView moreLearnTv, @NonNull TextView moreSceneTv,
      @NonNull TextView moreTv, @NonNull ImageView rightIv, @NonNull LinearLayout rootLl,
      @NonNull RecyclerView sceneRv, @NonNull SceneViewBinding sceneView,
      @NonNull ImageView tipIv, @NonNull MagicIndicator magicIndicator,
      @NonNull VideoSurfaceView player, @NonNull Toolbar toolbar, @NonNull ViewPager viewpager) {
    this.root = root;
    this.appBar = appBar;
    this.bottomIc = bottomIc;
    this.collapsingToolbar = collapsingToolbar;
    this.anchorLl = anchorLl;
    this.anchorRv = anchorRv;
    this.chatTv = chatTv;
    this.coverIv = coverIv;
    this.homeFunRv = homeFunRv;
    this.learnRv = learnRv;
    this.leftIv = leftIv;
    this.levelLl = levelLl;
    this.levelTv = levelTv;
    this.moreLearnTv = moreLearnTv;
    this.moreSceneTv = moreSceneTv;
    this.moreTv = moreTv;
    this.rightIv = rightIv;
    this.rootLl = rootLl;
    this.sceneRv = sceneRv;
    this.sceneView = sceneView;
    this.tipIv = tipIv;
    this.magicIndicator = magicIndicator;
    this.player = player;
    this.toolbar = toolbar;
    this.viewPager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only. The view is attached afterwards by hand, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so after a break it names the missing view. For example, if
    // only m_more_tv is absent, the fourteen lookups before it succeed, id is R.id.m_more_tv at
    // the break, and the exception names that id.
    int id;
    missingId: {
      id = R.id.appbar;
      // findViewById searches rootView and all its descendants, so a matching id anywhere in the
      // tree, rootView included, satisfies a lookup.
      AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_ic;
      ImageView bottomIc = (ImageView) rootView.findViewById(id);
      if (bottomIc == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.m_anchor_ll;
      RelativeLayout anchorLl = (RelativeLayout) rootView.findViewById(id);
      if (anchorLl == null) {
        break missingId;
      }

      id = R.id.m_anchor_rv;
      RecyclerView anchorRv = (RecyclerView) rootView.findViewById(id);
      if (anchorRv == null) {
        break missingId;
      }

      id = R.id.m_chat_tv;
      RelativeLayout chatTv = (RelativeLayout) rootView.findViewById(id);
      if (chatTv == null) {
        break missingId;
      }

      id = R.id.m_cover_iv;
      ImageView coverIv = (ImageView) rootView.findViewById(id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.m_home_fun_rv;
      RecyclerView homeFunRv = (RecyclerView) rootView.findViewById(id);
      if (homeFunRv == null) {
        break missingId;
      }

      id = R.id.m_learn_rv;
      RecyclerView learnRv = (RecyclerView) rootView.findViewById(id);
      if (learnRv == null) {
        break missingId;
      }

      id = R.id.m_left_iv;
      ImageView leftIv = (ImageView) rootView.findViewById(id);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.m_level_ll;
      LinearLayout levelLl = (LinearLayout) rootView.findViewById(id);
      if (levelLl == null) {
        break missingId;
      }

      id = R.id.m_level_tv;
      TextView levelTv = (TextView) rootView.findViewById(id);
      if (levelTv == null) {
        break missingId;
      }

      id = R.id.m_more_learn_tv;
      TextView moreLearnTv = (TextView) rootView.findViewById(id);
      if (moreLearnTv == null) {
        break missingId;
      }

      id = R.id.m_more_scene_tv;
      TextView moreSceneTv = (TextView) rootView.findViewById(id);
      if (moreSceneTv == null) {
        break missingId;
      }

      id = R.id.m_more_tv;
      TextView moreTv = (TextView) rootView.findViewById(id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.m_right_iv;
      ImageView rightIv = (ImageView) rootView.findViewById(id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.m_root_ll;
      LinearLayout rootLl = (LinearLayout) rootView.findViewById(id);
      if (rootLl == null) {
        break missingId;
      }

      id = R.id.m_scene_rv;
      RecyclerView sceneRv = (RecyclerView) rootView.findViewById(id);
      if (sceneRv == null) {
        break missingId;
      }

      id = R.id.m_scene_view;
      View sceneView = rootView.findViewById(id);
      if (sceneView == null) {
        break missingId;
      }
      // The wrap happens mid-sequence, so the nested bind runs before m_tip_iv and the later ids
      // are checked.
      SceneViewBinding binding_sceneView = SceneViewBinding.bind(sceneView);

      id = R.id.m_tip_iv;
      ImageView tipIv = (ImageView) rootView.findViewById(id);
      if (tipIv == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.player;
      VideoSurfaceView player = (VideoSurfaceView) rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = (ViewPager) rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The argument order follows the constructor's parameters, not the field list. Keep the two
      // aligned when adding a view.
      return new FragmentHomeBinding((LinearLayout) rootView, appBar, bottomIc, collapsingToolbar,
          anchorLl, anchorRv, chatTv, coverIv, homeFunRv, learnRv, leftIv, levelLl, levelTv,
          moreLearnTv, moreSceneTv, moreTv, rightIv, rootLl, sceneRv, binding_sceneView, tipIv,
          magicIndicator, player, toolbar, viewpager);
    }
    // getResourceName converts the int id into a package:type/entry name, which is appended to the
    // fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
