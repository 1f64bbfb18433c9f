/*
 * Shows a two-column grid of prompt items for one tab and lets the user collect or uncollect them.
 * The tab comes from the "type" argument: the "全部" tab loads in onCreateView, and other tabs wait
 * for lazyLoad, which the dataLoaded flag lets run only once. A collect tap flips the item's
 * collected flag at once and sends a request. On success the request updates SortInfoStore's
 * collected set and posts an RxBus "refresh" event, which makes every subscribed instance redraw
 * and the "收藏" tab rebuild its list from the store. On failure the flag is restored.
 */
package com.ixleno.talk.ui.fragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.api.callback.CountListener;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.SortInfoStore;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SortInfo;
import com.ixleno.talk.ui.activity.find.CreaterActivity;
import com.ixleno.talk.ui.activity.find.TranslateActivity;
import com.ixleno.talk.ui.adapter.CreateSceneAdapter;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.FragmentCreatesBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreatesFragment extends Fragment  implements MessageView {

    FragmentCreatesBinding binding;
    /**
     * loadList and onRefresh clear and refill this one list in place rather than replacing it, and
     * the adapter's click listeners index into it by position.
     */
    List<SortInfo> sortList = new ArrayList<>();
    /**
     * Tab key read from the "type" argument: "全部" shows every item, "收藏" shows the store's
     * collected items, and any other value is matched as a substring of each item's category.
     */
    String sortType;
    CreateSceneAdapter adapter;
    HashMap<String, String> extras;

    // 懒加载标志
    private boolean dataLoaded = false;

    /**
     * 加载加载内容
     */
    private void loadList(){
        List<SortInfo> infoList = SortInfoStore.getInstance().getList();
        sortList.clear();
        if(sortType.equals("全部")) {
            sortList.addAll(infoList);
        }else if(sortType.equals("收藏")){
            sortList.addAll(SortInfoStore.getInstance().getCollect());
        }else {
            for (SortInfo info : infoList) {
                // contains is a substring match, so a tab type "A" also picks an item whose
                // category string is "A,B".
                if (info.category.contains(sortType)) {
                    sortList.add(info);
                }
            }
        }
        // Each call builds a fresh adapter with its listeners and rebinds the RecyclerView to it.
        adapter = new CreateSceneAdapter(getActivity());
        adapter.setMode(2);
        adapter.setSortInfos(sortList);
        adapter.setCollectListener(new CountListener() {
            @Override
            public void onProgress(int position) {
                // 判断是否登录
                if(!UserInfoStore.getInstance().isLoggedIn()){
                    Utils.goLogin(getActivity());
                    return;
                }
                // 快速点击判断
                if (Utils.isFastDoubleClick(800)) {
                    return;
                }

                //  点击了收藏按钮
                if(sortList.get(position).collected.equals("0")){
                    sortList.get(position).collected = "1";
                    collectItem(position, sortList.get(position).id);
                }else {
                    sortList.get(position).collected = "0";
                    cancelCollect(position, sortList.get(position).id);
                }
            }
        });
        adapter.setItemListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                Intent intent = new Intent();
                // Items whose promptNo is "1002" open TranslateActivity with no extras. All others
                // open CreaterActivity with the prompt number, the description as title and
                // promptArray passed as a Serializable extra, so that list's runtime type must be
                // serializable.
                if(sortList.get(position).promptNo.equals("1002")){
                    intent.setClass(getActivity(), TranslateActivity.class);
                    startActivity(intent);
                }else {
                    intent.setClass(getActivity(), CreaterActivity.class);
                    intent.putExtra("promptId", sortList.get(position).promptNo);
                    intent.putExtra("title", sortList.get(position).description);
                    intent.putExtra("creaters", (Serializable) sortList.get(position).promptArray);
                    startActivity(intent);
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    /**
     * 取消数据收藏
     */
    private void cancelCollect(int position, String id) {
        final SortInfo item = sortList.get(position);
        // 添加参数
        HashMap<String, Object> rParams = new HashMap<>();
        rParams.put("id", id);
        // 构建请求参数
        String jsonString = RequestParams.buildCommandJson("cancelCollect", rParams);
        // 构建请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        // 提交请求
        NetworkRequests.requestString(SpeakHttpManager.getApiService().cancelCollect(AppConfig.getAppName(),
                CommonParams.getSign(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                showToast("取消收藏!");
                // The item is taken from sortList when the request is made, not when the response
                // arrives.
                SortInfoStore.getInstance().removeCollect(item);
                // In the "收藏" tab, onRefresh handles this event by rebuilding sortList from the
                // store, so the item just removed from the store drops out of that grid.
                RxBus.get().post("refresh", new CouponEntry("refresh_create_collect"));
            }

            @Override
            public void onDefeat(String code, String info) {
                // Either failure path sets the flag back to "1" and redraws, undoing the flip made
                // in the click listener. The store is not touched.
                item.collected = "1";
                if(adapter != null) adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String info) {
                item.collected = "1";
                if(adapter != null) adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 数据收藏接口
     */
    private void collectItem(int position, String id) {
        final SortInfo item = sortList.get(position);
        // 添加参数
        HashMap<String, Object> rParams = new HashMap<>();
        rParams.put("id", id);
        // 构建请求参数
        String jsonString = RequestParams.buildCommandJson("collectPrompt", rParams);
        // 构建请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        // 提交请求
        NetworkRequests.requestString(SpeakHttpManager.getApiService().collectPrompt(AppConfig.getAppName(),
                CommonParams.getSign(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                showToast("收藏成功!");
                // The item goes into the store before the event is posted, so the "收藏" tab's
                // onRefresh finds it there when it refills its list.
                SortInfoStore.getInstance().addCollect(item);
                RxBus.get().post("refresh", new CouponEntry("refresh_create_collect"));
            }

            @Override
            public void onDefeat(String code, String info) {
                // Puts back the "0" that the click listener replaced, on both failure paths.
                item.collected = "0";
                if(adapter != null) adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String info) {
                item.collected = "0";
                if(adapter != null) adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * The tab type is kept in the arguments Bundle under "type", which onCreateView reads back.
     */
    public static CreatesFragment newInstance(String sortType) {
        CreatesFragment fragment = new CreatesFragment();
        Bundle args = new Bundle();
        args.putString("type", sortType);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * 懒加载方法
     */
    public void lazyLoad() {
        // isAdded skips calls made while the fragment is not attached. Once dataLoaded is set,
        // later calls do nothing, so returning to a tab does not rebuild its list.
        if (isAdded() && !dataLoaded) {
            dataLoaded = true;
            loadList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCreatesBinding.inflate(inflater, container, false);
        // Pairs with unregister in onDestroy, so this instance keeps receiving "refresh" events
        // until the fragment itself is destroyed.
        RxBus.get().register(this);

        if(getArguments() != null) {
            sortType = getArguments().getString("type");
        }
        // Only the "全部" tab loads eagerly. Every other tab shows nothing until lazyLoad runs.
        if(sortType.equals("全部")) {
            dataLoaded = true;
            loadList();
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("refresh")})
    public void onRefresh(CouponEntry couponEntry){
        // The "refresh" tag is shared with other events, such as "pay_point_success", so only
        // "refresh_create_collect" is handled. Every tab redraws so its collected icons match, and
        // only the "收藏" tab reloads its contents.
        if(couponEntry.title.equals("refresh_create_collect")) {
            if(sortType.equals("收藏")) {
                sortList.clear();
                sortList.addAll(SortInfoStore.getInstance().getCollect());
            }
            // adapter stays null until loadList has run, which happens when a tab other than "全部"
            // receives the event before lazyLoad.
            if(adapter != null) adapter.notifyDataSetChanged();
        }
    }
}
