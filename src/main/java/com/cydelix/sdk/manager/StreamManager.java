/*
 * Holds the meeting's streams, where type and stream id together identify one stream. Adding
 * replaces a stream with the same type and id, lookups search the list, and removal returns what
 * it removed.
 */
package com.cydelix.sdk.manager;

import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.bean.StreamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The streams of the joined meeting, as the SDK reports them added and removed. */
public class StreamManager {
    private final List<StreamInfo> streams = new CopyOnWriteArrayList<>();

    /**
     * A copy, so callers cannot change the held list.
     */
    public List<StreamInfo> getStreamList() {
        return new ArrayList<>(streams);
    }

    public StreamInfo getStreamInfo(QSStreamType type, long streamId) {
        for (StreamInfo s : streams) {
            if (s.getStreamType() == type && s.getStreamId() == streamId) return s;
        }
        return null;
    }

    public String getStreamDeviceId(QSStreamType type, long streamId) {
        StreamInfo s = getStreamInfo(type, streamId);
        // "" when no such stream is held.
        return s == null ? "" : s.getDeviceId();
    }

    /** A stream of the same type and id replaces the one held. */
    public void onStreamAdded(StreamInfo info) {
        // The replaced stream is removed first, so the new one ends up at the end of the list.
        StreamInfo old = getStreamInfo(info.getStreamType(), info.getStreamId());
        if (old != null) streams.remove(old);
        streams.add(info);
    }

    public StreamInfo onStreamRemoved(QSStreamType type, long streamId) {
        StreamInfo old = getStreamInfo(type, streamId);
        if (old != null) streams.remove(old);
        // Null when no stream of that type and id is held.
        return old;
    }

    public void clear() {
        streams.clear();
    }
}
