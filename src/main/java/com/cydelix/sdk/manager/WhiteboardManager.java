package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.WhiteboardCallBack;
import com.tang.meetingsdk.IComment;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.PixelFormat;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.bean.CommentInfo;
import com.tang.meetingsdk.bean.StreamInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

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
    private final AtomicLong lastStreamId = new AtomicLong(1000);
    /** Page size of the boards this client opened. */
    private final Map<Long, CommentInfo> pageSizes = new ConcurrentHashMap<>();
    /** Boards being recorded, with the frames pushed so far (no encoder here: frames are counted, not kept). */
    private final Map<Long, Long> recordedFrames = new ConcurrentHashMap<>();
    /** Head image data of each user, as the recording shows it. */
    private final Map<Long, String> userHeads = new ConcurrentHashMap<>();

    WhiteboardManager(StreamManager streamManager) {
        this.streamManager = streamManager;
    }

    void reset() {
        comments.clear();
        whiteboardStream = null;
        pageSizes.clear();
        recordedFrames.clear();
        userHeads.clear();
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

    /** Writes the whiteboard's attribute (JSON); false when the stream has no whiteboard. */
    public boolean UpdateAttribute(long streamId, long operatorId, String json) {
        IComment c = comments.get(streamId);
        return c != null && c.UpdateAttribute(streamId, operatorId, json);
    }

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

    /** Opens a whiteboard of width x height owned by the local user; false while one is on. */
    public boolean startShare(long type, int width, int height) {
        if (whiteboardStream != null) return false;
        IUser self = TangService.getInstance().getSelf();
        long streamId = lastStreamId.incrementAndGet();
        pageSizes.put(streamId, new CommentInfo(width, height));
        onWhiteboardAdded(streamId, 0, self == null ? 0 : self.ID(), null);
        return true;
    }

    /** Closes the whiteboard on now; false when there is none. */
    public boolean stopShare() {
        StreamInfo s = whiteboardStream;
        if (s == null) return false;
        pageSizes.remove(s.getStreamId());
        recordedFrames.remove(s.getStreamId());
        onWhiteboardRemoved(s.getStreamId());
        return true;
    }

    /** Adds a page after the last one of the board on now and turns to it. */
    public boolean addPage(int width, int height) {
        IComment c = getComment();
        return c != null && turnToPage(c.PageCount());
    }

    /** The page size of a page of a board this client opened, or null. */
    public CommentInfo getCommentInfo(long streamId, int pageIndex) {
        IComment c = comments.get(streamId);
        if (c == null || pageIndex < 0 || pageIndex >= c.PageCount()) return null;
        return pageSizes.get(streamId);
    }

    public boolean startRecord(long streamId) {
        if (!comments.containsKey(streamId)) return false;
        recordedFrames.putIfAbsent(streamId, 0L);
        return true;
    }

    public void pushRecordData(long streamId, byte[] data, long length, int width, int height, PixelFormat format) {
        if (data != null && length > 0) recordedFrames.computeIfPresent(streamId, (k, n) -> n + 1);
    }

    public void stopRecord(long streamId) { recordedFrames.remove(streamId); }

    /** Frames pushed to the recording of a board, or -1 when it is not recorded. */
    public long getRecordedFrames(long streamId) {
        Long n = recordedFrames.get(streamId);
        return n == null ? -1 : n;
    }

    /** Puts an image on the current page of the board on now. */
    public boolean SendImage(String imageURL, int imageType, int resourceType, long width, long height, String strData) {
        IComment c = getComment();
        if (c == null || imageURL == null) return false;
        return c.UpdateShapeInfo(c.GetNextSerial(), new Object[]{imageURL, imageType, resourceType, width, height, strData});
    }

    public void recordUserHead(long userId, int type, long width, long height, String strData) {
        if (strData == null) userHeads.remove(userId); else userHeads.put(userId, strData);
    }

    public String getUserHead(long userId) { return userHeads.get(userId); }
}
