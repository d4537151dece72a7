/*
 * A mutable holder of three fields whose setters return the same object, so calls can be chained,
 * and clear returns it to the empty state.
 */
package cn.norvavio.yun.meetingsdk.agora;

/** Token, channel and user of the RTC channel RtcProxy2 last joined; empty (user 0) when none. */
public class RtcData {
    private String accessToken;
    private String channelName;
    private int userId;

    public String getAccessToken() {
        return accessToken;
    }

    public RtcData setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getChannelName() {
        return channelName;
    }

    public RtcData setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public RtcData setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Resets to the state of a new instance: both strings null and user 0.
     */
    public void clear() {
        accessToken = null;
        channelName = null;
        userId = 0;
    }
}
