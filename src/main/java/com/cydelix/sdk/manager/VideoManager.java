package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.VideoCallBack;
import com.cydelix.sdk.widget.TangGLSurfaceView;
import com.tang.meetingsdk.IComment;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.bean.StreamInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Camera video of the joined meeting: this client's shared camera stream, the viewers bound to
 * video streams with their resolution, and the annotation (comment) layer over one video. The
 * streams are kept in the StreamManager with the other streams; the camera in the DeviceManager.
 */
public class VideoManager {
    private static final AtomicLong NEXT_STREAM_ID = new AtomicLong(0x1000);

    private final StreamManager streamManager;
    private final DeviceManager deviceManager;
    private final List<VideoCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final Map<Long, TangGLSurfaceView> views = new ConcurrentHashMap<>();
    private final Map<Long, int[]> resolutions = new ConcurrentHashMap<>();
    private volatile long shareStreamId;
    private volatile long qualityLevel;
    private volatile IComment comment;

    VideoManager(StreamManager streamManager, DeviceManager deviceManager) {
        this.streamManager = streamManager;
        this.deviceManager = deviceManager;
    }

    void reset() {
        views.clear();
        resolutions.clear();
        shareStreamId = 0;
        comment = null;
    }

    public void addVideoCallBackList(VideoCallBack c) { if (c != null && !callBacks.contains(c)) callBacks.add(c); }

    public void removeVideoCallBackList(VideoCallBack c) { callBacks.remove(c); }

    /** Shares camera [deviceId] as this client's video stream; false while one is shared. */
    public synchronized boolean startShare(String deviceId) {
        if (shareStreamId != 0 || deviceId == null) return false;
        IUser self = TangService.getInstance().getSelf();
        long id = NEXT_STREAM_ID.incrementAndGet();
        StreamInfo info = new StreamInfo(QSStreamType.video, id, self == null ? 0 : self.ID());
        info.setDeviceId(deviceId);
        shareStreamId = id;
        onVideoStreamAdded(info);
        reportVideos(info.getSourceId());
        for (VideoCallBack c : callBacks) c.onVideoShareStarted(deviceId, id, true);
        return true;
    }

    public synchronized boolean stopShare(long streamId) {
        if (streamId == 0 || streamManager.getStreamInfo(QSStreamType.video, streamId) == null) return false;
        if (streamId == shareStreamId) {
            shareStreamId = 0;
            CloseComment();
        }
        long user = streamManager.getStreamInfo(QSStreamType.video, streamId).getSourceId();
        for (VideoCallBack c : callBacks) c.onVideoShareStopped(streamId, true);
        onVideoStreamRemoved(streamId);
        reportVideos(user);
        return true;
    }

    /** Reports the user's video streams now (the "videos" property: their ids, ';'-separated). */
    private void reportVideos(long userId) {
        StringBuilder ids = new StringBuilder();
        for (StreamInfo s : getVideoStreamList()) if (s.getSourceId() == userId) ids.append(ids.length() == 0 ? "" : ";").append(s.getStreamId());
        com.tang.meetingsdk.VariantValue v = new com.tang.meetingsdk.VariantValue();
        v.setM_strVal(ids.toString());
        TangService.getInstance().getUserManager().setProperty(userId, "videos", v);
    }

    /** The shared stream [streamId] now carries camera [deviceId]. */
    public boolean changeShareDevice(long streamId, String deviceId) {
        StreamInfo s = streamManager.getStreamInfo(QSStreamType.video, streamId);
        if (s == null) return false;
        s.setDeviceId(deviceId);
        return true;
    }

    /** The video streams of the meeting now. */
    public List<StreamInfo> getVideoStreamList() {
        List<StreamInfo> list = new java.util.ArrayList<>();
        for (StreamInfo s : streamManager.getStreamList()) if (s.getStreamType() == QSStreamType.video) list.add(s);
        return list;
    }

    public void onVideoStreamAdded(StreamInfo info) {
        streamManager.onStreamAdded(info);
        for (VideoCallBack c : callBacks) c.onVideoStreamAdded(info.getStreamType(), info.getStreamId());
    }

    /** The callbacks run while the stream is still listed: they look up its source. */
    public void onVideoStreamRemoved(long streamId) {
        if (streamManager.getStreamInfo(QSStreamType.video, streamId) != null) {
            for (VideoCallBack c : callBacks) c.onVideoStreamRemoved(QSStreamType.video, streamId);
        }
        streamManager.onStreamRemoved(QSStreamType.video, streamId);
        views.remove(streamId);
        resolutions.remove(streamId);
    }

    /** Binds [view] to video stream [groupId]: 0 when done, -1 for no such stream or view. */
    public int startView(long groupId, TangGLSurfaceView view) {
        boolean ok = view != null && streamManager.getStreamInfo(QSStreamType.video, groupId) != null;
        if (ok) views.put(groupId, view);
        for (VideoCallBack c : callBacks) c.onVideoViewStarted(groupId, ok);
        return ok ? 0 : -1;
    }

    public boolean changeViewResolution(long groupId, int width, int height) {
        boolean ok = views.containsKey(groupId) && width > 0 && height > 0;
        if (ok) resolutions.put(groupId, new int[]{width, height});
        for (VideoCallBack c : callBacks) c.onViewResolutionChangedResult(groupId, ok);
        return ok;
    }

    public void stopView(long groupId) {
        views.remove(groupId);
        resolutions.remove(groupId);
    }

    /** Unbinds [view] from stream [groupId] after [delayTime] ms, unless another view took it. */
    public void stopView(long groupId, TangGLSurfaceView view, long delayTime) {
        if (delayTime <= 0 || view == null) {
            if (view == null || views.remove(groupId, view)) resolutions.remove(groupId);
            return;
        }
        view.postDelayed(() -> stopView(groupId, view, 0), delayTime);
    }

    public boolean stopPreview(String deviceId) { return deviceManager.stopPreview(deviceId); }

    public void stopPreview(String deviceId, long delayTime) { deviceManager.stopPreview(deviceId, delayTime); }

    public boolean stopPreview(String deviceId, TangGLSurfaceView view) { return deviceManager.stopPreview(deviceId); }

    public void setVideoQualityLevelSupport(long level) { qualityLevel = level; }

    // annotation over this client's shared video
    public IComment GetComment() { return comment; }

    public boolean IsComment() { return comment != null; }

    /** Opens the comment layer on the shared video with the attribute JSON [attr]. */
    public synchronized boolean OpenCommentEx(Object param, String attr) {
        long id = shareStreamId;
        if (id == 0 || comment != null) return false;
        IUser self = TangService.getInstance().getSelf();
        long selfId = self == null ? 0 : self.ID();
        IComment c = new IComment(id, id, selfId);
        if (attr != null) c.UpdateAttribute(id, selfId, attr);
        comment = c;
        for (VideoCallBack cb : callBacks) cb.OnVideoCommentOpened(0, id, selfId, 0, 0);
        return true;
    }

    public synchronized boolean CloseComment() {
        IComment c = comment;
        if (c == null) return false;
        comment = null;
        for (VideoCallBack cb : callBacks) cb.OnVideoCommentClosed(c.GroupID());
        return true;
    }

    /** Ends the annotation: the layer closes. */
    public void stopAnnotation() { CloseComment(); }
}
