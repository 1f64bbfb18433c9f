/*
 * Speech evaluation result with overall and per-aspect scores as strings, plus lists of sentence,
 * word and detail entries and nested warnings of the same type.
 */
package com.ixleno.talk.network.bean;

import java.util.List;

public class EvaInfo {

    public String overall;
    public String pronunciation;
    public String fluency;
    public String sentence;
    public String vocabulary;
    public String rhythm;
    public String speed;
    public String integrity;
    public String code;
    public String rear_tone;

    public List<SpeakEvaInfo> sentences;
    public List<SpeakEvaInfo> words;
    public List<EvaInfo> warning;
    public List<SpeakEvaInfo> details;

}
