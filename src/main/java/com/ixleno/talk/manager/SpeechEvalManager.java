/*
 * Wraps a speech-scoring engine and a few HTTP calls for a spoken chat practice screen, as a
 * singleton. initEngine starts the cloud engine; evaluateSentence and startSpeakEval then start
 * recordings whose scores arrive through OnRecorderListener, and cancelRecord and stopRecord end
 * them. Results from the engine and from the translate, voice and prompt requests all go to a
 * WebSocketListener, mostly through its onError method with a status code first. startSpeakEval
 * fills the shared currentInfo, hands it to onClose, then chains into translateEnToZh for the
 * recognized text.
 */
package com.ixleno.talk.manager;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.AudioFileHelper;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.network.bean.WebSocketInfo;
import com.ixleno.talk.ui.activity.home.ChatReportActivity;
import com.ixleno.talk.ui.dialog.EndingDialog;
import com.ixleno.talk.utils.CommonConfig;
import com.stkouyu.CustomParam;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnInitEngineListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SpeechEvalManager {
    public static final String secretKey = "YOUR_ENGINE_SECRET_KEY";
    public static final String appKey = "YOUR_ENGINE_APP_KEY";
    /**
     * Built anew by each startSpeakEval call and filled in its score callback; a second call
     * before the first score arrives replaces it.
     */
    WebSocketInfo currentInfo;
    /**
     * Reset to a new empty map on each startSpeakEval call.
     */
    HashMap<String, Boolean> flags;
    private static SpeechEvalManager instance;

    public SpeechEvalManager() {
    }

    public static SpeechEvalManager getInstance() {
        if (instance == null) {
            synchronized (SpeechEvalManager.class) {
                if (instance == null) {
                    instance = new SpeechEvalManager();
                }
            }
        }
        return instance;
    }

    public void cancelRecord() {
        SkEgnManager.getInstance(BaseApplication.getInstance()).cancel();
    }

    public void stopRecord() {
        SkEgnManager.getInstance(BaseApplication.getInstance()).stopRecord();
    }

    /**
     * Sends the text as an enTransZh command and reports the translation through listener.onError
     * with the caller's success code first; the listener is called only when the response carries
     * data.
     */
    public void translateEnToZh(String userMessage, int success, WebSocketListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("text", userMessage);
        String s = RequestParams.buildCommandJson("enTransZh", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), s);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().enTransZh(AppConfig.getAppName(), CommonParams.getSign(), body), new ApiCallback() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                Data data = (Data) responseBean.data;
                if (data != null) {
                    listener.onError(success, data.trans, "");
                }
            }

            @Override
            public void onDefeat(String statusCode, String msg) {

            }
        });

    }

    /**
     * Sends text and anchor as a voiceTranse command; a response with data yields the success code
     * and voiceurl, while failures, refusals and empty data all yield code -1 with empty strings.
     */
    public void voiceTranslate(String text, String anchor, int success, WebSocketListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("text", text);
        map.put("anchor", anchor);
        String s = RequestParams.buildCommandJson("voiceTranse", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), s);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().voiceTranse(AppConfig.getAppName(), CommonParams.getSign(), body), new ApiCallback() {
            @Override
            public void onDefeat(String statusCode, String msg) {
                listener.onError(-1, "", "");
            }

            @Override
            public void onFailure(String msg) {
                listener.onError(-1, "", "");
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                Data data = (Data) responseBean.data;
                if (data != null) {
                    listener.onError(success, data.voiceurl, "");
                } else {
                    listener.onError(-1, "", "");
                }
            }
        });
    }

    /**
     * Codes here are fixed: 0 with the answer and its translation on success, 1 with empty strings
     * on any failure or missing data.
     */
    public void requestTalkPrompts(String text, WebSocketListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("text", text);
        String s = RequestParams.buildCommandJson("talkPrompts", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), s);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().talkPrompts(AppConfig.getAppName(), CommonParams.getSign(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                Data data = (Data) responseBean.data;
                if (data != null) {
                    listener.onError(0, data.Answer, data.Translation);
                } else {
                    listener.onError(1, "", "");
                }

            }

            @Override
            public void onDefeat(String statusCode, String msg) {
                listener.onError(1, "", "");
            }

            @Override
            public void onFailure(String msg) {
                listener.onError(1, "", "");
            }
        });
    }


    /**
     * Registers an init listener whose callbacks do nothing, then starts the cloud engine with the
     * app keys and the current user's id.
     */
    public void initEngine(Activity activity) {
        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
        EngineSetting engineSetting = EngineSetting.getInstance(activity);
        engineSetting.setOnInitEngineListener(new OnInitEngineListener() {
            @Override
            public void onStartInitEngine() {
            }

            @Override
            public void onInitEngineSuccess() {
            }

            @Override
            public void onInitEngineFailed(String s) {

            }
        });
        // The cloud engine is initialised only while the engine reports no current type, so later
        // calls skip initialisation.
        if (SkEgnManager.getInstance(activity).getCurrentEngineType() == null) {
            SkEgnManager
                    .getInstance(activity)
                    .initCloudEngine(appKey, secretKey, userInfo.userid, engineSetting);
        }
    }

    /**
     * Either dialog choice disconnects the chat socket and finishes the activity; choice 1 also
     * opens the report screen with the request id first.
     */
    public void showReportDialog(final Activity activity, int sentenceCount, final String requestId) {
        final EndingDialog reportDialog = new EndingDialog(activity);
        reportDialog.setSentenceCount(sentenceCount);
        reportDialog.setListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(final int position) {
                ChatWebSocketManager.getInstance().disconnect();
                if (position == 1) {
                    Intent intent = new Intent(activity, ChatReportActivity.class);
                    intent.putExtra("requestId", requestId);
                    activity.startActivity(intent);
                }
                activity.finish();
            }
        });
        reportDialog.show();
    }

    /**
     * Scores reading of a fixed reference sentence: the recording is saved as WAV under fileName
     * in the record path, and the raw score JSON is also written to log2.txt in the temp path
     * before reaching the listener with code 0.
     */
    public void evaluateSentence(String text, String fileName, WebSocketListener listener) {
        RecordSetting recordSetting = new RecordSetting();
        recordSetting.setCoreType("sent.eval.promax");
        recordSetting.setRefText(text);
        recordSetting.setRecordFilePath(CommonConfig.getRecordPath());
        recordSetting.setRecordName(fileName);
        recordSetting.setAudioType("wav");
        recordSetting.setReadtypeDiagnosis(1);
        recordSetting.setqType(6);
        SkEgnManager.getInstance(BaseApplication.getInstance()).startRecord(recordSetting, new OnRecorderListener() {
            @Override
            public void onStart() {
                listener.onConnected();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStartRecordFail(String s) {

            }

            @Override
            public void onRecording(int i, int i1) {

            }

            @Override
            public void onTick(long l, double v) {

            }

            @Override
            public void onRecordEnd() {
            }

            @Override
            public void onScore(String s) {
                AudioFileHelper.writeFile(CommonConfig.getTmpPath() + "log2.txt", s, false);
                listener.onError(0, s, "");
            }
        });

    }

    /**
     * Only user role "1" starts a recording; for any other role a new currentInfo is built but
     * nothing else happens and the listener is never called.
     */
    public void startSpeakEval(String mUserRole, int success, String message, String identify, String requestId, WebSocketListener listener) {
        currentInfo = new WebSocketInfo();
        currentInfo.requestId = requestId;
        currentInfo.message = message;
        currentInfo.isSpeak = mUserRole;
        currentInfo.role = "user";
        flags = new HashMap<>();
        if (mUserRole.equals("1")) {
            ArrayList<CustomParam> customList = new ArrayList<>();
            customList.add(new CustomParam("model", "non_native"));
            RecordSetting recordSetting = new RecordSetting();
            recordSetting.setCoreType("speak.eval.pro");
            recordSetting.setRefText(message);
            recordSetting.setRecordFilePath(CommonConfig.getRecordPath());
            recordSetting.setRecordName(identify);
            recordSetting.setAudioType("wav");
            recordSetting.setAudioSource(1);
            recordSetting.setNewParams(customList);
            recordSetting.setNeedRequestParamsInResult(true);
            recordSetting.setqType(6);
            SkEgnManager.getInstance(BaseApplication.getInstance()).startRecord(recordSetting, new OnRecorderListener() {
                @Override
                public void onStart() {
                    listener.onConnected();
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onStartRecordFail(String s) {
                }

                @Override
                public void onRecording(int i, int i1) {

                }

                @Override
                public void onTick(long l, double v) {

                }

                @Override
                public void onRecordEnd() {
                }

                @Override
                public void onScore(String s) {
                    Gson gson = new Gson();
                    // The score JSON is parsed into Data, and the raw string is kept in stJson
                    // alongside the parsed fields.
                    Data data = gson.fromJson(s, Data.class);
                    currentInfo.stJson = s;
                    currentInfo.grammarStatus = "ok";
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder stringBuilder2 = new StringBuilder();
                    currentInfo.phonicList = new ArrayList<>();
                    // With no result the score is 0, message ends up empty and no translation is
                    // requested.
                    if (data.result != null) {
                        // Collect the recognized sentences and their grammar corrections
                        for (int i = 0; i < data.result.sentences.size(); i++) {
                            // Each sentence's details go into phonicList; stringBuilder collects
                            // the raw sentences and stringBuilder2 the corrected text, falling
                            // back to the raw sentence where there is no correction, each followed
                            // by a space.
                            currentInfo.phonicList.addAll(data.result.sentences.get(i).details);
                            stringBuilder.append(data.result.sentences.get(i).sentence + " ");
                            // A correction on any one sentence marks the whole turn as a grammar
                            // error.
                            if (!StringUtils.isEmpty(data.result.sentences.get(i).grammar.corrected)) {
                                currentInfo.grammarStatus = "error";
                                stringBuilder2.append(data.result.sentences.get(i).grammar.corrected + " ");
                            } else {
                                stringBuilder2.append(data.result.sentences.get(i).sentence + " ");
                            }
                        }
                        // Overall score is the average of pronunciation, fluency and vocabulary
                        int scoreSum = 0;
                        // The three scores arrive as strings and a non-integer string makes
                        // parseInt throw NumberFormatException; integer division drops the
                        // remainder. Example: 80, 70 and 65 sum to 215, and 215 / 3 gives 71.
                        scoreSum += Integer.parseInt(data.result.pronunciation) + Integer.parseInt(data.result.fluency) + Integer.parseInt(data.result.vocabulary);
                        currentInfo.pronunciation = scoreSum / 3 + "";
                    } else {
                        currentInfo.pronunciation = 0 + "";
                    }

                    // grammarRight carries the corrected text only when some sentence had a
                    // correction, so an empty value means no grammar issues.
                    if (currentInfo.grammarStatus.equals("ok")) {
                        currentInfo.grammarRight = "";
                    } else {
                        currentInfo.grammarRight = stringBuilder2.toString();
                    }

                    // message is replaced by the recognized text, which ends with a trailing
                    // space, instead of the reference text stored above.
                    currentInfo.message = stringBuilder.toString();
                    // onClose receives the finished turn before translation, so the translation
                    // arrives later through onError with the caller's success code.
                    listener.onClose(currentInfo);
                    if (!StringUtils.isEmpty(currentInfo.message)) {
                        SpeechEvalManager.this.translateEnToZh(currentInfo.message, success, listener);
                    }
                }
            });

        }
    }

}
