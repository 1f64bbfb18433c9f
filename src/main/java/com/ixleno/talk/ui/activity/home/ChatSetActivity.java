/*
 * Shows and saves the chat settings: reply voice speed, chat text size, a blind-mode switch and,
 * unless the intent's "type" extra is "1", the chosen anchor. initView reads each value from
 * SPUtils with a default, attaches the listeners, then paints the current selections. Every later
 * change is written back to SPUtils at once, so the screen has no separate save step. Speed and
 * text size each keep an index for the highlighted button plus the value itself, and the two
 * update helpers both repaint and persist. On destroy it posts a "refresh" event on RxBus so
 * listening screens can pick up the new settings.
 */
package com.ixleno.talk.ui.activity.home;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.util.JsonUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.ChatSetBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.dialog.AnchorChoiceDialog;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.glide.GlideLoader;
import com.suke.widget.SwitchButton;

public class ChatSetActivity extends BaseActivity<ChatSetBinding> implements View.OnClickListener {


    /**
     * Value of the "type" intent extra; "1" hides the anchor row, anything else shows it.
     */
    String type;
    Datas anchorInfo;

    /**
     * Selected speed button, 0 (slowest) to 4 (fastest); the default 2 pairs with rate 1.0.
     */
    int speedIndex;
    /**
     * Selected text size tab, numbered 1 to 3 rather than from 0; pairs with chatTextSize 14, 16
     * or 18.
     */
    int chatSizeIndex;
    int chatTextSize;
    boolean isBlind;
    /**
     * Speech rate saved alongside speedIndex; this screen only sets 0.6, 0.8, 1.0, 1.2 or 1.4.
     */
    float anchorSpeed;

    @Override
    protected View createContentView() {
        binding = ChatSetBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // The title bar is made transparent before the status bar is adjusted for it.
        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.titleLayout);

