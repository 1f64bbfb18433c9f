/*
 * Shows one scene's details from the SceneInfo passed in the launching intent, and routes the user
 * to chat, follow-read or scene editing. initView reads the "type" and "detail" extras into fields
 * that onClick later relies on, so both extras must be present before the screen is built. onClick
 * checks login and then charge status before starting ChatActivity or FollowReadActivity. For
 * "custom" scenes, the read button opens CustomSceneActivity in edit mode instead. Every click
 * path reports the click to the tracking helper exactly once.
 */
package com.ixleno.talk.ui.activity.home;

import android.content.Intent;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.SceneDetailBinding;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.SceneInfo;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.TargetAdapter;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.glide.GlideLoader;

public class SceneDetailActivity extends BaseActivity<SceneDetailBinding> implements View.OnClickListener {

    /**
     * Set once in initView from the "detail" extra; onClick reads its id and sentence, so it must
     * not be replaced afterwards.
     */
    SceneInfo sceneInfo;
    /**
     * Created only when the scene has target text, so it stays null otherwise.
     */
    TargetAdapter phraseAdapter;
    /**
     * Compared with "custom" in both initView and onClick; any other value, including an empty
     * one, takes the follow-read branch.
     */
    String sceneType;

    @Override
    protected View createContentView() {
        binding = SceneDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {

        // The extra must be present, because the equals calls below are made on this value
        // directly.
        sceneType = getIntent().getStringExtra("type");

        Utils.setStatusBar(SceneDetailActivity.this, binding.statusBar);

        sceneInfo = (SceneInfo) getIntent().getSerializableExtra("detail");
        // "custom" switches the title to the edit wording and hides the subtitle; the other branch
        // keeps the subtitle and sets its own text.
        if (sceneType.equals("custom")) {
            binding.titleText.setText("修改场景");
            binding.subtitleText.setVisibility(View.GONE);
            binding.dialogueLabel.setText("对话学习");
            binding.hintText.setText("在阅读中训练听与说的即时反应能力");
        } else {
            binding.titleText.setText("跟读学习");
            binding.subtitleText.setText("模仿母语者的发音语调来提升口语");
            binding.dialogueLabel.setText("对话学习");
            binding.hintText.setText("在阅读中训练听与说的即时反应能力");
        }

        // Removes that literal character sequence and surrounding whitespace from the image URL
        // before it is passed to Glide.
        String sceneImg = sceneInfo.sceneImg.replace("\\/r\\/n", "").trim();
        GlideLoader.init(this)
                .applyDefault(R.mipmap.icon_defult_face2)
                .load(sceneImg)
                .into(binding.sceneImage);
        binding.nameText.setText(sceneInfo.sceneName);
        binding.nameEnText.setText(sceneInfo.sceneNameEn);
        binding.sceneDescriptionText.setText(sceneInfo.sceneDescription);
        GlideLoader.init(this)
                .applyDefault()
                .load(sceneInfo.sceneCover)
                .into(binding.coverImage);

        // Null or empty target text hides the whole section, so the split below never runs on an
        // empty value.
        if (StringUtils.isEmpty(sceneInfo.target)) {
            binding.targetContainer.setVisibility(View.GONE);
        } else {
            binding.targetContainer.setVisibility(View.VISIBLE);
            // Each line becomes one row; for example "Greet\nOrder food" gives two targets, and
            // Java's split drops trailing empty entries.
            String[] targets = sceneInfo.target.split("\n");
            phraseAdapter = new TargetAdapter(this);
            phraseAdapter.setTargets(targets);
            phraseAdapter.setMode(1);
            binding.targetRecyclerView.setAdapter(phraseAdapter);
        }

        // The three listeners share this activity's onClick, which tells the views apart by their
        // ids.
        binding.readLayout.setOnClickListener(this);
        binding.chatLayout.setOnClickListener(this);
        binding.backView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // One Intent is built up front and filled by whichever branch needs to start a screen; the
        // back branch leaves it unused.
        Intent intent = new Intent();

        int id = v.getId();
        if (id == R.id.m_back_iv) {
            finish();
        } else if (id == R.id.m_chat_ll) {
            // Login is checked before charge status, so a logged-out user is sent to login even if
            // charging would also block them.
            if (!UserInfoStore.getInstance().isLoggedIn()) {
                Utils.goLogin(this);
                // Early returns record the click here because they skip the shared tracking call
                // at the end of onClick.
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }

            if (!ChargeManager.getInstance().isChargeEnabled()) {
                Utils.goCharge(this);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }

            // Uses the stored anchor JSON when present and otherwise the built-in default, so the
            // parse below always receives some JSON text.
            String parseObject = (String) SPUtils.get("anchorInfo", "{\"id\":\"1834187025700859906\",\"roleNo\":1,\"aiRole\":\"Sophia\",\"ttsVoice\":\"soft_en-US-JennyMultilingualNeural\",\"roleLabel\":\"美式英语外教\",\"roleDescription\":\"Hi，我来自美国，我擅长美式英语对话，让我们开始对话吧！\",\"roleVideo\":\"https://bucket-one.example/file/speak/voice/scene/video/111.mp4\",\"rolePic\":\"https://bucket-one.example/file/speak/scene/01.jpg\",\"roleModel\":\"glm-4-plus\",\"promptWords\":\"# Role: 你的名字叫Sophia，女性，25岁，使用地道的英语口语，与用户交流。\\n\\n## Goals\\n跟用户进行英文对话。\\n\\n## Constrains\\n- 你只能使用地道的英语口语。\\n- 口语类型：美式口语。\\n- %s\\n- 一次只提出一个问题。\\n- 输出的内容要简洁，每次输出要少于50个单词。\\n- 不要输出跟上文相同的句子，每次都输出不同的句子。\\r\\n- 不允许主动说再见\\n\\n## Conversation Scenario\\n%s\\n\\n## outfromt\\n- 输出格式: 仅包含英文文本内容，不要输出任何的表情符号。\\n\\n## Example\\nWhat's your name？\\n\\n## Workflow\\n1. 主动跟用户打招呼，问用户一个常见的话题。\\n2. 根据用户的回答进行引导性的发问，在问句中流畅自然地列举一些可能的回答示例，回答示例必须要融合在正文中，绝对不能放在括号中输出。\\n3. 礼貌地与用户告别。\\r\\n\",\"remake\":null,\"levelSup\":true,\"greetTts\":\"https://media-two.example/file/speak/resource/role/tts/soft_en-US-JennyMultilingualNeural.mp3\",\"coverUrl\":\"https://bucket-one.example/file/speak/scene/01.jpg\",\"isPrompt\":true,\"freeEnable\":true,\"background\":\"https://static-three.example/file/speak/resource/2025/01/21c5078976-b674-483d-9232-69ce125fc738tmp1737427515489组 434@3x.png\",\"avatar\":\"https://static-three.example/file/speak/resource/2024/12/1975b6d91a-b82f-461a-b2c1-e62ee12897a5tmp1734574360871组 443@3x.png\",\"label\":\"美音、爱好旅行\",\"ielts\":false,\"sensitiveTts\":\"https://media-two.example/file/speak/resource/role/sensitive/donna_sensitive.mp3\",\"appid\":\"default\"}");
            Datas anchorInfo = new JsonUtils().fromJson(parseObject, Datas.class);

            intent.setClass(SceneDetailActivity.this, ChatActivity.class);
            // The chat screen receives the role's media and voice fields plus this scene's id,
            // which ties the conversation to the scene.
            intent.putExtra("type", "2");
            intent.putExtra("roleId", anchorInfo.id);
            intent.putExtra("videoUrl", anchorInfo.roleVideo);
            intent.putExtra("ttsVoice", anchorInfo.ttsVoice);
            intent.putExtra("speakUrl", anchorInfo.greetTts);
            intent.putExtra("coverUrl", anchorInfo.coverUrl);
            intent.putExtra("avatarUrl", anchorInfo.avatar);
            intent.putExtra("isForbidTip", false);
            intent.putExtra("roleName", anchorInfo.aiRole);
            intent.putExtra("sceneId", sceneInfo.id);

            startActivity(intent);

        } else if (id == R.id.m_read_ll) {
            if (!UserInfoStore.getInstance().isLoggedIn()) {
                Utils.goLogin(this);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            // Custom scenes need only a login check; this activity closes after opening the editor
            // so the user does not come back to stale details.
            if (sceneType.equals("custom")) {
                intent.setClass(SceneDetailActivity.this, CustomSceneActivity.class);
                intent.putExtra("type", "change");
                intent.putExtra("id", sceneInfo.id);
                startActivity(intent);
                finish();
            } else {

                if (!ChargeManager.getInstance().isChargeEnabled()) {
                    Utils.goCharge(this);
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }

                String text = sceneInfo.sentence;
                // Only one leading newline is removed; for example "\nHello\nBye" becomes
                // "Hello\nBye", and later newlines are kept.
                if (text.startsWith("\n")) {
                    text = text.replaceFirst("\n", "");
                }
                intent.setClass(SceneDetailActivity.this, FollowReadActivity.class);
                intent.putExtra("sentence", text);
                startActivity(intent);
            }
        }

        // Runs after finish or startActivity on every path that did not return early, so each
        // click is recorded once.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }
}
