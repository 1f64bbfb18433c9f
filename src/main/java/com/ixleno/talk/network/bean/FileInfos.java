/*
 * File reference holding a url, a size as text and a name.
 */
package com.ixleno.talk.network.bean;

public class FileInfos {

    public String url;
    public String fileSize;
    public String fileName;
}
