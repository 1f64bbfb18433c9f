/*
 * Builds the rows of one personal-information category page, chosen by the "type" intent extra (0
 * to 3, default 0). populateInfoList sets the category heading and itemTitles, and fills infoList
 * with one PersonalInfo per title holding purpose text, scene text, a formatted collection count
 * and a look value. initView then gives the titles, display mode 2 and the rows to
 * PersonalInfoAdapter. Counts come from SPUtils integers for type 0, a fixed 0 for type 1, and the
 * size of each key's PersonalInfoStore list for types 2 and 3. populateInfoList has to run before
 * setItems, because itemTitles is only assigned there.
 */
package com.ixleno.talk.ui.activity.personal;

import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.databinding.ActivityPersonal2Binding;
import com.ixleno.talk.network.bean.PersonalInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.PersonalInfoAdapter;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Personal2Activity extends BaseActivity<ActivityPersonal2Binding> implements View.OnClickListener {

    int pageType;
    /**
     * For each type it holds as many titles as infoList holds rows, in the same order (2, 1, 1 and
     * 10 for types 0 to 3); any other type leaves it null and infoList empty.
     */
    String[] itemTitles;
    List<PersonalInfo> infoList = new ArrayList<>();
    PersonalInfoAdapter adapter;
    @Override
    protected View createContentView() {
        binding=ActivityPersonal2Binding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this,binding.includeTitle.titleLayout);
        binding.includeTitle.titleText.setText(getString(R.string.个人信息收集清单));
        // Selects which branch of populateInfoList runs.
        pageType = getIntent().getIntExtra("type",0);
        populateInfoList();
        adapter = new PersonalInfoAdapter(this);
        adapter.setItems(itemTitles);
        adapter.setDisplayMode(2);
        adapter.setInfos(infoList);
        binding.recyclerView.setAdapter(adapter);
        binding.includeTitle.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.m_back_iv){
            finish();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }


    /**
     * Only the category heading, itemTitles and infoList are changed, and rows are appended, so a
     * second call would add duplicate rows.
     */
    private void populateInfoList() {
        if (pageType == 0) {
            binding.mCategoryTv.setText(getString(R.string.用户基本信息));
            itemTitles = new String[]{getString(R.string.手机号), getString(R.string.第三方登录账号)};
            // item1
            int phoneCollectNum = (int) SPUtils.get(PersonalInfoStore.PHONE_KEY,0);
            // The phone count read just above comes from SPUtils under PHONE_KEY, defaulting to 0
            // and cast to int, not from the size of a stored list.
            PersonalInfo info1 = new PersonalInfo();
            info1.objective =getString(R.string.使用目的1);
            info1.scene = getString(R.string.使用场景1);
            // The count fills the placeholder in the collection-status string; with
            // phoneCollectNum 3 that placeholder shows 3.
            info1.collectNum = String.format(getString(R.string.收集情况), phoneCollectNum);
            // Type 0 rows put their preference key in look and set no key field, whereas rows for
            // types 2 and 3 use look "history" and keep the store key in key.
            info1.look = PersonalInfoStore.PHONE_KEY;
            infoList.add(info1);

            // item2
            int thirdCollectNum = (int) SPUtils.get(PersonalInfoStore.THIRD_PARTY_KEY,0);
            PersonalInfo info2 = new PersonalInfo();
            info2.objective = getString(R.string.使用目的2);
            info2.scene = getString(R.string.使用场景2);
            info2.collectNum = String.format(getString(R.string.收集情况), thirdCollectNum);
            info2.look = PersonalInfoStore.THIRD_PARTY_KEY;
            infoList.add(info2);

        } else if (pageType == 1) {
            binding.mCategoryTv.setText(getString(R.string.使用记录));
            itemTitles = new String[]{getString(R.string.订单信息)};

            // item3
            PersonalInfo info3 = new PersonalInfo();
            info3.objective = getString(R.string.使用目的3);
            info3.scene = getString(R.string.使用场景3);
            // The order row always shows a count of 0, with look "consume" and no key.
            info3.collectNum = String.format(getString(R.string.收集情况), 0);
            info3.look = "consume";
            infoList.add(info3);
        } else if (pageType == 2) {
            binding.mCategoryTv.setText(getString(R.string.设备内容读取));
            itemTitles = new String[]{getString(R.string.设备剪切板内容读取)};
            // item4
            // 数据列表集合
            List<PersonalInfo> data = PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.CLIPBOARD_KEY);
            // The count is the size of the clipboard list; a key that was never saved gives an
            // empty list and so 0.
            PersonalInfo info4 = new PersonalInfo();
            info4.objective = getString(R.string.使用目的4);
            info4.scene = getString(R.string.使用场景4);
            info4.collectNum = String.format(getString(R.string.收集情况), data.size());
            info4.look = "history";
            info4.key=PersonalInfoStore.CLIPBOARD_KEY;
            infoList.add(info4);

        } else if (pageType == 3) {
            binding.mCategoryTv.setText(getString(R.string.设备属性信息));
            // These ten titles line up one-to-one with the ten rows appended below, in order; the
            // ninth title, the carrier, lines up with the WIFI_STATUS_KEY row.
            itemTitles = new String[]{getString(R.string.硬件型号),
                    getString(R.string.操作系统版本),
                    getString(R.string.SN),
                    getString(R.string.OAID),
                    getString(R.string.AndroidID),
                    getString(R.string.App安装信息),
                    getString(R.string.分辨率),
                    getString(R.string.登录IP信息),
                    getString(R.string.运营商),
                    getString(R.string.系统日志)
            };


            // item5
            // 数据列表集合
            List<PersonalInfo> data1 = PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.MODEL_KEY);
            // First of the ten device rows; each later row repeats this pattern with its own store
            // key, and its count is the size of that key's list.
            PersonalInfo info5 = new PersonalInfo();
            info5.objective = getString(R.string.使用目的5);
            info5.scene = getString(R.string.使用场景5);
            info5.collectNum = String.format(getString(R.string.收集情况), data1.size());
            info5.look = "history";
            info5.key=PersonalInfoStore.MODEL_KEY;
            infoList.add(info5);

            // 数据列表集合
            List<PersonalInfo> data2 = PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.SYSTEM_VERSION_KEY);
            PersonalInfo info6 = new PersonalInfo();
            // The OS-version row reuses the same purpose and scene strings as the model row.
            info6.objective = getString(R.string.使用目的5);
            info6.scene = getString(R.string.使用场景5);
            info6.collectNum = String.format(getString(R.string.收集情况), data2.size());
            info6.look = "history";
            info6.key=PersonalInfoStore.SYSTEM_VERSION_KEY;
            infoList.add(info6);

            PersonalInfo info7 = new PersonalInfo();
            info7.objective = getString(R.string.使用目的6);
            info7.scene = getString(R.string.使用场景6);
            // Here the list is fetched inline only to take its size.
            info7.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.SN_KEY).size());
            info7.look = "history";
            info7.key=PersonalInfoStore.SN_KEY;
            infoList.add(info7);

            PersonalInfo info8 = new PersonalInfo();
            info8.objective = getString(R.string.使用目的6);
            info8.scene = getString(R.string.使用场景6);
            info8.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.OAID_KEY).size());
            info8.look = "history";
            info8.key=PersonalInfoStore.OAID_KEY;
            infoList.add(info8);

            PersonalInfo info9 = new PersonalInfo();
            info9.objective = getString(R.string.使用目的6);
            info9.scene = getString(R.string.使用场景6);
            info9.collectNum = String.format(getString(R.string.收集情况), PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.ANDROID_ID_KEY).size());
            info9.look = "history";
            info9.key=PersonalInfoStore.ANDROID_ID_KEY;
            infoList.add(info9);

            // 数据列表集合
            List<PersonalInfo> data4 = PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.PACKAGE_INFO_KEY);
            // App-install row, counted from PACKAGE_INFO_KEY.
            PersonalInfo info10 = new PersonalInfo();
            info10.objective = getString(R.string.使用目的7);
            info10.scene = getString(R.string.使用场景7);
            info10.collectNum = String.format(getString(R.string.收集情况), data4.size());
            info10.look = "history";
            info10.key=PersonalInfoStore.PACKAGE_INFO_KEY;
            infoList.add(info10);
             // 数据列表集合
            List<PersonalInfo> data5 = PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.SCREEN_KEY);
            // Resolution row, counted from SCREEN_KEY.
            PersonalInfo info11 = new PersonalInfo();
            info11.objective =  getString(R.string.使用目的8);
            info11.scene = getString(R.string.使用场景5);
            info11.collectNum = String.format(getString(R.string.收集情况), data5.size());
            info11.look = "history";
            info11.key=PersonalInfoStore.SCREEN_KEY;
            infoList.add(info11);

            PersonalInfo info12 = new PersonalInfo();
            info12.objective = getString(R.string.使用目的9);
            info12.scene = getString(R.string.使用场景6);
            // 数据列表集合
            List<PersonalInfo> data6 = PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.IP_INFO_KEY);
            // Login-IP row, counted from IP_INFO_KEY.
            info12.collectNum = String.format(getString(R.string.收集情况), data6.size());
            info12.key=PersonalInfoStore.IP_INFO_KEY;
            info12.look = "history";
            infoList.add(info12);

            // 数据列表集合
            PersonalInfo info13 = new PersonalInfo();
            info13.objective = getString(R.string.使用目的10);
            info13.scene = getString(R.string.使用场景5);
            List<PersonalInfo> data7 = PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.WIFI_STATUS_KEY);
            // This row sits in the carrier title's position, but its count comes from
            // WIFI_STATUS_KEY.
            info13.collectNum = String.format(getString(R.string.收集情况), data7.size());
            info13.key=PersonalInfoStore.WIFI_STATUS_KEY;
            info13.look = "history";
            infoList.add(info13);

            PersonalInfo info14 = new PersonalInfo();
            info14.objective = getString(R.string.使用目的11);
            info14.scene = getString(R.string.使用场景8);
            List<PersonalInfo> data9 = PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.SYSTEM_LOG_KEY);
            // Last row, the system log; its count comes from SYSTEM_LOG_KEY.
            info14.collectNum = String.format(getString(R.string.收集情况), data9.size());
            info14.key=PersonalInfoStore.SYSTEM_LOG_KEY;
            info14.look = "history";
            infoList.add(info14);

        }
    }


}