        binding.titleBar.titleText.setText("设置");
        binding.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);

        type = getIntent().getStringExtra("type");
        if (type.equals("1")) {
            //隐藏主播选择
            binding.anchorLayout.setVisibility(View.GONE);

        } else {
            binding.anchorLayout.setVisibility(View.VISIBLE);
        }

        // Each setting falls back to a default when nothing is stored. The defaults (rate 1.0 at
        // index 2, size 14 at index 1) match the normal speed button and the small size tab in
        // onClick, so a first visit highlights those two.
        isBlind = (boolean) SPUtils.get("isBlind", false);
        anchorSpeed = (float) SPUtils.get("anchorSpeed", 1.0f);
        speedIndex = (int) SPUtils.get("speedIndex", 2);
        chatTextSize = (int) SPUtils.get("chatTextSize", 14);
        chatSizeIndex = (int) SPUtils.get("chatSizeIndex", 1);

        //主播信息
        String anchor = (String) SPUtils.get("anchorInfo", "{\"id\":\"1834187025700859906\",\"roleNo\":1,\"aiRole\":\"Sophia\",\"ttsVoice\":\"soft_en-US-JennyMultilingualNeural\",\"roleLabel\":\"美式英语外教\",\"roleDescription\":\"Hi，我来自美国，我擅长美式英语对话，让我们开始对话吧！\",\"roleVideo\":\"https://media.example/file/speak/voice/scene/video/111.mp4\",\"rolePic\":\"https://media.example/file/speak/scene/01.jpg\",\"roleModel\":\"glm-4-plus\",\"promptWords\":\"# Role: 你的名字叫Sophia，女性，25岁，使用地道的英语口语，与用户交流。\\n\\n## Goals\\n跟用户进行英文对话。\\n\\n## Constrains\\n- 你只能使用地道的英语口语。\\n- 口语类型：美式口语。\\n- %s\\n- 一次只提出一个问题。\\n- 输出的内容要简洁，每次输出要少于50个单词。\\n- 不要输出跟上文相同的句子，每次都输出不同的句子。\\r\\n- 不允许主动说再见\\n\\n## Conversation Scenario\\n%s\\n\\n## outfromt\\n- 输出格式: 仅包含英文文本内容，不要输出任何的表情符号。\\n\\n## Example\\nWhat's your name？\\n\\n## Workflow\\n1. 主动跟用户打招呼，问用户一个常见的话题。\\n2. 根据用户的回答进行引导性的发问，在问句中流畅自然地列举一些可能的回答示例，回答示例必须要融合在正文中，绝对不能放在括号中输出。\\n3. 礼貌地与用户告别。\\r\\n\",\"remake\":null,\"levelSup\":true,\"greetTts\":\"https://audio.example/file/speak/resource/role/tts/soft_en-US-JennyMultilingualNeural.mp3\",\"coverUrl\":\"https://media.example/file/speak/scene/01.jpg\",\"isPrompt\":true,\"freeEnable\":true,\"background\":\"https://assets.example/file/speak/resource/2025/01/21c5078976-b674-483d-9232-69ce125fc738tmp1737427515489组 434@3x.png\",\"avatar\":\"https://assets.example/file/speak/resource/2024/12/1975b6d91a-b82f-461a-b2c1-e62ee12897a5tmp1734574360871组 443@3x.png\",\"label\":\"美音、爱好旅行\",\"ielts\":false,\"sensitiveTts\":\"https://audio.example/file/speak/resource/role/sensitive/donna_sensitive.mp3\",\"appid\":\"default\"}");
        //主播智能体
        anchorInfo = new JsonUtils().fromJson(anchor, Datas.class);

        // anchorInfo comes from the stored JSON, or from the built-in default anchor JSON when
        // none is saved; it fills the name and the round cover image.
        binding.anchorName.setText(anchorInfo.aiRole);
        GlideLoader.init(this).applyDefault("circle").load(anchorInfo.coverUrl).into(binding.avatarImage);

        // Each toggle writes straight to SPUtils, so blind mode is saved without leaving the
        // screen.
        binding.blindSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isBlind = isChecked;
                SPUtils.put("isBlind", isChecked);
            }
        });


        binding.titleBar.backButton.setOnClickListener(this);
        binding.speedSlowlyBtn.setOnClickListener(this);
        binding.speedSlowBtn.setOnClickListener(this);
        binding.speedNormalBtn.setOnClickListener(this);
        binding.speedQuickBtn.setOnClickListener(this);
        binding.speedFastBtn.setOnClickListener(this);
        binding.tabOne.setOnClickListener(this);
        binding.tabTwo.setOnClickListener(this);
        binding.tabThree.setOnClickListener(this);
        binding.anchorLayout.setOnClickListener(this);

        // The stored state is applied after the listener is attached, so if the switch reports
        // this change the listener only rewrites the same value.
        binding.blindSwitch.setChecked(isBlind);

        // Besides repainting, these helpers store their arguments again, rewriting the values just
        // read.
        updateSpeedUi(speedIndex, anchorSpeed);
        updateChatSizeUi(chatSizeIndex, chatTextSize);
    }

    @Override
    public void onClick(View v) {
        // Speed buttons step the rate by 0.2 per index, e.g. index 3 gives 1.2. Size tabs map 1, 2
        // and 3 to 14, 16 and 18 sp.
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_anchor_ll:
                //主播选择
                AnchorChoiceDialog anchorChoiceDialog = new AnchorChoiceDialog(this);
                anchorChoiceDialog.setListener(new AnchorChoiceDialog.OnAnchorSelectedListener() {
                    @Override
                    public void onAnchorSelected(Datas data) {
                        anchorInfo = data;
                        binding.anchorName.setText(data.aiRole);
                        GlideLoader.init(ChatSetActivity.this).applyDefault("circle").load(anchorInfo.coverUrl).into(binding.avatarImage);
                        SPUtils.put("anchorInfo", JsonUtils.toJson(anchorInfo));
                    }
                });
                anchorChoiceDialog.show();
                break;
            case R.id.m_slowly_tv://很慢
                speedIndex = 0;
                updateSpeedUi(0, 0.6f);
                break;
            case R.id.m_slow_tv://慢
                speedIndex = 1;
                updateSpeedUi(1, 0.8f);
                break;
            case R.id.m_normal_tv://正常
                speedIndex = 2;
                updateSpeedUi(2, 1f);
                break;
            case R.id.m_quick_tv://快
                speedIndex = 3;
                updateSpeedUi(3, 1.2f);
                break;
            case R.id.m_fast_tv://很快
                speedIndex = 4;
                updateSpeedUi(4, 1.4f);
                break;
            case R.id.m_small_tv://小
                chatSizeIndex = 1;
                updateChatSizeUi(1, 14);
                break;
            case R.id.m_center_tv://中
                chatSizeIndex = 2;
                updateChatSizeUi(2, 16);
                break;
            case R.id.m_big_tv://大
                chatSizeIndex = 3;
                updateChatSizeUi(3, 18);
                break;
        }

        // Runs after the switch for every click, including back.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * 聊天字体
     */
    private void updateChatSizeUi(int index, int size) {
        // Exactly one tab is highlighted, the one whose number equals index; an index outside 1 to
        // 3 leaves all three light.
        binding.tabOne.setBackgroundResource(index == 1 ? R.drawable.circle_theme : R.drawable.circle_light);
        binding.tabTwo.setBackgroundResource(index == 2 ? R.drawable.circle_theme : R.drawable.circle_light);
        binding.tabThree.setBackgroundResource(index == 3 ? R.drawable.circle_theme : R.drawable.circle_light);

        binding.tabOne.setTextColor(ContextCompat.getColor(this, index == 1 ? R.color.white : R.color.title_color));
        binding.tabTwo.setTextColor(ContextCompat.getColor(this, index == 2 ? R.color.white : R.color.title_color));
        binding.tabThree.setTextColor(ContextCompat.getColor(this, index == 3 ? R.color.white : R.color.title_color));

        // Both preview lines take the new size, so the effect shows right away.
        binding.previewText.setTextSize(size);
        binding.previewSubText.setTextSize(size);

        // Index and size are saved together, so the next visit restores a matching tab and size.
        SPUtils.put("chatSizeIndex", index);
        SPUtils.put("chatTextSize", size);

    }

    /**
     * 语音回复速度
     */
    private void updateSpeedUi(int index, float speed) {
        // Each button is highlighted only when index equals its position; an index outside 0 to 4
        // leaves all five unhighlighted.
        binding.speedSlowlyBtn.setContentColor(ContextCompat.getColor(this, index == 0 ? R.color.white : R.color.title_color));
        binding.speedSlowlyBtn.setBgColor(ContextCompat.getColor(this, index == 0 ? R.color.theme_color : R.color.speed_color));

        binding.speedSlowBtn.setContentColor(ContextCompat.getColor(this, index == 1 ? R.color.white : R.color.title_color));
        binding.speedSlowBtn.setBgColor(ContextCompat.getColor(this, index == 1 ? R.color.theme_color : R.color.speed_color));

        binding.speedNormalBtn.setContentColor(ContextCompat.getColor(this, index == 2 ? R.color.white : R.color.title_color));
        binding.speedNormalBtn.setBgColor(ContextCompat.getColor(this, index == 2 ? R.color.theme_color : R.color.speed_color));

        binding.speedQuickBtn.setContentColor(ContextCompat.getColor(this, index == 3 ? R.color.white : R.color.title_color));
        binding.speedQuickBtn.setBgColor(ContextCompat.getColor(this, index == 3 ? R.color.theme_color : R.color.speed_color));

        binding.speedFastBtn.setContentColor(ContextCompat.getColor(this, index == 4 ? R.color.white : R.color.title_color));
        binding.speedFastBtn.setBgColor(ContextCompat.getColor(this, index == 4 ? R.color.theme_color : R.color.speed_color));

        // Only the rate and index are saved here; the caller sets the speedIndex field itself.
        SPUtils.put("anchorSpeed", speed);
        SPUtils.put("speedIndex", index);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sent on the "refresh" tag with the "refresh_chat_set" payload after the base teardown,
        // so subscribers learn that settings may have changed.
        RxBus.get().post("refresh", new CouponEntry("refresh_chat_set"));
    }
}
