package com.cydelix.sdk.manager;

import com.cydelix.sdk.bean.ShareCheckBean;
import com.cydelix.sdk.callback.DesktopCallBack;
import com.cydelix.sdk.widget.TangGLSurfaceView;
import com.tang.meetingsdk.IComment;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.bean.DesktopShareParam;
import com.tang.meetingsdk.bean.StreamInfo;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The desktop shares of the joined meeting: the one this client shares (screen, projection, or
 * type 8 for the live channel's stream), the viewers bound to share streams and their comment
 * (annotation) layers. The streams are kept in the StreamManager with the other streams.
 */
public class DesktopManager {
    private static final AtomicLong NEXT_STREAM_ID = new AtomicLong(0x5000);

    private final StreamManager streamManager;
    private final List<DesktopCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final Map<Long, Long> owners = new ConcurrentHashMap<>();
    private final Map<Long, TangGLSurfaceView> views = new ConcurrentHashMap<>();
    private final Map<Long, IComment> comments = new ConcurrentHashMap<>();
    private final java.util.Set<Long> rtmpShares = ConcurrentHashMap.newKeySet(); // type 8: the live channel's stream
    private volatile long desktopStreamId;

    DesktopManager(StreamManager streamManager) {
        this.streamManager = streamManager;
    }

    private static long selfId() {
        IUser self = TangService.getInstance().getSelf();
        return self == null ? 0 : self.ID();
    }

    void reset() {
        owners.clear();
        views.clear();
        comments.clear();
        rtmpShares.clear();
        desktopStreamId = 0;
    }

    public void addDesktopCallBackList(DesktopCallBack callBack) {
        if (callBack != null && !callBacks.contains(callBack)) callBacks.add(callBack);
    }

    public void removeDesktopCallBackList(DesktopCallBack callBack) { callBacks.remove(callBack); }

    /** The stream of the share on now (this client's or another's); 0 when none. */
    public long getDesktopStreamId() { return desktopStreamId; }

    /** The desktop share stream now on, or null. */
    public StreamInfo getDesktopStream() {
        long id = desktopStreamId;
        return id == 0 ? null : streamManager.getStreamInfo(QSStreamType.desktop, id);
    }

    public boolean startShare(long type) {
        return startShare(type, null);
    }

    /** Starts this client's share of [type]; false while another share is on. */
    public synchronized boolean startShare(long type, DesktopShareParam param) {
        if (desktopStreamId != 0) {
            TangLogUtil.w("startShare refused, stream " + desktopStreamId + " is shared", true);
            return false;
        }
        long streamId = NEXT_STREAM_ID.incrementAndGet();
        if (type == 8) rtmpShares.add(streamId);
        onDesktopStreamAdded(streamId, selfId());
        for (DesktopCallBack c : callBacks) {
            c.onDesktopShareStarted(0, selfId(), streamId, type, 0);
            c.onDesktopShareStarted(0, selfId(), streamId, type);
        }
        return true;
    }

    /** Stops the share of stream [streamId]; 0 stops this client's own share. */
    public synchronized boolean stopShare(long streamId) {
        long id = streamId == 0 ? desktopStreamId : streamId;
        Long owner = owners.get(id);
        if (id == 0 || owner == null || (streamId == 0 && owner != selfId())) return false;
        onDesktopStreamRemoved(id); // first: a listener that stops the share again finds it ended
        for (DesktopCallBack c : callBacks) c.onDesktopShareStopped(id);
        return true;
    }

    /** A share stream joined the meeting (this client's or another user's). */
    public void onDesktopStreamAdded(long streamId, long ownerId) {
        owners.put(streamId, ownerId);
        desktopStreamId = streamId;
        streamManager.onStreamAdded(new StreamInfo(kind(streamId), streamId, ownerId));
        for (DesktopCallBack c : callBacks) c.onDesktopStreamAdded(streamId);
    }

    public void onDesktopStreamRemoved(long streamId) {
        if (owners.remove(streamId) == null) return;
        if (desktopStreamId == streamId) desktopStreamId = 0;
        views.remove(streamId);
        if (comments.remove(streamId) != null) {
            for (DesktopCallBack c : callBacks) c.onDesktopCommentClosed(streamId);
        }
        streamManager.onStreamRemoved(kind(streamId), streamId);
        rtmpShares.remove(streamId);
        for (DesktopCallBack c : callBacks) c.onDesktopStreamRemoved(streamId);
    }

    private QSStreamType kind(long streamId) {
        return rtmpShares.contains(streamId) ? QSStreamType.desktop_rtmp : QSStreamType.desktop;
    }

    public void startDesktopView(long streamId, TangGLSurfaceView view) {
        if (view != null && owners.containsKey(streamId)) views.put(streamId, view);
    }

    public void stopView(long streamId) {
        views.remove(streamId);
    }

    /** Stops the viewer after [delayTime] ms, unless a new view of the stream came meanwhile. */
    public void stopView(long streamId, long delayTime) {
        TangGLSurfaceView view = views.get(streamId);
        if (view == null) return;
        if (delayTime <= 0) {
            views.remove(streamId);
        } else {
            view.postDelayed(() -> views.remove(streamId, view), delayTime);
        }
    }

    /** Opens the comment layer on the share on now; [param] is unused by this engine. */
    public synchronized boolean openComment(String param) {
        long id = desktopStreamId;
        if (id == 0 || comments.containsKey(id)) return false;
        Long owner = owners.get(id);
        comments.put(id, new IComment(id, id, owner == null ? 0 : owner));
        for (DesktopCallBack c : callBacks) c.onDesktopCommentOpened(0, id, selfId(), 0, 0);
        return true;
    }

    public boolean isCommentOn(long streamId) { return comments.containsKey(streamId); }

    public IComment getComment(long streamId) { return comments.get(streamId); }

    /** Who holds the share: another user ([checkShare] 0, ask first), or none/self (-1, go on). */
    public ShareCheckBean checkShare() {
        long id = desktopStreamId;
        Long owner = id == 0 ? null : owners.get(id);
        if (owner != null && owner != selfId()) return new ShareCheckBean(owner, 0);
        return new ShareCheckBean(-1, -1);
    }
}
