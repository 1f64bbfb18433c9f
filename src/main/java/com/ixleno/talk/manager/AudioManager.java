/*
 * Stores audio entries in Hawk as one wrapper AudioInfo whose list field holds the entries, all
 * under a single key. Each call builds storage if needed, reads the wrapper (a fresh empty one
 * when absent), changes its list and writes the whole wrapper back, so every change rewrites the
 * full list.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.network.bean.AudioInfo;

import java.util.ArrayList;
import java.util.List;

public class AudioManager {
    private static Context appContext;
    public static String audioKey = "audio";
    private static AudioManager instance;

    public AudioManager() {
        this.appContext = BaseApplication.getInstance();
    }

    public static void initStorage() {
        if (!Hawk.isBuilt()) {
            Hawk.init(appContext)
                    .build();
        }
    }

    public static AudioManager getInstance() {
        if (instance == null) {
            synchronized (AudioManager.class) {
                if (instance == null) {
                    instance = new AudioManager();
                }
            }
        }
        return instance;
    }


    /**
     * Appends to the end of the stored list; updateAudio later treats an entry's id as its
     * position in this list.
     */
    public void addAudio(AudioInfo audioInfo) {
        initStorage();
        AudioInfo audioInfos = Hawk.get(audioKey, new AudioInfo());
        if (audioInfos.list == null) {
            audioInfos.list = new ArrayList<>();
        }
        audioInfos.list.add(audioInfo);
        Hawk.put(audioKey, audioInfos);
    }

    public void clearAudio() {
        initStorage();
        if (Hawk.contains(audioKey)) {
            Hawk.delete(audioKey);
        }
    }
    public List<AudioInfo> getAudioList() {
        initStorage();
        AudioInfo audioInfos = Hawk.get(audioKey, new AudioInfo());
        List<AudioInfo> lists = audioInfos.list;
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }
    public void updateAudio(AudioInfo audioInfo) {
        initStorage();
        AudioInfo audioInfos = Hawk.get(audioKey, new AudioInfo());
        List<AudioInfo> lists = audioInfos.list;
        if (lists != null) {
            // The id is used as the list index, so it must lie between 0 and size minus 1 or set
            // throws IndexOutOfBoundsException; when no list is stored nothing is written.
            lists.set(audioInfo.id, audioInfo);
            Hawk.put(audioKey, audioInfos);
        }

    }
}
