// Stand-in for Snowplow's SessionConfiguration: holds the session timeouts.
package com.snowplowanalytics.snowplow.configuration;

import com.snowplowanalytics.snowplow.util.TimeMeasure;

public class SessionConfiguration implements Configuration {
    public final TimeMeasure foregroundTimeout;
    public final TimeMeasure backgroundTimeout;
    public boolean continueSessionOnRestart;

    public SessionConfiguration(TimeMeasure foregroundTimeout, TimeMeasure backgroundTimeout) {
        this.foregroundTimeout = foregroundTimeout;
        this.backgroundTimeout = backgroundTimeout;
    }

    public SessionConfiguration continueSessionOnRestart(boolean value) {
        continueSessionOnRestart = value;
        return this;
    }
}
