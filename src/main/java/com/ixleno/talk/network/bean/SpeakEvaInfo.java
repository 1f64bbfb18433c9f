/*
 * Self-referencing holder of String fields: several fields are lists of SpeakEvaInfo or a single
 * SpeakEvaInfo, so one instance can form a tree of nested instances to any depth.
 */
package com.ixleno.talk.network.bean;

import java.util.List;

public class SpeakEvaInfo {

    /**
     * Scores are Strings, so comparison or arithmetic needs parsing first.
     */
    public String score;
    public String accurateScore;
    public String completenessScore;
    public String corrected;
    public String description;
    public String sentence;
    public String word;
    public String fluencyScore;


    public String phonetic;
    public String voice;
    public String phoneme;
    public String pronunciation;
    public String ph_new;
    public String ph_en;
    public String spell;
    public String readType;


    public List<SpeakEvaInfo> details;
    public SpeakEvaInfo simple_means;

    public SpeakEvaInfo scores;
    public SpeakEvaInfo grammar;


    public List<SpeakEvaInfo> phonemes;
    public List<SpeakEvaInfo> phoneticlist;
    public List<SpeakEvaInfo> symbols;
    /**
     * sentences is a String, separate from sentence and unlike the list-typed plural fields.
     */
    public String sentences;
    public List<SpeakEvaInfo> wordResponseList;


    public SpeakEvaInfo word_result;
}
