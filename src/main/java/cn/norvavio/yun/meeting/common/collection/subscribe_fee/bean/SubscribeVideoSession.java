/*
 * Records one subscribed remote video stream as its user id and its current frame size;
 * onSizeChange overwrites the size in place whenever the stream's dimensions change.
 */
package cn.norvavio.yun.meeting.common.collection.subscribe_fee.bean;

/**
 * Desc: 本地用户订阅的视频用户信息
 */
public class SubscribeVideoSession {

    /**
     * The user ID
     */
    public int uid;
    /**
     * Width (pixels) of the video stream.
     */
    public int width;
    /**
     * Height (pixels) of the video stream.
     */
    public int height;


    private SubscribeVideoSession() {
    }

    public void onSizeChange(int sentFirstFrameWidth, int sentFirstFrameHeight) {
        width = sentFirstFrameWidth;
        height = sentFirstFrameHeight;
    }


    @Override
    public String toString() {
        return "SubscribeVideoSession{" +
                "uid=" + uid +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * Width and height stay 0 until onSizeChange or the three-argument constructor sets them.
     */
    public SubscribeVideoSession(int uid) {
        this.uid = uid;
    }

    public SubscribeVideoSession(int uid, int width, int height) {
        this.uid = uid;
        this.width = width;
        this.height = height;
    }
}
