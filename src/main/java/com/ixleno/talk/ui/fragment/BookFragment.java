/*
 * Lists the word books of one book type and lets a logged-in user pick one to study. The type id
 * arrives in the fragment arguments. When arguments exist, onCreateView builds the list and posts
 * a getWordDict request, and the result replaces books and refreshes the adapter. A tap passes
 * login and membership checks. A confirm dialog then clears the current study data, opens
 * StudyPlanActivity for the chosen book and finishes the host activity. The MessageView methods
 * hand off to DialogHelper, and the lifecycle overrides report to FragmentTrackHelper after
 * calling super.
 */
package com.ixleno.talk.ui.fragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.gravity.android.aop.FragmentTrackHelper;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.view.DialogHelper;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.BookFragmentBinding;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.StudyWordManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.activity.word.StudyPlanActivity;
import com.ixleno.talk.ui.adapter.BookListAdapter;
import com.ixleno.talk.ui.dialog.CommonDialog;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class BookFragment extends Fragment implements AdapterView.OnItemClickListener, MessageView {

    BookFragmentBinding binding;
    /**
     * Read from the "id" argument in initView and sent as "typetwo" in the word-book request.
     */
    String bookId;//词书类型
    BookListAdapter adapter;
    /**
     * Null until the first successful load; onItemClick and the switch dialog index it by list
     * position, so it has to match what the adapter shows.
     */
    List<Datas> books;

    /**
     * The type id goes in the arguments bundle, which the framework keeps when it recreates the
     * fragment, so initView can read it back under "id".
     */
    public static BookFragment newInstance(String id) {
        BookFragment fragment = new BookFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before initView, which wires binding.listView; passing false
        // leaves attaching the root to the fragment manager.
        binding = BookFragmentBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    private void loadWordDict() {
        //词书
        HashMap<String, Object> para2 = new HashMap<>();
        para2.put("typetwo", bookId);
        String json = RequestParams.buildCommandJson("getWordDict", para2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The body is the getWordDict command with typetwo set to bookId, posted as
        // application/json together with the app name and the common params.
        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().postWordDict(AppConfig.getAppName(),CommonParams.getCommonParams(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                // bean.data is cast unchecked to the book list; each success replaces the whole
                // list and redraws it rather than appending.
                books = (List<Datas>) bean.data;
                adapter.setBooks(books);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDefeat(String code, String message) {
                // Both error paths only show the returned message, so books keep whatever value
                // they had before.
                showMessage(message);
            }

            @Override
            public void onFailure(String message) {
                showMessage(message);
            }
        });
    }

    private void initView() {
        // Without arguments no request is sent and the list stays empty.
        if (getArguments() != null) {
            bookId = getArguments().getString("id");
            loadWordDict();
        }
        adapter = new BookListAdapter(getActivity());
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(this);
    }

    /**
     * 切换词书
     */
    private void showSwitchDialog(String studyStatus, int position, String msg) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage(msg);
        // The cancel button gets no listener, so cancelling leaves the study data and the current
        // plan untouched.
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", v -> {
            // The old study data is cleared before the plan screen starts, which matches the
            // studySize of 0 passed for the new plan.
            StudyWordManager.getInstance().clear();//清空数据
            Intent intent = new Intent(getActivity(), StudyPlanActivity.class);
            intent.putExtra("status", "creater");
            // wordNum is a string; parseInt throws NumberFormatException unless it holds a plain
            // decimal integer such as "3500".
            intent.putExtra("totalSize", Integer.parseInt(books.get(position).wordNum));
            intent.putExtra("studySize", 0);
            intent.putExtra("planId", books.get(position).id);
            startActivity(intent);
            // Finishing the host means leaving StudyPlanActivity does not return to this list.
            getActivity().finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every exit path below calls trackListView before it ends, so each tap is reported once.
        boolean islogin = UserInfoStore.getInstance().isLoggedIn();
        if (!islogin) {
            Utils.goLogin(getActivity());
            GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        String dictId = (String) SPUtils.get("dictId", "");
        String studyStatus = (String) SPUtils.get("studyStatus", "1");
        // 非会员已有词书时不能再添加
        if (!StringUtils.isEmpty(dictId) && !ChargeManager.getInstance().isChargeEnabled()) {
            Utils.showTip(requireActivity(), "温馨提示", "非会员最多只能添加1本词书，开通会员解锁更多", "知道了", "去开通", new ItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    // Position 1 in the tip opens the charge screen and any other position does
                    // nothing more; this position shadows the tapped list position.
                    if (position == 1)
                        Utils.goCharge2(requireActivity());
                }
            });
            GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        if (!StringUtils.isEmpty(dictId)) {
            // Tapping the book already being studied only shows a message; a member tapping
            // another book, or anyone with no stored dictId, gets the switch dialog.
            if(dictId.equals(books.get(position).id)){
                showMessage("当前词书正在学习!");
            }else {
                showSwitchDialog(studyStatus, position, "确定切换到\n" + books.get(position).dictName + "\n大纲词汇继续学习？");
            }
        } else {
            showSwitchDialog(studyStatus, position, "确定切换到\n" + books.get(position).dictName + "\n大纲词汇继续学习？");
        }
        GravityEngineAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void showMessageDelayed(Object message, long time) {
        DialogHelper.showMessageDelayed(this, message, time);
    }

    @Override
    public void showMessageRes(int resId) {
        DialogHelper.showMessageRes(this, resId);
    }

    @Override
    public void showMessage(CharSequence message) {
        DialogHelper.showMessage(this, message);
    }

    @Override
    public void showMessageObject(Object message) {
        DialogHelper.showMessageObject(this, message);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override calls super first and then reports the event to
        // FragmentTrackHelper.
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

    @Override
    public void showNotice(CharSequence message) {
        DialogHelper.showNotice(this, message);
    }
}
