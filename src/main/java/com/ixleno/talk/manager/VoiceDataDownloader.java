/*
 * A lazily created shared instance whose downloadVoice passes the URL, save path, file name and
 * callback straight to the inherited downloadFile. All download behavior comes from
 * BaseShareExportVoiceDataManage.
 */
package com.ixleno.talk.manager;

import com.ixleno.talk.utils.export.BaseShareExportVoiceDataManage;

/**
 * 
 * 音频下载
 *
 */
public class VoiceDataDownloader extends BaseShareExportVoiceDataManage {


    /**
     * volatile ensures the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VoiceDataDownloader instance;

    public static VoiceDataDownloader getInstance() {
        if(instance == null){
            synchronized (VoiceDataDownloader.class){
                if(instance == null)
                    instance = new VoiceDataDownloader();
            }
        }
        return instance;
    }
    public void downloadVoice(String url, String savePath,String name, OnCallBackTwoResult OnCallBackTwoResult) {
        downloadFile(url, savePath,name, OnCallBackTwoResult);
    }

}
