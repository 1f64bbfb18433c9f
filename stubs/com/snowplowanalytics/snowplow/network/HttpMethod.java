// Stand-in for Snowplow's HttpMethod.
package com.snowplowanalytics.snowplow.network;

public enum HttpMethod {
    GET, POST
}
