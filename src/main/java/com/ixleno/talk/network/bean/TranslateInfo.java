/*
 * Recursive holder of String fields: result, data, input and output hold single nested instances,
 * and trans_result and files hold lists of them, so one type serves at every level.
 */
package com.ixleno.talk.network.bean;

import java.util.List;

/**
 * 语料翻译
 */
public class TranslateInfo {
    public String error_code;
    public String error_msg;
    public List<TranslateInfo> trans_result;
    public String dst;
    public String src;

    public String status;
    public TranslateInfo result;


    public TranslateInfo data;
    public String url;
    public String id;


    public String sumSrc;
    public String sumDst;
    public String format;
    public String size;
    public String to;

    public List<TranslateInfo> files;
    public String filename;
    public String from;
    public String pasteImg;


    public TranslateInfo input;
    public TranslateInfo output;
}
