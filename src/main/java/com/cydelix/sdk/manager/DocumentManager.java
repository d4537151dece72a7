/*
 * Models one shared document at a time. StartDocShare takes a stream id from a counter, builds a
 * document StreamInfo sourced from the local user, registers it with the StreamManager and
 * notifies the listeners, and StopDocShare undoes these steps. docAttrs keeps each stream's
 * attribute map so that the attribute calls can edit it and notify listeners. Service-wide
 * attributes live in a separate map not tied to any stream. reset drops all of this state without
 * notifying anyone.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.bean.ShareCheckBean;
import com.cydelix.sdk.callback.DocumentCallBack;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.bean.StreamInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The shared document of the joined meeting (one at a time): its stream, the attributes set on it
 * and the service-wide document attributes.
 */
public class DocumentManager {
    /**
     * Static, so ids keep rising across meetings: reset does not rewind it, and the first id is
     * 0x3001.
     */
    private static final AtomicLong NEXT_STREAM_ID = new AtomicLong(0x3000);

    private final StreamManager streamManager;
    private final List<DocumentCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final Map<Long, Map<String, String>> docAttrs = new ConcurrentHashMap<>();
    private final Map<String, String> serviceAttrs = new ConcurrentHashMap<>();
    private volatile StreamInfo documentStream;

    DocumentManager(StreamManager streamManager) {
        this.streamManager = streamManager;
    }

    void reset() {
        docAttrs.clear();
        serviceAttrs.clear();
        documentStream = null;
    }

    public void addDocumentCallBackList(DocumentCallBack c) { if (c != null && !callBacks.contains(c)) callBacks.add(c); }

    public void removeDocumentCallBackList(DocumentCallBack c) { callBacks.remove(c); }

    public StreamInfo getDocumentStream() { return documentStream; }

    private static long selfId() {
        IUser self = TangService.getInstance().getSelf();
        return self == null ? 0 : self.ID();
    }

    /** Shares the document; false while one is shared. */
    public synchronized boolean StartDocShare(String name, String ext, String docId, Map<String, String> attrs) {
        // A second share is refused until the current one is stopped, even when the same user
        // shares it.
        if (documentStream != null) return false;
        long id = NEXT_STREAM_ID.incrementAndGet();
        StreamInfo s = new StreamInfo(QSStreamType.document, id, selfId());
        s.setDocName(name);
        s.setDocExt(ext);
        s.setDocId(docId);
        // The copy keeps later changes to the caller's map from reaching the stream; a null map
        // becomes an empty one.
        s.setDocAttrs(new HashMap<>(attrs == null ? new HashMap<>() : attrs)); // the stream carries the share's attributes (url, host …)
        documentStream = s;
        docAttrs.put(id, s.getDocAttrs());
        streamManager.onStreamAdded(s);
        for (DocumentCallBack c : callBacks) {
            c.OnStartDocShareResult(id, 0, "");
            c.OnDocumentStreamAdded(id);
        }
        return true;
    }

    public synchronized boolean StopDocShare(long streamId) {
        StreamInfo s = documentStream;
        // The id must match the stream now shared, so a stale or already stopped id returns false.
        if (s == null || s.getStreamId() != streamId) return false;
        documentStream = null;
        docAttrs.remove(streamId);
        for (DocumentCallBack c : callBacks) { // the listeners still read the stream's info
            c.OnStopDocShareResult(streamId, 0, "");
            c.OnDocumentStreamRemoved(streamId);
        }
        // The stream is removed from the StreamManager only after the listeners ran.
        streamManager.onStreamRemoved(QSStreamType.document, streamId);
        return true;
    }

    public boolean SetDocumentAttrs(long streamId, Map<String, String> attrs) {
        Map<String, String> m = docAttrs.get(streamId);
        // Works only for the stream now shared, since its entry is removed when the share stops.
        if (m == null || attrs == null) return false;
        m.putAll(attrs);
        for (DocumentCallBack c : callBacks) c.OnSetDocumentAttr(streamId, attrs);
        return true;
    }

    public boolean RemoveDocumentAttrs(long streamId, List<String> keys) {
        Map<String, String> m = docAttrs.get(streamId);
        if (m == null || keys == null) return false;
        // Keys that are not present are ignored, and the listeners still get the full list they
        // were given.
        m.keySet().removeAll(keys);
        for (DocumentCallBack c : callBacks) c.OnRemoveDocumentAttr(streamId, keys);
        return true;
    }

    /**
     * A copy, so callers cannot change the stored service attributes through it.
     */
    public Map<String, String> GetServiceAttrs() { return new HashMap<>(serviceAttrs); }

    public void SetServiceAttrs(Map<String, String> attrs) {
        serviceAttrs.putAll(attrs);
        for (DocumentCallBack c : callBacks) c.OnSetDocumentServiceAttr(attrs);
    }

    /** Who shares a document: another user ([checkShare] 0, ask first), or none/self (-1, go on). */
    public ShareCheckBean checkShare() {
        StreamInfo s = documentStream;
        // A share by the local user counts as no share, so the caller may go on.
        if (s != null && s.getSourceId() != selfId()) return new ShareCheckBean(s.getSourceId(), 0);
        return new ShareCheckBean(-1, -1);
    }
}
