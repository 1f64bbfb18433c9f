/*
 * Serializable language entry with codes, sort order, nation names and initials. The language,
 * from and to fields nest lists of the same type.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;
import java.util.List;

public class LanguageBean implements Serializable {

    public String id;
    public String type;
    public String sort;
    public String code;
    public String text_code;
    public String kind;

    public String from_code;
    public String to_code;

    public String nation;
    public String cn_letter;
    public String en_letter;
    public String en_nation;

    public List<LanguageBean> language;
    public List<LanguageBean> from;
    public List<LanguageBean> to;
}
