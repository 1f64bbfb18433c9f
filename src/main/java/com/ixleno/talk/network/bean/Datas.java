/*
 * Serializable item reused for word entries, dictionaries, scenes and AI roles, so each use fills
 * only its own subset. Most values are strings; freeEnable and collected are the only booleans.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;
import java.util.List;

public class Datas implements Serializable {

    public String avatar;

    public String dictValue;
    public String explanation;
    public String id;
    public String word;

    public String sceneType;
    public String coverUrl;
    public String translator;
    public String target;
    public String typeName;


    public String dictName;
    public String wordNum;

    public boolean freeEnable;
    public String studyStatus;

    public String sampleUrl;
    /**
     * Nested items of the same type, forming a tree of any depth.
     */
    public List<Datas> children;

    //角色
    public String roleNo;
    /**
     * These role fields cover the model, TTS voice and greeting, image, label, video and prompt
     * text for one role.
     */
    public String roleType;
    public String roleModel;
    public String stJson;
    public String ttsVoice;
    public String greetTts;
    public String sceneImg;
    public String roleLabel;
    public String aiRole;
    public String roleDescription; //角色详情描述
    public String roleVideo; //角色视频地址
    public String promptWords; //ai提示词
    public String remake;

    public String sceneDescription;
    public String sceneName;
    public String sceneNameEn;
    public String aiPromptWords;
    public String wordNo;
    public String sentWords;
    public String sentence; //例句
    public String ukPronunciation; // 音标
    public String voiceUrl; // 发音链接
    public boolean collected;
}
