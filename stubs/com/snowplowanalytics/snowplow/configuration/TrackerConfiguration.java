// Stand-in for Snowplow's TrackerConfiguration: holds the app id and the switches it is given.
package com.snowplowanalytics.snowplow.configuration;

import com.snowplowanalytics.snowplow.tracker.LogLevel;

import java.util.HashMap;
import java.util.Map;

public class TrackerConfiguration implements Configuration {
    public final String appId;
    /**
     * Switches only land in this map and nothing here acts on them, whereas the real tracker turns
     * the matching contexts and autotracking on or off.
     */
    public final Map<String, Boolean> switches = new HashMap<>();
    public LogLevel logLevel = LogLevel.OFF;

    public TrackerConfiguration(String appId) {
        this.appId = appId;
    }

    private TrackerConfiguration set(String name, boolean value) {
        switches.put(name, value);
        return this;
    }

    public TrackerConfiguration base64encoding(boolean v) { return set("base64encoding", v); }
    public TrackerConfiguration sessionContext(boolean v) { return set("sessionContext", v); }
    public TrackerConfiguration platformContext(boolean v) { return set("platformContext", v); }
    public TrackerConfiguration applicationContext(boolean v) { return set("applicationContext", v); }
    public TrackerConfiguration screenContext(boolean v) { return set("screenContext", v); }
    public TrackerConfiguration screenViewAutotracking(boolean v) { return set("screenViewAutotracking", v); }
    public TrackerConfiguration lifecycleAutotracking(boolean v) { return set("lifecycleAutotracking", v); }
    public TrackerConfiguration installAutotracking(boolean v) { return set("installAutotracking", v); }
    public TrackerConfiguration exceptionAutotracking(boolean v) { return set("exceptionAutotracking", v); }
    public TrackerConfiguration diagnosticAutotracking(boolean v) { return set("diagnosticAutotracking", v); }

    public TrackerConfiguration logLevel(LogLevel level) {
        logLevel = level;
        return this;
    }
}
