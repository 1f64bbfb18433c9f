/*
 * Audio record with file details, state and original and translated text; list nests further
 * records.
 */
package com.ixleno.talk.network.bean;

import java.util.List;

public class AudioInfo {
    public String filePath;
    public long duration;
    public String fileSize;

    public String state;
    public String fileName;
    public String time;
    public String originalTxt;
    public String transTxt;
    public int id;

    public List<AudioInfo> list;
}
