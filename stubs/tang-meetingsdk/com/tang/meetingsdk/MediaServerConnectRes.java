/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class MediaServerConnectRes {
    private final String strIp;
    private final long nResult;
    private final long uDuration;
    public MediaServerConnectRes(String ip, long result, long duration) { strIp = ip; nResult = result; uDuration = duration; }
    public String getStrIp() { return strIp; }
    public long getNResult() { return nResult; }
    public long getUDuration() { return uDuration; }
}
