/*
 * Presents a vertical list of six fixed feedback categories plus buttons for going back, reaching
 * customer service and opening a general feedback form. Each category is a TextBean held in
 * typeList, and the adapter shares that same list. A tap on a row passes the row's title to
 * FeedBackActivity2 under "key2". Tapping the general feedback button opens the same screen with
 * no title. initView fills the list before it wires the buttons.
 */
package com.ixleno.talk.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.FeedBackTypeBinding;
import com.ixleno.talk.manager.GrayControlManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.TextBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.ListAdapterBase.TextTypeAdapter;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FeedBackTypeActivity extends BaseActivity<FeedBackTypeBinding> {

    /**
     * Backing data for the adapter; click indexes from the adapter are looked up in this list, so
     * its order must match what is displayed.
     */
    List<TextBean> typeList=new ArrayList<>();
    TextTypeAdapter adapter;
    @Override
    protected View createContentView() {
        binding = FeedBackTypeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this,binding.titleBar.statusBar);
        // The status bar is made transparent and the back arrow white, presumably to sit over a
        // coloured header in this layout.
        binding.titleBar.statusBar.setBackgroundResource(R.color.transparent);
        binding.titleBar.backButton.setImageResource(R.mipmap.icon_arrow_left_white);
        initTypeList();
        bindClicks();
    }

    public void bindClicks() {
        binding.titleBar.backButton.setOnClickListener(this::onBackClick);
        binding.serviceButton.setOnClickListener(this::onServiceClick);
        binding.feedbackButton.setOnClickListener(this::onFeedBackClick);
    }

    private void onBackClick(View view){
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * With the customer-service switch on, Utils.goService handles the tap. Otherwise logged-in
     * users get the WeChat service page and others are sent to login first.
     */
    private void onServiceClick(View view){
        if(GrayControlManager.getInstance().isCustomerServiceEnabled()){
            Utils.goService(0,this);
        } else {
            if(UserInfoStore.getInstance().isLoggedIn()){
                startActivity(new Intent(this,WeChatServiceActivity.class));
            } else {
                Utils.goLogin(this);
            }
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onFeedBackClick(View view){
        startActivity(new Intent(this,FeedBackActivity2.class));
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * Each TextBean gets a title, a null second field, its position 0–5 and an icon. The third
     * value equals the row index, so entry 3 is "购买了会员但功能无法使用" at index 3.
     */
    private void initTypeList(){
        typeList.add(new TextBean("重复扣款",null,0, R.mipmap.ic_feed_type_1));
        typeList.add(new TextBean("支付成功会员未到账",null,1, R.mipmap.ic_feed_type_2));
        typeList.add(new TextBean("设备登录限制冲突",null,2, R.mipmap.ic_feed_type_3));
        typeList.add(new TextBean("购买了会员但功能无法使用",null,3, R.mipmap.ic_feed_type_4));
        typeList.add(new TextBean("发票开具问题",null,4, R.mipmap.ic_feed_type_5));
        typeList.add(new TextBean("其他问题",null,5, R.mipmap.ic_feed_type_6));
        adapter=new TextTypeAdapter(this);
        adapter.setData(typeList);
        adapter.setItemsClickListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int index) {
                Intent intent=new Intent(FeedBackTypeActivity.this,FeedBackActivity2.class);
                intent.putExtra("key2",typeList.get(index).title);
                startActivity(intent);
            }
        });
        // The adapter is set before the layout manager; RecyclerView lays out only once both are
        // present, so the order has no visible effect.
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

    }
}
