/*
 * Country entry with a prefix, Chinese and English names, and their index letters.
 */
package com.ixleno.talk.network.bean;

public class CountryInfo {
    public String prefix;
    public String cn_nation;
    public String en_nation;
    public String cn_letter;
    public String en_letter;
}
