// Stand-in for Snowplow's configuration marker type.
package com.snowplowanalytics.snowplow.configuration;

public interface Configuration {
}
