package com.cydelix.sdk;

/** Fixed facts of this meeting SDK build. */
public final class SDKConfig {
    /** The version this client reports to the meeting server when it joins. */
    public static final String SDK_VERSION = "1.0.0";

    private SDKConfig() { }
}
