// Stand-in for Snowplow's TrackerController (with the fork's updateUserConfig): keeps the last user config, sends nothing.
package com.snowplowanalytics.snowplow.controller;

public class TrackerController {
    public final String namespace;
    private String userConfig;

    public TrackerController(String namespace) {
        this.namespace = namespace;
    }

    public void updateUserConfig(String json) {
        userConfig = json;
    }
}
