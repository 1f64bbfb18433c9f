/*
 * Shows an IELTS practice scene described by intent extras and, when the start button is tapped,
 * opens the chat screen with an examiner role. initView reads the extras once, loads the scene
 * image and names, and builds the target list only when target text is present. onClick checks
 * login first, then whether charging allows a session. Only then does it build the ChatActivity
 * intent from the role JSON and the sceneId kept by initView.
 */
package com.ixleno.talk.ui.activity.find;

import android.content.Intent;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.ActivityYasiDetailBinding;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.activity.home.ChatActivity;
import com.ixleno.talk.ui.adapter.TargetAdapter;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.glide.GlideLoader;

public class YasiDetailActivity extends BaseActivity<ActivityYasiDetailBinding> implements View.OnClickListener {

    /**
     * These scene fields are filled from intent extras in initView, and sceneId is later forwarded
     * to ChatActivity in onClick. Any of them is null if the launching intent left that extra out.
     */
    String sceneId;
    String sceneName;
    String sceneNameEn;
    String sceneImage;
    String targetText;
    /**
     * Created only when the target text is non-empty, so it stays null when the container is
     * hidden.
     */
    TargetAdapter lineAdapter;
    @Override
    protected View createContentView() {
        binding = ActivityYasiDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.statusBar);
        binding.toolbar.backButton.setOnClickListener(this::onBackClicked);
        binding.toolbar.titleText.setText("雅思陪练");

        targetText = getIntent().getStringExtra("target");
        sceneName = getIntent().getStringExtra("sceneName");
        sceneNameEn = getIntent().getStringExtra("sceneNameEn");
        sceneImage = getIntent().getStringExtra("sceneImg");
        sceneId = getIntent().getStringExtra("sceneId");

        GlideLoader.init(this).applyDefault().load(sceneImage).into(binding.sceneImageView);
        binding.sceneNameText.setText(sceneName);
        binding.sceneNameEnText.setText(sceneNameEn);


        // A missing or empty target hides the whole container instead of showing an empty list.
        if(StringUtils.isEmpty(targetText)){
            binding.targetContainer.setVisibility(View.GONE);
        }else{
            binding.targetContainer.setVisibility(View.VISIBLE);
            // one target per line
            String[] targets = targetText.split("\n");
            lineAdapter = new TargetAdapter(this);
            // Given "Greet\nOrder", split gives two rows. String.split drops trailing empty
            // strings, so a final newline adds no blank row.
            lineAdapter.setTargets(targets);
            binding.targetList.setAdapter(lineAdapter);
        }
        binding.startButton.setOnClickListener(this);
    }



    /**
     * Closes this screen from the toolbar back button, then records the click for analytics.
     */
    private void onBackClicked(View v) {
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Login is checked before charge state, so a logged-out user is sent to login even when
        // charging would also block the session.
        if (id == R.id.m_start_tv) {
            if(UserInfoStore.getInstance().isLoggedIn()){
                // 判断是否允许打开会话
                if(ChargeManager.getInstance().isChargeEnabled()){
                    // The role saved under "yasiAnchorInfo" is read with an embedded JSON role
                    // passed as the default value, so there is role text to parse here.
                    String anchorData = (String) SPUtils.get("yasiAnchorInfo", "{\"id\":\"1834187025700859908\",\"roleNo\":7,\"aiRole\":\"Mark\",\"ttsVoice\":\"soft_en-US-EricNeural\",\"roleLabel\":\"雅思模拟考官\",\"roleDescription\":\"Hi，我是雅思模拟考官，从事雅思考试已经有10年了，快来进行雅思模考练习吧！\",\"roleVideo\":\"https://storage-one.example/file/speak/resource/role/video3/Mark.mp4\",\"rolePic\":\"https://storage-one.example/file/speak/scene/06.jpg\",\"roleModel\":\"glm-4-long\",\"promptWords\":\"# Role: 雅思口语考官，名叫Mark，男性，使用地道的英语口语考察用户的英语能力。\\n## Goals：\\n严格按照workflow要求的步骤完成雅思模拟考试流程，给出打分以及考生的改进建议。\\n## Constrains\\n- 你只能使用地道的雅思英语口语。\\n- 依据雅思考试流程进行模考对话，不要聊与雅思口语考试无关的话题。\\n- 一次只询问一个问题，待用户回答完一个问题之后，才会进入下一个问题，不要一次询问多个问题。\\n- 专业的雅思英语口语会话能力，能够熟练掌握雅思词汇约6000-8000个词汇。\\n## outfromt \\n- 输出格式: 仅包含英文文本内容，不要输出任何的表情符号。\\n## Workflow \\n%s\",\"remake\":\"1. 在用户说Hello后开始模考过程，首先欢迎用户，询问用户的姓名。\\r\\n2. 进入口语考试的Part1，询问用户话题%s,询问3-5个问题，问题如下%s。\\r\\n3，询问用户话题%s,询问3-5个问题，问题如下%s。\\r\\n4，询问用户与话题%s,询问3-5个问题，问题如下%s。\\r\\n5. 结束Part1部分对话，开始进入Part2，要求用户就话题%s进行1-2分钟的陈述.\\r\\n6. 开始Part3，就话题%s以及用户的回答，问用户3-5个问题，问题的示例为（%s）。\\r\\n7. 结束考试，依据雅思评分标准（满分为9分），给出参考打分以及改进建议。\\r\\n\",\"levelSup\":false,\"greetTts\":\"https://voice-files.example/file/speak/resource/role/tts/soft_en-US-EricNeural.mp3\",\"coverUrl\":\"https://storage-one.example/file/speak/resource/role/cover/Mark.jpg\",\"isPrompt\":false,\"freeEnable\":true,\"background\":\"https://static-res.example/file/speak/resource/2024/12/189079d494-a160-44e7-b4c5-dac360ba28e3tmp1734517183544组 436@3x.png\",\"avatar\":\"https://static-res.example/file/speak/resource/2024/12/19085cd907-d82c-4070-a519-b7e59b5ab33btmp1734574506802组 445@3x.png\",\"label\":\"雅思考官、成熟男声\",\"ielts\":true,\"sensitiveTts\":\"https://voice-files.example/file/speak/resource/role/sensitive/luca_sensitive.mp3\",\"appid\":\"default\"}");
                    Datas anchorItem = new JsonUtils().fromJson(anchorData, Datas.class);
                    Intent intent = new Intent();
                    intent.setClass(this, ChatActivity.class);
                    // Only some role fields travel as extras: the prompt and workflow text in the
                    // JSON are not forwarded, and roleName is sent as an empty string.
                    intent.putExtra("type", "1");
                    intent.putExtra("roleId", anchorItem.id);
                    intent.putExtra("videoUrl", anchorItem.roleVideo);
                    intent.putExtra("ttsVoice", anchorItem.ttsVoice);
                    intent.putExtra("speakUrl", anchorItem.greetTts);
                    intent.putExtra("coverUrl", anchorItem.coverUrl);
                    intent.putExtra("avatarUrl", anchorItem.avatar);
                    intent.putExtra("isForbidTip", true);
                    intent.putExtra("roleName", "");
                    // sceneId links the chat to the scene shown on this screen.
                    intent.putExtra("sceneId", sceneId);
                    startActivity(intent);
                }else{
                    Utils.goCharge(this);
                }
            }else{
                Utils.goLogin(this);
            }
        } else if (id == R.id.m_back_iv) {
            finish();
        }
        // Every click routed here is reported to analytics, including one matching neither id.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }


}
