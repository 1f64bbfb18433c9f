// Stand-in for the stkouyu engine's per-recording settings.
package com.stkouyu.setting;

import com.stkouyu.CustomParam;

import java.util.ArrayList;

public class RecordSetting {
    public String coreType;
    public String refText = "";
    public String recordFilePath;
    public String recordName;
    public String audioType = "wav";
    public int audioSource = 1;

    public void setCoreType(String coreType) { this.coreType = coreType; }
    public void setRefText(String refText) { this.refText = refText == null ? "" : refText; }
    public void setRecordFilePath(String path) { recordFilePath = path; }
    public void setRecordName(String name) { recordName = name; }
    public void setAudioType(String type) { audioType = type; }
    public void setAudioSource(int source) { audioSource = source; }
    /**
     * These four setters keep nothing, so scores never reflect them; the real engine passes them
     * with its request.
     */
    public void setReadtypeDiagnosis(int value) { }
    public void setqType(int value) { }
    public void setNewParams(ArrayList<CustomParam> params) { }
    public void setNeedRequestParamsInResult(boolean value) { }
}
