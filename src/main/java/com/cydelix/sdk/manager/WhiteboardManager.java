package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.WhiteboardCallBack;
import com.tang.meetingsdk.IComment;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.bean.StreamInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The whiteboards of the joined meeting: the whiteboard stream on now and the comment layer
 * (pages, figures, attribute) of each whiteboard. A layer with AssociateID 0 is a plain
 * whiteboard; otherwise it annotates the stream of that id.
 */
public class WhiteboardManager {
    private final StreamManager streamManager;
    private final List<WhiteboardCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final Map<Long, IComment> comments = new ConcurrentHashMap<>();
    private volatile StreamInfo whiteboardStream;

    WhiteboardManager(StreamManager streamManager) {
        this.streamManager = streamManager;
    }

    void reset() {
        comments.clear();
        whiteboardStream = null;
    }

    public void addWhiteboardCallBackList(WhiteboardCallBack c) { if (c != null && !callBacks.contains(c)) callBacks.add(c); }

    public void removeWhiteboardCallBackList(WhiteboardCallBack c) { callBacks.remove(c); }

    public StreamInfo getWhiteboardStream() { return whiteboardStream; }

    /** The layer of the whiteboard on now, or null. */
    public IComment getComment() {
        StreamInfo s = whiteboardStream;
        return s == null ? null : comments.get(s.getStreamId());
    }

    public IComment getComment(long streamId) { return comments.get(streamId); }

    /** A whiteboard stream joined (opened by [ownerId]); [associateId] 0 for a plain board. */
    public IComment onWhiteboardAdded(long streamId, long associateId, long ownerId, String attribute) {
        StreamInfo s = new StreamInfo(QSStreamType.whiteboard, streamId, ownerId);
        IComment c = new IComment(streamId, associateId, ownerId);
        if (attribute != null) c.UpdateAttribute(streamId, ownerId, attribute);
        comments.put(streamId, c);
        whiteboardStream = s;
        streamManager.onStreamAdded(s);
        for (WhiteboardCallBack cb : callBacks) {
            cb.OnWhiteboardStreamAdded(streamId);
            cb.OnWhiteboardWithAttributeInstanceAdded(streamId, c.PageCount(), 0, 0, c.GetAttribute(), c);
        }
        return c;
    }

    public void onWhiteboardRemoved(long streamId) {
        if (comments.remove(streamId) == null) return;
        StreamInfo s = whiteboardStream;
        if (s != null && s.getStreamId() == streamId) whiteboardStream = null;
        streamManager.onStreamRemoved(QSStreamType.whiteboard, streamId);
        for (WhiteboardCallBack cb : callBacks) {
            cb.OnWhiteboardInstanceRemoved(streamId);
            cb.OnWhiteboardStreamRemoved(streamId);
        }
    }

    public long getCurrentPageIndex() {
        IComment c = getComment();
        return c == null ? 0 : c.CurrentPage();
    }

    public long getPageCount() {
        IComment c = getComment();
        return c == null ? 0 : c.PageCount();
    }

    /** Turns the board on now to page [pageIndex]; a page past the last adds it. */
    public boolean turnToPage(int pageIndex) {
        IComment c = getComment();
        if (c == null || pageIndex < 0) return false;
        c.setCurrentPage(pageIndex);
        IUser self = TangService.getInstance().getSelf();
        for (WhiteboardCallBack cb : callBacks) cb.OnTurnToPage(0, self == null ? 0 : self.ID(), c.GroupID(), pageIndex);
        return true;
    }
}
