/*
 * Shows the user's study plan: the book in progress with its progress bar and a list of finished
 * books, or an empty state when the server returns neither. loadStudyPlan runs when the view is
 * created and again when an RxBus "refresh" event titled "refresh_study_plan" arrives. That event
 * also shows a loading dialog, and every callback outcome dismisses it. Bus registration spans
 * onCreate to onDestroy, so events and responses can arrive while no view exists; isViewReady
 * guards binding access on those paths.
 */
package com.ixleno.talk.ui.fragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.network.bean.BookInfo;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.adapter.StudyAdapter;
import com.ixleno.talk.ui.dialog.LoadingDialog;
import com.ixleno.talk.ui.dialog.PlanMoreDialog;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.databinding.StudyFragmentBinding;

import java.util.HashMap;
import java.util.List;

/**
 * 学习
 */

public class StudyFragment extends Fragment implements View.OnClickListener{

    StudyFragmentBinding binding;
    /**
     * Both come from the first in-progress entry and are assigned only when one exists; until then
     * they are null when passed to the plan dialog.
     */
    String studyPlanId;
    String planNum;
    List<BookInfo> studiedBooks;
    StudyAdapter studiedAdapter;
    /**
     * Created in initView after the first request has already been started, hence the null check
     * in dismissLoadingDialog.
     */
    LoadingDialog loadingDialog;

    public static StudyFragment newInstance(String type) {
        StudyFragment fragment = new StudyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate pairs with the unregister in onDestroy, so refresh events are
        // received even while the view is destroyed.
        RxBus.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = StudyFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        initView();
        return view;
    }

    private void initView(){
        loadStudyPlan();
        binding.progressBar.setEnabled(false);
        studiedAdapter = new StudyAdapter(getActivity());
        binding.studiedRv.setAdapter(studiedAdapter);
        binding.moreIv.setOnClickListener(this);

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setText("刷新中...");
    }

    private void loadStudyPlan(){
        HashMap params = new HashMap<>();
        String body = RequestParams.buildCommandJson("getStudyPlan", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().getStudyPlan(AppConfig.getAppName(), CommonParams.build(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The response may come after onDestroyView nulled binding; then only the dialog
                // is dismissed and the data is dropped.
                if(!isViewReady()) {
                    dismissLoadingDialog();
                    return;
                }
                Data data = (Data) responseBean.data;
                // The empty state needs both lists null; an empty but non-null list still shows
                // the content layout with its sections hidden.
                if(data.studying==null && data.studied==null){
                    binding.contentLayout.setVisibility(View.GONE);
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                }else{
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    binding.emptyLayout.setVisibility(View.GONE);
                    if(data.studying == null || data.studying.size()==0){
                        // The flag is written on each successful load with content, but left
                        // unchanged when the empty state is shown.
                        SPUtils.put("studyStatus","1"); //没有进行中的学习计划
                        binding.studyingTitle.setVisibility(View.GONE);
                        binding.studyingLayout.setVisibility(View.GONE);
                    }else{
                        SPUtils.put("studyStatus","2"); //有进行中的学习计划
                        binding.studyingTitle.setVisibility(View.VISIBLE);
                        binding.studyingLayout.setVisibility(View.VISIBLE);
                        // Only the first in-progress plan is displayed.
                        BookInfo info = data.studying.get(0);
                        studyPlanId = info.id;
                        planNum = info.planNum;
                        binding.bookNameTv.setText(info.dictName);
                        // wordNum and studyNum arrive as strings: with "45" and "300" the text
                        // reads 已学习: 45/300 and the bar shows 45 of 300. A non-numeric value makes
                        // Integer.parseInt throw NumberFormatException.
                        binding.progressTv.setText("已学习: "+info.studyNum+"/"+info.wordNum);
                        binding.progressBar.setMax(Integer.parseInt(info.wordNum));
                        binding.progressBar.setProgress(Integer.parseInt(info.studyNum));
                    }
                    studiedBooks = data.studied;
                    if(studiedBooks==null || studiedBooks.size()==0){
                        binding.studiedTitle.setVisibility(View.GONE);
                        binding.studiedRv.setVisibility(View.GONE);
                    }else{
                        binding.studiedTitle.setVisibility(View.VISIBLE);
                        binding.studiedRv.setVisibility(View.VISIBLE);
                        // The adapter gets the response list itself and is fully rebound.
                        studiedAdapter.setBooks(studiedBooks);
                        studiedAdapter.notifyDataSetChanged();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String error) {
                // Failures only dismiss the dialog; the plan shown before stays on screen.
                dismissLoadingDialog();
            }

            @Override
            public void onDefeat(String code,String msg) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        // Nulling binding makes isViewReady false, so late network responses skip the view.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
        // Unregistered after super.onDestroy, pairing with the registration in onCreate.
        RxBus.get().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_more_iv) {
            PlanMoreDialog dialog = new PlanMoreDialog(getActivity());
            // These values come from the last load that had a plan in progress.
            dialog.setPlanNum(planNum);
            dialog.setPlanId(studyPlanId);
            dialog.setType("retry");
            dialog.show();
        }
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry message) {
        // Events with other titles on the shared "refresh" tag are ignored.
        if(message.title.equals("refresh_study_plan")){
            // The dialog is shown only when a view is live, but the request is sent either way.
            if(isViewReady()) loadingDialog.showDialog();
            loadStudyPlan();
        }
    }

    private void dismissLoadingDialog() {
        if(loadingDialog!= null) loadingDialog.dismiss();
    }

    private boolean isViewReady() {
        // Checks attachment, the binding, the activity and the view, so callbacks and events
        // arriving outside the view's lifetime touch none of them.
        return isAdded() && binding != null && getActivity() != null && getView() != null;
    }
}
