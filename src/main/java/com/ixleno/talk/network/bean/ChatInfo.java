/*
 * Chat payload with request, app, user, scene, level and role identifiers plus content; isEnd
 * flags the end.
 */
package com.ixleno.talk.network.bean;

public class ChatInfo {
    public String requestId;
    public String appId;
    public String userId;
    public String sceneId;
    public String roleType;
    public String levelId;
    public String roleId;
    public String pid;
    public String osid;

    public String content;
    public boolean isEnd;


}
