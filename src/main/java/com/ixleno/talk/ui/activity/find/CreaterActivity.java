/*
 * Builds a form screen from the CreaterInfo list passed in the Intent, adding one row per entry to
 * binding.container by its type code: multi-line input, single-line input, level picker or table
 * picker. Each row's listener writes its current value into inputValues at index order - 1, so the
 * order values must run from 1 to the list size. The level picker shares dictList, which
 * loadLevelOptions fills from a network dictionary request. The create button checks the click
 * rate, the login state and every slot, then hands the prompt number and the collected values to
 * ResultShowActivity.
 */
package com.ixleno.talk.ui.activity.find;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.ChatEventListener;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.CreaterBinding;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.CreaterInfo;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.dialog.LevelDialog;
import com.ixleno.talk.ui.dialog.TableDialog;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreaterActivity extends BaseActivity<CreaterBinding> implements View.OnClickListener {

    /**
     * One slot per CreaterInfo, indexed by order - 1. initView fills it with nulls after the rows
     * are built, and only the row listeners write into it later.
     */
    List<String> inputValues = new ArrayList<>();
    String title;
    String promptId;
    List<CreaterInfo> creaters;
    /**
     * Level options shared by every level row. It is swapped for the response list on success and
     * stays empty otherwise.
     */
    List<Datas> dictList = new ArrayList<>();


    //输入框条目
    private void addInputItem(CreaterInfo info) {
        // The view is inflated without a parent, so the XML root's layout params are dropped and
        // addView gives the row default ones.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_input, null);
        EditText inputEt = view.findViewById(R.id.m_input_et);
        TextView sizeTv = view.findViewById(R.id.m_size_tv);
        TextView clearTv = view.findViewById(R.id.m_clear_tv);
        inputEt.setHint(info.content);
        //输入限制
        if (!StringUtils.isEmpty(info.numLimit)) {
            sizeTv.setVisibility(View.VISIBLE);
            sizeTv.setText("0/" + info.numLimit);
            if (Integer.parseInt(info.numLimit) > 0)
                inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(info.numLimit))});     //限制字符
        } else {
            sizeTv.setVisibility(View.GONE);
        }
        //输入框是否有删除按钮
        if (!info.remove)
            clearTv.setVisibility(View.GONE);
        //是否显示字数
        if (!info.limitDisplay)
            sizeTv.setVisibility(View.GONE);
        //输入框高度
        if (!StringUtils.isEmpty(info.height))
            inputEt.setMinHeight(Utils.dip2px(CreaterActivity.this, Float.parseFloat(info.height)));
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(info.numLimit))
                    sizeTv.setText(inputEt.getText().toString().length() + "/" + info.numLimit);      //字数统计
                // Stores the full text on every change, not the delta, so the slot always mirrors
                // the field.
                inputValues.set(Integer.parseInt(info.order) - 1, inputEt.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Lets a field that can scroll inside itself keep vertical drags, then hands interception
        // back to the parent on finger-up. Returning false leaves normal EditText touch handling
        // in place.
        inputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果输入框可以内部滚动
                if (Utils.canVerticalScroll(inputEt)) {
                    // 请求父控件不要拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // 手指抬起时，允许父控件拦截
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which resets both the counter and the
                // slot to "".
                inputEt.setText("");
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        view.setTag("" + info.order);
        binding.container.addView(view);
    }

    //表格条目
    private void addTableItem(CreaterInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_table, null);
        LinearLayout layout = view.findViewById(R.id.m_root_ll);
        TextView nameTv = view.findViewById(R.id.m_name_tv);
        TextView tableTv = view.findViewById(R.id.m_table_tv);
        nameTv.setText(info.boxname);
        // Tapping the row hides the keyboard and opens a TableDialog built from info.content. The
        // chosen prompt is shown on the row and stored in the slot.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.closeSoftKeyBoard(CreaterActivity.this, binding.container);
                TableDialog tableDialog = new TableDialog(CreaterActivity.this);
                tableDialog.setName(info.boxname);
                tableDialog.setOptionsText(info.content);
                tableDialog.setListener(new ChatEventListener() {
                    @Override
                    public void onStart(String prompt) {
                        tableTv.setText(prompt);
                        inputValues.set(Integer.parseInt(info.order) - 1, prompt);
                    }
                });
                tableDialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        binding.container.addView(view);
    }

    //条形输入框
    private void addSingleInputItem(CreaterInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_input_single, null);
        EditText inputEt = view.findViewById(R.id.m_input_et);
        LinearLayout layout = view.findViewById(R.id.m_root_ll);
        TextView titleTv = view.findViewById(R.id.m_title_tv);
        titleTv.setText(info.boxname);
        inputEt.setHint(info.content);
        if (!StringUtils.isEmpty(info.height)) {
            // When a height is given, the root gets explicit params: full width, that height in
            // dp, and margins of 20dp left and right and 15dp top. This replaces whatever params
            // the row had.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, Float.parseFloat(info.height)));
            layoutParams.setMargins(Utils.dip2px(this, 20), Utils.dip2px(this, 15), Utils.dip2px(this, 20), 0);
            layout.setLayoutParams(layoutParams);
        }
        if (!StringUtils.isEmpty(info.numLimit) && Integer.parseInt(info.numLimit) > 0)
            inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.numLimit.length())});     //限制字符
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The slot is written before any clamping. A clamp calls setText, which fires this
                // method again and stores the clamped value.
                inputValues.set(Integer.parseInt(info.order) - 1, inputEt.getText().toString());
                if (!StringUtils.isEmpty(info.numLimit) && Integer.parseInt(info.numLimit) > 0) {
                    try {
                        // Treats the text as a number and clamps it to numLimit. For example, with
                        // a limit of "100", typing "150" replaces the text with "100", and the
                        // second pass does nothing because 100 is not greater. Text that is not a
                        // number throws, and the exception is caught and printed.
                        if (Integer.parseInt(s.toString()) > Integer.parseInt(info.numLimit)) {
                            inputEt.setText(Integer.parseInt(info.numLimit) + "");
                            inputEt.setSelection(inputEt.getText().length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.setTag("" + info.order);
        binding.container.addView(view);
    }

    //等级选择条目
    private void addLevelItem(CreaterInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_level, null);
        LinearLayout layout = view.findViewById(R.id.m_root_ll);
        TextView levelTv = view.findViewById(R.id.m_level_tv);

        // Starts the dictionary fetch as soon as the row is built, so the options are usually
        // ready by the first tap. When dictList is already filled, the call returns at once.
        loadLevelOptions();

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.closeSoftKeyBoard(CreaterActivity.this, binding.container);
                // If the fetch has not returned or has failed, the tap retries it and opens no
                // dialog. The user must tap again once data has arrived.
                if (dictList.isEmpty()) {
                    loadLevelOptions();
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                LevelDialog levelDialog = new LevelDialog(CreaterActivity.this);
                levelDialog.setData(dictList);
                levelDialog.setSelectedPosition(-1);
                levelDialog.setListener(new ItemsClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        levelTv.setText(dictList.get(position).dictValue);
                        // Stores the dictValue of the chosen entry, the same text shown on the
                        // row.
                        inputValues.set(Integer.parseInt(info.order) - 1, dictList.get(position).dictValue);
                    }
                });
                levelDialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        binding.container.addView(view);
    }

    /**
     * Fetches the "level_code" dictionary unless dictList already holds it. A tap on the level row
     * calls it again while the list is still empty.
     */
    private void loadLevelOptions() {
        if (dictList.size() > 0) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", "level_code");
        // The body is a JSON command named "getDictList" whose parameters ask for the "level_code"
        // dictionary.
        String json = RequestParams.buildCommandJson("getDictList", params);
        //构造RequestBody体
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        NetworkRequests.loadDatasList(SpeakHttpManager.getApiService().getDictList(AppConfig.getTalkAppName(), CommonParams.getCommonParams(), body),
                new ApiCallback() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // Replaces the reference rather than adding to it. On defeat or failure
                        // dictList stays empty, and the next tap on the row fetches again.
                        dictList = (List<Datas>) responseBean.data;
                    }

                    @Override
                    public void onDefeat(String code, String message) {
                        showToast(message);
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }
                });
    }

    @Override
    protected View createContentView() {
        binding = CreaterBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        this.title = getIntent().getStringExtra("title");
        promptId = getIntent().getStringExtra("promptId");
        // creaters must be present in the Intent, because the loop below dereferences it without a
        // check.
        creaters = (List<CreaterInfo>) getIntent().getSerializableExtra("creaters");
        ImmersionBar.with(this)
                .titleBar(binding.titleBar.titleLayout)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        binding.titleBar.titleText.setText(title);
        binding.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD); // 设置为加粗
        binding.titleBar.rightTv.setText("历史记录");
        // Type codes "1" to "4" pick the row kind. Any other code adds no row but still counts
        // toward the size of inputValues, so its slot keeps null.
        for (int i = 0; i < creaters.size(); i++)
            if (creaters.get(i).type.equals("1"))
                addInputItem(creaters.get(i));
            else if (creaters.get(i).type.equals("2"))
                addSingleInputItem(creaters.get(i));
            else if (creaters.get(i).type.equals("3"))
                addLevelItem(creaters.get(i));
            else if (creaters.get(i).type.equals("4"))
                addTableItem(creaters.get(i));
        // Fills inputValues with one null per entry. This runs after the rows are built, and that
        // is enough because listeners only write on later user input.
        inputValues.addAll(Arrays.asList(new String[creaters.size()]));            //初始化创建所有输入框的长度集合
        binding.titleBar.backButton.setOnClickListener(this);
        binding.titleBar.rightTv.setOnClickListener(this);
        binding.createBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.m_back_iv) {
            finish();
        } else if (id == R.id.m_right_tv) {
            startActivity(new Intent(this, HistoryRecordAcitivity.class));
        } else if (id == R.id.m_create_tv) {
            // A second tap on create within 500 ms is ignored. Each early return reports the click
            // to GravityEngineAutoTrackHelper itself, because the call at the end of the method is
            // skipped.
            if (Utils.isFastDoubleClick(500)) {
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            if (!UserInfoStore.getInstance().isLoggedIn()) {
                Utils.goLogin(this);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                return;
            }
            // Stops at the first slot that fails either check and shows a toast. A row left
            // untouched still holds its initial null.
            for (int i = 0; i < inputValues.size(); i++)
                if (StringUtils.isEmpty(inputValues.get(i)) || !StringUtils.isValid(inputValues.get(i))) {
                    showToast("存在输入项为空!");
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
            HashMap<String, Object> params = new HashMap<>();
            // promptId must parse as an integer, or this throws. The values list goes in as the
            // "parameters" array, in order, and the map travels to ResultShowActivity as a
            // Serializable extra.
            params.put("promptNo", Integer.parseInt(promptId));
            params.put("parameters", inputValues);
            Intent intent = new Intent(this, ResultShowActivity.class);
            intent.putExtra("promptId", promptId);
            intent.putExtra("model", title);
            intent.putExtra("params", params);
            startActivity(intent);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }
}
