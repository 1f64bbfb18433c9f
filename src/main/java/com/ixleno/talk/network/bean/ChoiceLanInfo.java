/*
 * Serializable pair of source and target languages; lans nests further pairs of the same type.
 */
package com.ixleno.talk.network.bean;

import java.io.Serializable;
import java.util.List;

public class ChoiceLanInfo implements Serializable {
    public int id;
    public int typeId;

    public LanguageBean fromLan;
    public LanguageBean toLan;

    public List<ChoiceLanInfo> lans;
}
