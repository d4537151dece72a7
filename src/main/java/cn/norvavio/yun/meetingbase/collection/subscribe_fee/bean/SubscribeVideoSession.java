/*
 * Tracks one subscribed video stream by uid together with its current width and height, which
 * onSizeChange overwrites in place when the size changes.
 */
package cn.norvavio.yun.meetingbase.collection.subscribe_fee.bean;

public class SubscribeVideoSession {
    public int uid;
    public int width;
    public int height;


    private SubscribeVideoSession(){}

    /**
     * Width and height stay 0 until onSizeChange or the three-argument constructor sets them.
     */
    public SubscribeVideoSession(int uid){
        this.uid = uid;
    }

    public SubscribeVideoSession(int uid, int width, int height){
        this.uid = uid;
        this.width = width;
        this.height = height;
    }

    public void onSizeChange(int width, int height){
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "SubscribeVideoSession{" +
                "uid=" + uid +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
