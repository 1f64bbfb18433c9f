// Stand-in for the Snowplow Android tracker's entry point: keeps trackers by namespace and sends nothing.
package com.snowplowanalytics.snowplow;

import android.content.Context;

import com.snowplowanalytics.snowplow.configuration.Configuration;
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration;
import com.snowplowanalytics.snowplow.controller.TrackerController;

import java.util.HashMap;
import java.util.Map;

public class Snowplow {
    private static final Map<String, TrackerController> trackers = new HashMap<>();

    public static synchronized TrackerController createTracker(Context context, String namespace,
            NetworkConfiguration network, Configuration... configurations) {
        // Context, network and configurations are ignored here, while the real Snowplow tracker
        // uses them to send events.
        TrackerController tracker = new TrackerController(namespace);
        trackers.put(namespace, tracker);
        return tracker;
    }

    public static synchronized TrackerController getTracker(String namespace) {
        return trackers.get(namespace);
    }
}
