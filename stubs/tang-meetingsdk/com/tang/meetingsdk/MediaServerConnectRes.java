/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class MediaServerConnectRes {
    private final String strIp;
    private final int nResult;
    private final long uDuration;
    public MediaServerConnectRes(String ip, int result, long duration) { strIp = ip; nResult = result; uDuration = duration; }
    public String getStrIp() { return strIp; }
    public int getNResult() { return nResult; }
    public long getUDuration() { return uDuration; }
}
