/*
 * Builds and drives the app's home page, and every load it needs is started from initView. Those
 * loads are the current anchor role read from preferences, the scene category dictionary (which
 * first builds the tabs and then fetches scenes for the first category), the difficulty levels,
 * four fixed feature tiles, the role list and the prompt list that feeds the collect grid. The
 * selected anchor is held in currentAnchor together with fields copied from it (greeting URL, role
 * id, voice, video URL, cover URL, payRequired), and loadAnchorInfo and the two anchor arrows
 * always update them as a set. Role video playback runs in three steps: prepareRoleVideo makes
 * sure the role's mp4 is cached, then sends message 1000 to handler, which calls playRoleVideo,
 * and that call plays nothing until enableVideoPlayback has run. The fragment registers with RxBus
 * in onCreateView and unregisters in onDestroyView, and it receives the "refresh" events it posts
 * itself.
 */
package com.ixleno.talk.ui.fragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cn.gravity.android.aop.FragmentTrackHelper;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.AudioFileHelper;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.JsonUtils;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.R;
import com.ixleno.talk.api.callback.CountListener;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.DeviceInfo;
import com.ixleno.talk.databinding.FragmentHomeBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.AnchorManager;
import com.ixleno.talk.manager.GrayControlManager;
import com.ixleno.talk.manager.AudioPlayer;
import com.ixleno.talk.manager.MusicPlayer;
import com.ixleno.talk.manager.SortInfoStore;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.manager.VoiceDataDownloader;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.MainFunBean;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SceneInfo;
import com.ixleno.talk.network.bean.SortInfo;
import com.ixleno.talk.ui.activity.HomeActivity;
import com.ixleno.talk.ui.activity.find.CreaterActivity;
import com.ixleno.talk.ui.activity.find.TranslateActivity;
import com.ixleno.talk.ui.activity.find.YasiActivity;
import com.ixleno.talk.ui.activity.home.AnchorsActivity;
import com.ixleno.talk.ui.activity.home.ChoiceLearnActivity;
import com.ixleno.talk.ui.activity.home.ChoiceSceneActivity;
import com.ixleno.talk.ui.activity.home.ContinuousChatActivity;
import com.ixleno.talk.ui.activity.home.SameSpeak2Activity;
import com.ixleno.talk.ui.activity.home.SceneDetailActivity;
import com.ixleno.talk.ui.adapter.AnchorAdapter3;
import com.ixleno.talk.ui.adapter.BaseTitlePagerAdapter;
import com.ixleno.talk.ui.adapter.CreateSceneAdapter;
import com.ixleno.talk.ui.adapter.ListAdapterBase.FunctionAdapter;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.adapter.TabTitleAdapter;
import com.ixleno.talk.ui.dialog.LevelDialog;
import com.ixleno.talk.ui.dialog.TipDialog2;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.export.BaseShareExportVoiceDataManage;
import com.ixleno.talk.utils.glide.GlideLoader;
import com.ixleno.talk.utils.glide.TopCropTransformation;
import com.ixleno.talk.widget.MyCommonNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Serves as its own click listener and as the prepared/completion listener that playRoleVideo
 * passes to MusicPlayer.load, so onPrepared is what starts the role video.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener {
    /**
     * Assigned in onCreateView before initView runs, and every method and network callback reaches
     * views through it.
     */
    FragmentHomeBinding binding;
    private FunctionAdapter functionAdapter;
    /**
     * Filled once by initFunctions with four entries; their order must match positions 0 to 3 in
     * the tile click switch.
     */
    private List<MainFunBean> functionList = new ArrayList<>();
    private AnchorAdapter3 anchorAdapter;
    /**
     * The full role list, either from the server or from AnchorManager's cache on failure. Each
     * load replaces it rather than appending, and the anchor arrows index into it through
     * anchorIndex.
     */
    private List<Datas> anchorList = new ArrayList<>();
    /**
     * Records of the first page (up to 14 requested) of one scene category; the scene arrows look
     * up currentScene's position in it.
     */
    private List<SceneInfo> sceneList = new ArrayList<>();
    /**
     * At most the first four entries of anchorList. When anchorList has more than four, this is a
     * subList view backed by anchorList.
     */
    private List<Datas> displayAnchors = new ArrayList<>();
    /**
     * At most the first eight prompts from SortInfoStore; positions reported by collectAdapter
     * index into this list.
     */
    private List<SortInfo> promptList = new ArrayList<>();
    CreateSceneAdapter collectAdapter;
    /**
     * The scene shown on the scene card and passed as "detail" to SceneDetailActivity; it stays
     * null until a scene list with at least one record arrives.
     */
    private SceneInfo currentScene;
    private Call<ResponseBean<Data>> sceneCall;
    private ArrayList<Fragment> sceneFragments = new ArrayList<>();
    PagerAdapter pagerAdapter;
    /**
     * Difficulty entries from the "level_code" dictionary; levelIndex selects one, and the dialog
     * in onClick shows this list.
     */
    List<Datas> levelList = new ArrayList<>();
    //当前选择的难度id
    String levelId;
    /**
     * The inverse of the current anchor's freeEnable, set by loadAnchorInfo and by both anchor
     * arrows.
     */
    boolean payRequired;
    String roleId;
    String coverUrl;
    String ttsVoice;
    String greetAudioUrl;
    String roleVideoUrl;
    Datas currentAnchor;
    /**
     * Parallel to sceneDictList: sceneTitles[i] is the dictName of sceneDictList[i], whose
     * dictValue is the category for tab i. It stays null until the scene dictionary loads, which
     * is why onRefresh checks it.
     */
    String[] sceneTitles;
    List<Datas> sceneDictList = new ArrayList<>();
    /**
     * Restored from the "level_index" preference in initView with 0 as default, and written back
     * whenever a level is chosen.
     */
    int levelIndex = 0;
    /**
     * Read once in initView. While true, prepareRoleVideo deletes an already cached role video and
     * downloads it again.
     */
    boolean needRefresh;
    int unusedIndex = 0;
    String unusedText;
    /**
     * Gate for playRoleVideo. While false, a finished download or a cached file still sends
     * message 1000, but nothing plays.
     */
    boolean videoReady = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root view and the FragmentManager
        // adds it to the container.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // Registration is undone in onDestroyView. Without it, onRefresh would never receive
        // "refresh" events, including the ones this fragment posts after collecting a prompt.
        RxBus.get().register(this);
        // initView starts requests whose callbacks write to binding, so it must run after binding
        // is assigned.
        initView();
        return root;
    }

    /**
     * Requests every prompt (empty category) and rebuilds the local prompt state from the
     * response. The store's full list and collect list are both cleared and refilled, the collect
     * list being every entry whose collected flag is "1", and then setupCollectList rebuilds the
     * grid from the store.
     */
    private void loadPromptList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("category", "");
        String json = RequestParams.buildCommandJson("getPromptList", params);
        //创建请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadSortList(SpeakHttpManager.getApiService().getPromptList(AppConfig.getAppName(), CommonParams.getParams(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean res) {
                List<SortInfo> infos = (List<SortInfo>) res.data;
                // Both store lists are cleared before saving so no prompt from an earlier load
                // survives next to the new ones.
                SortInfoStore.getInstance().clearList();
                SortInfoStore.getInstance().clearCollect();
                SortInfoStore.getInstance().saveList((List<SortInfo>) res.data);
                List<SortInfo> collects = new ArrayList<>();
                for (SortInfo info : infos) {
                    //筛选被收藏的
                    if (info.collected.equals("1")) {
                        collects.add(info);
                    }
                }
                //更新收藏列表
                SortInfoStore.getInstance().saveCollect(collects);
                // setupCollectList reads SortInfoStore.getList(), so it has to run after saveList
                // has stored the fresh data.
                setupCollectList();
            }

            // On failure or defeat, the store and the grid keep whatever an earlier load left.
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onDefeat(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Expects sceneTitles and sceneDictList to be filled and the same length, as loadSceneDicts
     * leaves them. It creates one ChoiceSceneFragment per category, wires the ViewPager to the
     * MagicIndicator tabs, and arranges for each page to load lazily when shown.
     */
    private void setupSceneTabs() {
        //把 ChoiceSceneFragment 添加到适配器片段列表中
        for (int i = 0; i < sceneTitles.length; i++) {
            //创建片段并且绑定场景id
            ChoiceSceneFragment scenesFragment = ChoiceSceneFragment.newInstance(sceneDictList.get(i).dictValue);
            //添加到列表里面
            sceneFragments.add(scenesFragment);
        }
        //创建适配器
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        //把片段列表设置到适配器
        pagerAdapter.setFragments(sceneFragments);
        //viewpage绑定到适配器
        binding.viewPager.setAdapter(pagerAdapter);
        // The limit equals the tab count, so every page fragment stays alive once created; with 5
        // categories the limit is 5.
        binding.viewPager.setOffscreenPageLimit(sceneTitles.length);
        //默认显示第1个
        binding.viewPager.setCurrentItem(0);
        //先添加滑动监听，再绑定数据
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages load their data only when selected, through lazyLoad on the fragment taken
                // from the adapter's list for that position.
                ChoiceSceneFragment fragment = (ChoiceSceneFragment) pagerAdapter.getItem(i);
                if (fragment != null) {
                    fragment.lazyLoad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // 设置 CommonNavigator
        MyCommonNavigator commonNavigator = new MyCommonNavigator(requireContext());
        commonNavigator.setSkimOver(true); // 跳过中间项，实现平滑过渡
        BaseTitlePagerAdapter adapter = new TabTitleAdapter();
        adapter.setViewPager(binding.viewPager);
        adapter.addTitles(sceneTitles);
        commonNavigator.setAdapter(adapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        // 将 ViewPager 和 MagicIndicator 关联起来
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
        // ViewPager 视图初始化完成后通知新页面可用
        binding.viewPager.post(() -> {
            notifyCurrentFragment();
        });
    }

    /**
     * 通知当前显示的片段
     */
    private void notifyCurrentFragment() {
        // Works on whichever page is current when the posted runnable runs; the instanceof check
        // skips any fragment of another type.
        int currentItem = binding.viewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(currentItem);
        if (fragment instanceof ChoiceSceneFragment) {
            ((ChoiceSceneFragment) fragment).lazyLoad();
        }
    }

    /**
     * Order matters here: loadAnchorInfo runs before loadAnchors because the role-list callback
     * compares each role id with currentAnchor.id, which loadAnchorInfo sets synchronously from
     * preferences.
     */
    private void initView() {
        needRefresh = GrayControlManager.getInstance().isAnchorVersionUpdated();
        levelIndex = (int) SPUtils.get("level_index", 0);
        // Only APP_TYPE 2 shows the chat entry and the anchor grid; for other types they are
        // hidden, though their click listeners are still attached.
        if (AppConfig.APP_TYPE == 2) {
            binding.chatTv.setVisibility(View.VISIBLE);
            binding.anchorRv.setVisibility(View.VISIBLE);
        } else {
            binding.chatTv.setVisibility(View.GONE);
            binding.anchorRv.setVisibility(View.GONE);
        }
        binding.chatTv.setOnClickListener(this);
        binding.levelLl.setOnClickListener(this);
        binding.tipIv.setOnClickListener(this);
        binding.leftIv.setOnClickListener(this);
        binding.rightIv.setOnClickListener(this);
        binding.moreTv.setOnClickListener(this);
        binding.moreSceneTv.setOnClickListener(this);
        binding.sceneView.sceneLayout.setOnClickListener(this);
        binding.sceneView.sceneChatBtn.setOnClickListener(this);
        binding.sceneView.sceneActionBtn.setOnClickListener(this);
        binding.sceneView.sceneActionView.setVisibility(View.VISIBLE);
        binding.sceneView.sceneHiddenView.setVisibility(View.GONE);
        binding.moreLearnTv.setOnClickListener(this);
        binding.player.setZOrderOnTop(false);
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the app bar scrolled away. For example, with a total scroll range of
                // 400 and an offset of -320 the scale is 0.8, which is above 0.75, so the toolbar
                // gets the solid backgroud2 colour. The toolbarOpaque flag makes the background
                // change only when the threshold is crossed, not on every offset callback.
                float scale = (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                if (scale > 0.75) {
                    if (toolbarOpaque) {
                        toolbarOpaque = false;
                        binding.toolbar.setBackgroundResource(R.color.backgroud2);
                    }
                } else {
                    if (!toolbarOpaque) {
                        toolbarOpaque = true;
                        binding.toolbar.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        });
        // For one distribution channel the tip icon is shown, and TipDialog2 opens at once while
        // the "isFirstUseChat" preference is true (default true).
        if (DeviceInfo.getInstance().channel.equals("oppo")) {
            binding.tipIv.setVisibility(View.VISIBLE);
            boolean flag = (boolean) SPUtils.get("isFirstUseChat", true);
            if (flag) {
                TipDialog2 dialog = new TipDialog2(getActivity());
                dialog.show();
            }
        }
        loadAnchorInfo();
        loadSceneDicts();
        loadLevelList();
        initFunctions();
        loadAnchors();
        loadPromptList();
    }

    /**
     * Starts false, so the first offset callback at scale 0.75 or less applies the transparent
     * toolbar background. The flag is true while that transparent background is set.
     */
    boolean toolbarOpaque;

    /**
     * Shows only the first two characters of the level's dictValue after the 难度 prefix; for
     * example, "ABCD" is shown as 难度：AB. The index must be valid for levelList and dictValue must
     * have at least two characters, otherwise get or substring throws.
     */
    private void updateLevelText(int index) {
        //难度显示前面的2个字
        String title = levelList.get(index).dictValue;
        String str = title.substring(0, 2);
        String text = "难度：" + str;
        binding.levelTv.setText(text);
    }

    private void initFunctions() {
        // Added in the same order as the switch in onItemClick, so tile position 0 opens
        // continuous chat and position 3 opens simultaneous interpretation.
        functionList.add(new MainFunBean("连续对话", R.mipmap.icon_main_fun_chat));
        functionList.add(new MainFunBean("雅思IELTS", R.mipmap.icon_main_fun_iets));
        functionList.add(new MainFunBean("场景对话", R.mipmap.icon_main_fun_cjdh));
        functionList.add(new MainFunBean("同声传译", R.mipmap.icon_main_fun_tscy));
        functionAdapter = new FunctionAdapter(getActivity(), functionList);
        binding.homeFunRv.setAdapter(functionAdapter);
        binding.homeFunRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        functionAdapter.setOnItemClickListener(new FunctionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // Positions outside 0 to 3 match no case, so the Intent is built and dropped
                // without starting anything.
                switch (position) {
                    case 0:
                        intent.setClass(getActivity(), ContinuousChatActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(getActivity(), YasiActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(getActivity(), ChoiceSceneActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(getActivity(), SameSpeak2Activity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Plays the current role's video muted while its greeting audio plays through AudioPlayer. It
     * prefers the cached file named after aiRole under the voice data path and falls back to
     * streaming roleVideoUrl. The fragment's onPrepared starts the video, the first info event
     * hides the cover image, and when the greeting ends both players are released, so the video
     * stops with the greeting.
     */
    private void playRoleVideo() {
        if (!videoReady) {
            return;
        }
        // Keeps MusicPlayer from showing an error toast for this background video.
        MusicPlayer.setShowErrorToast(false);
        String videoPath = CommonConfig.getVoiceDataPath() + currentAnchor.aiRole + ".mp4";
        if (!AudioFileHelper.exists(videoPath)) {
            // The remote URL is used when the download has not finished or reported an error,
            // since no file exists yet.
            MusicPlayer.load(roleVideoUrl, "video", this ,this);
        } else {
            MusicPlayer.load(videoPath, "video", this ,this);
        }
        // Volume 0 on both channels so only the greeting from AudioPlayer is heard.
        MusicPlayer.getPlayer().setVolume(0f, 0f);
        MusicPlayer.setInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                // Any info event from the video player hides the cover, so the video shows
                // through. Returning false reports the event as not handled.
                showBackground(false);
                return false;
            }
        });
        // Binds the player view to the same MediaPlayer instance that MusicPlayer.load configured
        // above.
        binding.player.setMediaPlayer(MusicPlayer.getPlayer());
        AudioPlayer.play(greetAudioUrl, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Ends the video and the greeting together once the greeting audio completes.
                MusicPlayer.release();
                AudioPlayer.release();
            }
        });
    }


    /**
     * Video completion does nothing; the players are released on greeting completion, in onStop or
     * when switching to chat.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // MusicPlayer.load receives this fragment as its prepared listener, so playback of the
        // video begins here once it is ready.
        MusicPlayer.play();
    }

    /**
     * Releases both the video and the greeting player; onStop calls it each time the fragment
     * stops.
     */
    private void stopVideo() {
        MusicPlayer.release();
        AudioPlayer.release();
    }

    /**
     * The caller has already set the prompt's flag to "0" before this request. On success the
     * prompt leaves the store's collect list and a "refresh_create_collect" event is posted. On
     * failure or defeat the flag goes back to "1" and the grid is redrawn.
     */
    private void cancelCollectPrompt(int position, String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = RequestParams.buildCommandJson("cancelCollect", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.requestString(SpeakHttpManager.getApiService().cancelCollect(AppConfig.getAppName(), CommonParams.getParams(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean res) {
                Toast.makeText(getActivity(), "取消收藏!", Toast.LENGTH_SHORT).show();
                //给收藏列表中移除一项
                SortInfoStore.getInstance().removeCollect(promptList.get(position));
                //把主模块的收藏列表更新
                RxBus.get().post("refresh", new CouponEntry("refresh_create_collect"));
            }

            @Override
            public void onFailure(String message) {
                promptList.get(position).collected = "1";
                collectAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDefeat(String errorCode, String errorMsg) {
                promptList.get(position).collected = "1";
                collectAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests page 1 with 14 scenes per page for the given category and keeps the Call in
     * sceneCall. On success sceneList is replaced and its first scene becomes currentScene and
     * fills the card. An empty result clears sceneList but leaves currentScene and the card as
     * they were.
     */
    private void loadSceneList(String category) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pagesize", "14");
        params.put("currentpage", "1");
        params.put("query", category);
        String json = RequestParams.buildCommandJson("getSceneList", params);
        //创建请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        sceneCall = SpeakHttpManager.getApiService().getSceneList(AppConfig.getAppName(), CommonParams.getParams(), requestBody);
        NetworkRequests.loadData(sceneCall, new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean res) {
                Data data = (Data) res.data;
                sceneList.clear();
                sceneList.addAll(data.records);
                if (sceneList.size() > 0) {
                    currentScene = sceneList.get(0);
                    showScene(sceneList.get(0));
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onDefeat(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Fills the scene card's texts and images. The background image is sized to the screen width
     * minus 30dp by 165dp; at a density of 3 on a 1080px wide screen that is 990 by 495 pixels,
     * cropped from the top by TopCropTransformation.
     */
    private void showScene(SceneInfo scene) {
        binding.sceneView.sceneNameEnTv.setText(scene.sceneNameEn);
        binding.sceneView.sceneNameTv.setText(scene.sceneName);
        binding.sceneView.sceneDescTv.setText(scene.sceneDescription);
        int width = Utils.getScreenW(BaseApplication.getInstance()) - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(30.0F);
        int height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(165.0F);
        Glide.with(getActivity()).load(scene.sceneImg).override(width, height).transform(new TopCropTransformation(width, height)).into(binding.sceneView.sceneBgIv);
        // The cover uses GlideLoader's default options, not the fixed size used for the
        // background.
        GlideLoader.init(requireActivity()).applyDefault().load(scene.sceneCover).into(binding.sceneView.sceneCoverIv);
    }

    /**
     * Makes sure the role video file exists before playback, then sends message 1000. With no
     * cached file it downloads first. With a cached file and needRefresh set, it deletes the file
     * and downloads again. Otherwise it sends the message at once. A download error sends nothing,
     * so no playback starts.
     */
    private void prepareRoleVideo() {
        String videoPath = CommonConfig.getVoiceDataPath() + currentAnchor.aiRole + ".mp4";
        if (!AudioFileHelper.exists(videoPath)) {
            VoiceDataDownloader.getInstance().downloadVoice(currentAnchor.roleVideo, CommonConfig.getVoiceDataPath(), currentAnchor.aiRole + ".mp4", new BaseShareExportVoiceDataManage.OnCallBackTwoResult() {
                @Override
                public void onSuccess() {
                    handler.sendEmptyMessage(1000);
                }

                @Override
                public void onError(String msg) {
                }
            });
        } else {
            // needRefresh keeps the value initView read, so while it is true every anchor switch
            // or reload repeats the delete and download.
            if (needRefresh) {
                AudioFileHelper.deleteFile(videoPath);
                VoiceDataDownloader.getInstance().downloadVoice(currentAnchor.roleVideo, CommonConfig.getVoiceDataPath(), currentAnchor.aiRole + ".mp4", new BaseShareExportVoiceDataManage.OnCallBackTwoResult() {
                    @Override
                    public void onSuccess() {
                        handler.sendEmptyMessage(1000);
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
            } else {
                handler.sendEmptyMessage(1000);
            }
        }
    }


    /**
     * Turns a finished download or an existing file into a playRoleVideo call through message
     * 1000; other message codes are ignored. Pending messages are dropped in onDestroy.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1000:
                    playRoleVideo();
                    break;
            }
            return false;
        }
    });

    /**
     * Loads the "level_code" dictionary into levelList. If the stored levelIndex is still in
     * range, it sets levelId, saves it under "levelId" and updates the label. For example, a
     * stored index of 3 with only three levels returned sets nothing and leaves the label
     * unchanged.
     */
    private void loadLevelList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", "level_code");
        String json = RequestParams.buildCommandJson("getDictList", params);
        //创建请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().getDictList(AppConfig.getAppName(), CommonParams.getParams(), requestBody), new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean res) {
                levelList = (List<Datas>) res.data;
                if (levelList.size() > levelIndex) {
                    levelId = levelList.get(levelIndex).id;
                    SPUtils.put("levelId", levelId);
                    updateLevelText(levelIndex);
                }
            }

            @Override
            public void onDefeat(String errorCode, String errorMsg) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Position of currentAnchor in anchorList. It is found by id when the role list loads and
     * stepped by the arrows; if no id matches, it keeps its previous value, initially 0.
     */
    int anchorIndex = 0;

    /**
     * true shows the anchor's cover image with bg_scene as placeholder and error image; false
     * hides it, which playRoleVideo does once the video reports an info event.
     */
    private void showBackground(boolean z) {
        if (z) {
            binding.coverIv.setVisibility(View.VISIBLE);
            //加载封面图到coverIv中
            GlideLoader.init(getActivity()).applyDefault(R.mipmap.bg_scene, R.mipmap.bg_scene, "").load(coverUrl).into(binding.coverIv);
        } else {
            binding.coverIv.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter and layout manager are set before the request so the callbacks only have to hand
     * over data. Successful role lists are cached through AnchorManager, and failure or defeat
     * fall back to that cache.
     */
    private void loadAnchors() {
        anchorAdapter = new AnchorAdapter3(getActivity());
        binding.anchorRv.setAdapter(anchorAdapter);
        binding.anchorRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        anchorAdapter.setItemClickListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                // The chosen role is written to "anchorInfo" first because loadAnchorInfo reads
                // the anchor back from that preference.
                SPUtils.put("anchorInfo", JsonUtils.toJson(anchorList.get(position)));
                loadAnchorInfo();
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        String json = RequestParams.buildCommandJson("getRoleList", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().getRoleList(AppConfig.getAppName(), CommonParams.getParams(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean res) {
                anchorList = (List<Datas>) res.data;
                AnchorManager.getInstance().saveAnchorRoles(anchorList);
                //寻找当前新的主播的位置，方便会后续切换到下一个
                for (int i = 0; i < anchorList.size(); i++) {
                    if (anchorList.get(i).id.equals(currentAnchor.id)) {
                        anchorIndex = i;
                        break;
                    }
                }
                // The grid shows at most four roles. For example, with 7 roles the grid shows
                // roles 0 to 3, while the arrows still cycle through all 7.
                if (anchorList.size() > 4) {
                    displayAnchors = anchorList.subList(0, 4);
                } else {
                    displayAnchors = anchorList;
                }
                anchorAdapter.setDatas(displayAnchors);
                anchorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                // The fallback list from AnchorManager does not update anchorIndex, which keeps
                // its earlier value.
                anchorList = AnchorManager.getInstance().getAnchorRoles();
                if (anchorList.size() > 4) {
                    displayAnchors = anchorList.subList(0, 4);
                } else {
                    displayAnchors = anchorList;
                }
                anchorAdapter.setDatas(displayAnchors);
                anchorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDefeat(String errorCode, String errorMsg) {
                anchorList = AnchorManager.getInstance().getAnchorRoles();
                if (anchorList.size() > 4) {
                    displayAnchors = anchorList.subList(0, 4);
                } else {
                    displayAnchors = anchorList;
                }
                anchorAdapter.setDatas(displayAnchors);
                anchorAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads the "scene_code" dictionary, builds sceneTitles from it, sets up the tabs and then
     * loads scenes for the first category's dictValue. An empty dictionary gives a pager with no
     * pages and sends no scene request.
     */
    private void loadSceneDicts() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", "scene_code");
        String json = RequestParams.buildCommandJson("getDictList", params);
        //创建请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().getDictList(AppConfig.getAppName(), CommonParams.getParams(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean res) {
                sceneDictList = (List<Datas>) res.data;
                sceneTitles = new String[sceneDictList.size()];
                for (int i = 0; i < sceneDictList.size(); i++) {
                    sceneTitles[i] = sceneDictList.get(i).dictName;
                }
                setupSceneTabs();
                if (sceneDictList.size() > 0) {
                    loadSceneList(sceneDictList.get(0).dictValue);
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onDefeat(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Mirror of cancelCollectPrompt. The caller has already set the flag to "1". Success adds the
     * prompt to the store's collect list and posts "refresh_create_collect", while failure or
     * defeat set the flag back to "0" and redraw.
     */
    private void collectPrompt(int position, String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = RequestParams.buildCommandJson("collectPrompt", params);
        //创建请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.requestString(SpeakHttpManager.getApiService().collectPrompt(AppConfig.getAppName(), CommonParams.getParams(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean res) {
                Toast.makeText(getActivity(), "收藏成功!", Toast.LENGTH_SHORT).show();
                //给收藏列表中加一项
                SortInfoStore.getInstance().addCollect(promptList.get(position));
                //把主模块的收藏列表更新
                RxBus.get().post("refresh", new CouponEntry("refresh_create_collect"));
            }

            @Override
            public void onFailure(String message) {
                promptList.get(position).collected = "0";
                collectAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDefeat(String errorCode, String errorMsg) {
                promptList.get(position).collected = "0";
                collectAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads the selected anchor as JSON from the "anchorInfo" preference and copies its fields
     * into the fragment's state, then prepares the video and shows the cover. The same field
     * copying is repeated by both anchor arrows in onClick.
     */
    private void loadAnchorInfo() {
        // The second argument is the built-in role used when "anchorInfo" has never been stored.
        String dateJson = (String) SPUtils.get("anchorInfo", "{\"id\":\"1834187025700859906\",\"roleNo\":1,\"aiRole\":\"Sophia\",\"ttsVoice\":\"soft_en-US-JennyMultilingualNeural\",\"roleLabel\":\"美式英语外教\",\"roleDescription\":\"Hi，我来自美国，我擅长美式英语对话，让我们开始对话吧！\",\"roleVideo\":\"https://media.example/file/speak/voice/scene/video/111.mp4\",\"rolePic\":\"https://media.example/file/speak/scene/01.jpg\",\"roleModel\":\"glm-4-plus\",\"promptWords\":\"# Role: 你的名字叫Sophia，女性，25岁，使用地道的英语口语，与用户交流。\\n\\n## Goals\\n跟用户进行英文对话。\\n\\n## Constrains\\n- 你只能使用地道的英语口语。\\n- 口语类型：美式口语。\\n- %s\\n- 一次只提出一个问题。\\n- 输出的内容要简洁，每次输出要少于50个单词。\\n- 不要输出跟上文相同的句子，每次都输出不同的句子。\\r\\n- 不允许主动说再见\\n\\n## Conversation Scenario\\n%s\\n\\n## outfromt\\n- 输出格式: 仅包含英文文本内容，不要输出任何的表情符号。\\n\\n## Example\\nWhat's your name？\\n\\n## Workflow\\n1. 主动跟用户打招呼，问用户一个常见的话题。\\n2. 根据用户的回答进行引导性的发问，在问句中流畅自然地列举一些可能的回答示例，回答示例必须要融合在正文中，绝对不能放在括号中输出。\\n3. 礼貌地与用户告别。\\r\\n\",\"remake\":null,\"levelSup\":true,\"greetTts\":\"https://cdn.example/file/speak/resource/role/tts/soft_en-US-JennyMultilingualNeural.mp3\",\"coverUrl\":\"https://media.example/file/speak/scene/01.jpg\",\"isPrompt\":true,\"freeEnable\":true,\"background\":\"https://static.example/file/speak/resource/2025/01/21c5078976-b674-483d-9232-69ce125fc738tmp1737427515489组 434@3x.png\",\"avatar\":\"https://static.example/file/speak/resource/2024/12/1975b6d91a-b82f-461a-b2c1-e62ee12897a5tmp1734574360871组 443@3x.png\",\"label\":\"美音、爱好旅行\",\"ielts\":false,\"sensitiveTts\":\"https://cdn.example/file/speak/resource/role/sensitive/donna_sensitive.mp3\",\"appid\":\"default\"}");
        Datas datas = new JsonUtils().fromJson(dateJson, Datas.class);
        currentAnchor = datas;
        greetAudioUrl = datas.greetTts;
        roleId = datas.id;
        ttsVoice = datas.ttsVoice;
        roleVideoUrl = datas.roleVideo;
        coverUrl = datas.coverUrl;
        // payRequired is the opposite of freeEnable: a free role needs no payment.
        if (datas.freeEnable) {
            payRequired = false;
        } else {
            payRequired = true;
        }
        // showBackground(true) puts the new anchor's cover back up; playRoleVideo's info listener
        // hides it again once the video runs.
        prepareRoleVideo();
        showBackground(true);
    }

    /**
     * Copies at most eight prompts from the store into promptList and binds a new mode-2
     * CreateSceneAdapter in a two-column grid; 12 stored prompts give 8 cells in 4 rows. Nested
     * scrolling is turned off on the RecyclerView.
     */
    private void setupCollectList() {
        List<SortInfo> list = SortInfoStore.getInstance().getList();
        promptList.clear();
        if (list.size() > 8) {
            promptList.addAll(list.subList(0, 8));
        } else {
            promptList.addAll(list);
        }
        collectAdapter = new CreateSceneAdapter(getActivity());
        collectAdapter.setMode(2);
        collectAdapter.setSortInfos(promptList);
        collectAdapter.setCollectListener(new CountListener() {
            @Override
            public void onProgress(int position) {
                //点击收藏按钮，先检查登录状态
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                } else {
                    // A click that isFastDoubleClick(800) flags as repeated is dropped before any
                    // flag changes.
                    if (Utils.isFastDoubleClick(800)) {
                        return;
                    }
                    // The flag is flipped before the request is sent; collectPrompt and
                    // cancelCollectPrompt flip it back if the request fails.
                    if (promptList.get(position).collected.equals("0")) {
                        promptList.get(position).collected = "1";
                        //添加收藏，请求接口，成功刷新状态
                        collectPrompt(position, promptList.get(position).id);
                    } else {
                        promptList.get(position).collected = "0";
                        //取消收藏，请求接口，成功刷新状态
                        cancelCollectPrompt(position, promptList.get(position).id);
                    }
                }
            }
        });
        collectAdapter.setItemListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                Intent intent = new Intent();
                // Prompt number "1002" opens TranslateActivity with no extras. Any other prompt
                // opens CreaterActivity with its number, description and promptArray, the last one
                // passed as a Serializable extra.
                if (promptList.get(position).promptNo.equals("1002")) {
                    intent.setClass(getActivity(), TranslateActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), CreaterActivity.class);
                    intent.putExtra("promptId", promptList.get(position).promptNo);
                    intent.putExtra("title", promptList.get(position).description);
                    intent.putExtra("creaters", (Serializable) promptList.get(position).promptArray);
                    startActivity(intent);
                }
            }
        });
        binding.learnRv.setAdapter(collectAdapter);
        binding.learnRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        binding.learnRv.setNestedScrollingEnabled(false);
    }

    /**
     * Only opens the gate. Nothing plays until prepareRoleVideo next sends message 1000, for
     * example after an anchor switch or a "refresh_anchor" event.
     */
    public void enableVideoPlayback() {
        videoReady = true;
    }

    @Override
    public void onClick(View v) {
        // One Intent per click, used only by the branches that start an activity. Every click,
        // matched or not, is reported to GravityEngineAutoTrackHelper after the switch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout:
                intent.setClass(getActivity(), SceneDetailActivity.class);
                intent.putExtra("type", "scene");
                intent.putExtra("detail", currentScene);
                startActivity(intent);
                break;
            case R.id.m_chat_tv:
                // Logged-in users switch to chat. The video is released first, then the current
                // anchor is stored under "anchorInfo" (the key loadAnchorInfo reads), then
                // "switch_chat" is posted and the host's chat tab is selected. The cast assumes
                // the host activity is HomeActivity.
                if (UserInfoStore.getInstance().isLoggedIn()) {
                    //往聊天页面跳转
                    MusicPlayer.release();
                    SPUtils.put("anchorInfo", JsonUtils.toJson(currentAnchor));
                    RxBus.get().post("refresh", new CouponEntry("switch_chat"));
                    //跳转到聊天
                    ((HomeActivity) getActivity()).switchToChat();
                } else {
                    Utils.goLogin(getActivity());
                }
                break;
            case R.id.m_tip_iv:
                TipDialog2 dialog = new TipDialog2(getActivity());
                dialog.show();
                break;
            // Steps back through anchorList and wraps. With 5 anchors, index 0 goes to 4.
            // Nothing happens while anchorList is empty.
            case R.id.m_left_iv:
                if (anchorList.isEmpty()) {
                    break;
                }
                anchorIndex--;
                if (anchorIndex < 0) {
                    anchorIndex = anchorList.size() - 1;
                }
                currentAnchor = anchorList.get(anchorIndex);
                greetAudioUrl = currentAnchor.greetTts;
                roleId = currentAnchor.id;
                ttsVoice = currentAnchor.ttsVoice;
                roleVideoUrl = currentAnchor.roleVideo;
                coverUrl = currentAnchor.coverUrl;
                if (currentAnchor.freeEnable) {
                    payRequired = false;
                } else {
                    payRequired = true;
                }
                showBackground(true);
                prepareRoleVideo();
                break;
            // Steps forward through anchorList and wraps; with 5 anchors, index 4 goes to 0.
            // Nothing happens while anchorList is empty, and the new anchor is not written to
            // "anchorInfo".
            case R.id.m_right_iv:
                if (anchorList.isEmpty()) {
                    break;
                }
                anchorIndex++;
                if (anchorIndex == anchorList.size()) {
                    anchorIndex = 0;
                }
                currentAnchor = anchorList.get(anchorIndex);
                greetAudioUrl = currentAnchor.greetTts;
                roleId = currentAnchor.id;
                ttsVoice = currentAnchor.ttsVoice;
                roleVideoUrl = currentAnchor.roleVideo;
                coverUrl = currentAnchor.coverUrl;
                if (currentAnchor.freeEnable) {
                    payRequired = false;
                } else {
                    payRequired = true;
                }
                showBackground(true);
                prepareRoleVideo();
                break;
            case R.id.m_more_tv:
                intent.setClass(getActivity(), AnchorsActivity.class);
                startActivity(intent);
                break;
            // Choosing a level persists its index under "level_index" (initView restores it on the
            // next launch) and its id under "levelId", which the chat sockets read.
            case R.id.m_level_ll:
                // A failed level list is fetched again instead of opening an empty dialog.
                if (levelList.isEmpty()) {
                    loadLevelList();
                    break;
                }
                LevelDialog levelDialog = new LevelDialog(getActivity());
                levelDialog.setData(levelList);
                // The dialog opens with the current level marked.
                levelDialog.setSelectedPosition(levelIndex);
                levelDialog.setListener(new ItemsClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        levelId = levelList.get(position).id;
                        levelIndex = position;
                        SPUtils.put("level_index", levelIndex);
                        SPUtils.put("levelId", levelId);
                        updateLevelText(levelIndex);
                    }
                });
                levelDialog.show();
                break;
            // Finds currentScene's position by id (0 if it is not found), steps back one and wraps
            // to the last scene; with 14 scenes, position 0 goes to 13.
            case R.id.m_left_scene_iv:
                int index = 0;
                for (int i = 0; i < sceneList.size(); i++) {
                    if (sceneList.get(i).id.equals(currentScene.id)) {
                        index = i;
                        break;
                    }
                }
                index--;
                if (index >= 0) {
                    currentScene = sceneList.get(index);
                } else {
                    currentScene = sceneList.get(sceneList.size() - 1);
                }
                showScene(currentScene);
                break;
            // Same lookup as the left arrow, but steps forward and wraps to the first scene; with
            // 14 scenes, position 13 goes to 0.
            case R.id.m_right_scene_iv:
                int index2 = 0;
                for (int i = 0; i < sceneList.size(); i++) {
                    if (sceneList.get(i).id.equals(currentScene.id)) {
                        index2 = i;
                        break;
                    }
                }
                index2++;
                if (index2 < sceneList.size()) {
                    currentScene = sceneList.get(index2);
                } else {
                    currentScene = sceneList.get(0);
                }
                showScene(currentScene);
                break;
            case R.id.m_more_scene_tv:
                intent.setClass(getActivity(), ChoiceSceneActivity.class);
                startActivity(intent);
                break;
            case R.id.m_more_learn_tv:
                intent.setClass(getActivity(), ChoiceLearnActivity.class);
                startActivity(intent);
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so no event reaches onRefresh after the
        // view, and with it binding's views, is gone.
        RxBus.get().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so a download that finished late cannot
        // trigger playRoleVideo after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles "refresh" events on the main thread, and any title other than the three checked here
     * is ignored. "refresh_my_scene" selects the last tab (index 5 with 6 titles).
     * "refresh_anchor" reloads the anchor from preferences. "refresh_create_collect" redraws the
     * collect grid.
     */
    @Subscribe(tags = {
            @Tag("refresh")
    }, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry entry) {
        String info = entry.title;
        if (info.equals("refresh_my_scene")) {
            //跳转到我的创建
            if (sceneTitles != null) {
                int count = sceneTitles.length;
                binding.viewPager.setCurrentItem(count - 1);
            }
        } else if (info.equals("refresh_anchor")) {
            loadAnchorInfo();
        } else if (info.equals("refresh_create_collect")) {
            // collectAdapter is null until the prompt list has loaded once.
            if (collectAdapter != null) {
                collectAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops both the video and the greeting every time the fragment leaves the screen.
        stopVideo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the lifecycle overrides below only add tracking calls to FragmentTrackHelper
        // after the framework call; they change no state of the home page.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
