/*
 * Document record with local path, url, format, sizes as longs, state and task id; list nests
 * further records.
 */
package com.ixleno.talk.network.bean;

import java.util.List;

public class DocInfo {
    public String filePath;
    public String fileName;
    public String state;
    public long txtSize;
    public String url;
    public String name;
    public String format;
    public String time;

    public long fileSize;
    public int id;
    public String taskId;

    public List<DocInfo> list;

}
