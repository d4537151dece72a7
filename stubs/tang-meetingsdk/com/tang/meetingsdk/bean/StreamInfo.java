/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk.bean;

import com.tang.meetingsdk.QSStreamType;
import java.util.HashMap;
import java.util.Map;

/** One media stream of a user: video, desktop, document or whiteboard. */
public class StreamInfo {
    private QSStreamType streamType;
    private long streamId, sourceId;
    private String deviceId = "", docExt = "", docName = "", docId = "";
    private Map<String, String> docAttrs = new HashMap<>();
    private boolean mute;

    public StreamInfo(QSStreamType streamType, long streamId, long sourceId) {
        this.streamType = streamType; this.streamId = streamId; this.sourceId = sourceId;
    }
    public QSStreamType getStreamType() { return streamType; }
    public void setStreamType(QSStreamType t) { streamType = t; }
    public long getStreamId() { return streamId; }
    public void setStreamId(long id) { streamId = id; }
    public long getSourceId() { return sourceId; }
    public void setSourceId(long id) { sourceId = id; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String v) { deviceId = v; }
    public String getDocExt() { return docExt; }
    public void setDocExt(String v) { docExt = v; }
    public String getDocName() { return docName; }
    public void setDocName(String v) { docName = v; }
    public String getDocId() { return docId; }
    public void setDocId(String v) { docId = v; }
    public Map<String, String> getDocAttrs() { return docAttrs; }
    public void setDocAttrs(Map<String, String> v) { docAttrs = v; }
    public boolean getMute() { return mute; }
    public void setMute(boolean v) { mute = v; }
}
