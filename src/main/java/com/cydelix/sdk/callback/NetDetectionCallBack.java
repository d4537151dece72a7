/*
 * Base class with empty public handlers for network-detection steps. Each gets a status and, for
 * some steps, a duration or a list of media-server results. A listener subclasses it and overrides
 * only the steps it needs.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's NetDetection part; every handler is optional. */
public abstract class NetDetectionCallBack {
    public void OnNdConnectDuration(NetworkDetectionStatus eStatus, long uDuration) { }
    public void OnNdDomainParseDuration(NetworkDetectionStatus eStatus, long uDuration) { }
    /**
     * The only handler here that carries per-server results as a list.
     */
    public void OnNdMediaServerConnectResult(NetworkDetectionStatus eStatus, java.util.List<MediaServerConnectRes> vRes) { }
    public void OnNdNetworkAccessResult(NetworkDetectionStatus eStatus) { }
    public void OnNdNetworkConnectResult(NetworkDetectionStatus eStatus) { }
    public void OnNdServerConnectResult(NetworkDetectionStatus eStatus) { }
}
