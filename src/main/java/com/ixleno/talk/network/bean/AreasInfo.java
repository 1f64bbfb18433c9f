/*
 * Language entry with names for several locales; languages nests further entries of the same type.
 */
package com.ixleno.talk.network.bean;

import java.util.List;

public class AreasInfo {
    public String locale;
    public String language_bd;
    public String en;
    public String zh;
    public String tw;
    public String language;
    public List<AreasInfo> languages;
    public int code;
}
