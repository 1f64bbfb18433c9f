/*
 * Lists AI tutor roles fetched from the server and lets the user pick one. initView wires the
 * adapter and toolbar, then calls loadAnchors. loadAnchors fills the list from the response or, on
 * an error code or request failure, from roles held by AnchorManager. A successful load is also
 * saved to AnchorManager, so later failures have something to show. Tapping a row stores that role
 * as JSON under "anchorInfo", posts a refresh event on the "refresh" tag and closes the screen.
 */
package com.ixleno.talk.ui.activity.home;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.JsonUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.ActivityAnchorsBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.AnchorManager;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.AnchorAdapter2;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnchorsActivity extends BaseActivity<ActivityAnchorsBinding> {

    AnchorAdapter2 anchorAdapter;
    /**
     * Holds the list the adapter shows. loadAnchors replaces it whole, so click positions index
     * into whichever list was loaded last.
     */
    List<Datas> anchors = new ArrayList<>();
    @Override
    protected View createContentView() {
        binding = ActivityAnchorsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.toolbar.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.toolbar.titleLayout);

        binding.toolbar.titleText.setText("选择AI外教");
        binding.toolbar.titleText.setTypeface(Typeface.DEFAULT_BOLD);

        anchorAdapter = new AnchorAdapter2(this);
        anchorAdapter.setItemClickListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                // The position is looked up in anchors, which is the same list last handed to the
                // adapter, so the saved role matches the tapped row.
                SPUtils.put("anchorInfo", JsonUtils.toJson(anchors.get(position)));
                // The role is saved before the event is posted, so anything reacting to the event
                // already finds the new value.
                RxBus.get().post("refresh", new CouponEntry("refresh_anchor"));
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.anchorList.setLayoutManager(layoutManager);
        binding.anchorList.setAdapter(anchorAdapter);

        binding.toolbar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        loadAnchors();
    }

    private void loadAnchors() {
        // Builds a getRoleList command with no parameters and sends it as a JSON request body.
        String action = RequestParams.buildCommandJson("getRoleList", new HashMap<>());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), action);
        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().getRoleList(AppConfig.getAppName(), CommonParams.getParams(), body), new ApiCallback() {
            @Override
            public void onDefeat(String code, String msg) {
                // fall back to the locally stored roles
                anchors = AnchorManager.getInstance().getAnchorRoles();
                anchorAdapter.setItems(anchors);
                anchorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                // Same fallback as onDefeat, so both a server error code and a transport failure
                // show whatever AnchorManager returns.
                anchors = AnchorManager.getInstance().getAnchorRoles();
                anchorAdapter.setItems(anchors);
                anchorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // The response data is cast unchecked to List<Datas>. It is saved before display
                // so the two failure paths can reuse it on a later load.
                anchors = (List<Datas>) response.data;
                AnchorManager.getInstance().saveAnchorRoles(anchors);
                anchorAdapter.setItems(anchors);
                anchorAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
