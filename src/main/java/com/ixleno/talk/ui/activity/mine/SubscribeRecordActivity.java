/*
 * Lists the user's subscription records and opens a detail screen for the tapped one. On each
 * resume a logged-in user triggers a request, and its callbacks post results to a Handler, so list
 * updates and toasts run on the main thread. Message what 1000 carries the new list and 2000
 * carries an error text to toast. The records field is shared by the handler and the item click,
 * which passes the tapped record to QuitSubscribeActivity under the "subscribe" extra. With no
 * logged-in user, no request is made and only the empty view is shown.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.ActivityBillsBinding;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.SubscribeAdapter;
import com.ixleno.talk.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class SubscribeRecordActivity extends BaseActivity<ActivityBillsBinding> implements View.OnClickListener {
    public List<Data> records;
    SubscribeAdapter adapter;
    /**
     * Built during activity construction on the main thread, so messages are delivered there;
     * returning false hands each message on to the Handler's own empty handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Results that arrive after finish() are dropped so no view is touched on a closing
            // screen.
            if (isFinishing())
                return false;
            if (msg.what == 1000) {
                // Unchecked cast: msg.obj holds whatever responseBean.data was in onSuccess.
                records = (List<Data>) msg.obj;
                adapter.setItems(records);
                adapter.notifyDataSetChanged();
            } else if (msg.what == 2000) {
                String message = (String) msg.obj;
                showToast(message);
            }
            return false;
        }
    });

    /**
     * Builds a token-bearing PaymentSubscribeList command with platformcode ALI, wraps it as a
     * JSON body, and sends it with the app name and the current time in whole seconds; for
     * example, 12345678 ms becomes "12345".
     */
    private void loadSubscribeRecords() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("platformcode", "ALI");
        String requestJson = RequestParams.buildTokenCommandJson("PaymentSubscribeList", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
        NetworkRequests.loadDataList(PowerHttpManager.getApiService().getSubscribeList(AppConfig.getAppName(), (System.currentTimeMillis() / 1000) + "", requestBody), new ApiCallback() {
            @Override
            public void onDefeat(String code, String msg) {
                // A server rejection here and a transport failure in onFailure both become what
                // 2000, so the user sees msg as a toast in either case.
                Message message = new Message();
                message.obj = msg;
                message.what = 2000;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The list is replaced wholesale on the main thread together with the adapter
                // refresh. The item click indexes this same list, so positions line up with what
                // the adapter shows.
                Message message = new Message();
                message.obj = responseBean.data;
                message.what = 1000;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String msg) {
                Message message = new Message();
                message.obj = msg;
                message.what = 2000;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected View createContentView() {
        binding = ActivityBillsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleBar.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        binding.titleBar.titleText.setText("订阅记录");
        binding.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        binding.emptyText.setText("还没有订阅记录哦~");
        adapter = new SubscribeAdapter(SubscribeRecordActivity.this);
        binding.listView.setAdapter(adapter);
        // When the adapter has no items, the list hides and the empty view shows instead, which
        // covers both a fresh screen and an empty response.
        binding.listView.setEmptyView(binding.emptyView);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SubscribeRecordActivity.this,
                    QuitSubscribeActivity.class);
                intent.putExtra("subscribe", records.get(position));
                startActivity(intent);
                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        binding.titleBar.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume reloads the list each time the screen comes back into view,
        // such as after the detail screen closes.
        if (UserInfoStore.getInstance().isLoggedIn())
            loadSubscribeRecords();
        else {
            // No request is made, so the list stays empty and the empty view is forced visible.
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
