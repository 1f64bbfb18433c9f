/*
 * Serializable holder whose only constructor sets title, text, id and imgId, leaving other fields
 * null, 0 or false; mTextBean can link one instance to another.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;

public class TextBean implements Serializable {
    public String text;
    public String title;
    public int id;
    public int type;
    public int imgId;
    public int imgId2;
    public int ttfId;
    public float radio;
    public String imgUrl;

    public String imgIdKey;

    public String contentKey;
    public String content;
    public String secondContent;
    public String firstContent;

    public String styleId;
    public String promptId;
    public String resolution;

    public TextBean mTextBean;
    public boolean selected = false;


    /**
     * Declaring this constructor removes Java's implicit no-argument constructor, so every
     * instance needs all four values.
     */
    public TextBean(String title, String text, int id, int imgId) {
        this.text = text;
        this.title = title;
        this.id = id;
        this.imgId = imgId;
    }
}
