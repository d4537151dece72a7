/*
 * Builds the meeting.ai.bot.set request that turns the AI bot on or off; each instance stamps a
 * request id and a timestamp in whole seconds when it is created.
 */
package cn.norvavio.yun.meeting.common.bean.server.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

public class RequestMeetingAiBotSet implements Serializable {
    private static final AtomicLong LAST_REQUEST_ID = new AtomicLong();

    @SerializedName("type")
    public String type = "request";
    @SerializedName("command")
    public String command = "meeting.ai.bot.set";
    @SerializedName("request_id")
    public String requestId = nextRequestId();
    @SerializedName("timestamp")
    public long timestamp = System.currentTimeMillis() / 1000;
    @SerializedName("args")
    public Args args;

    /**
     * Returns an id that rises strictly across calls even when they land in the same millisecond:
     * at time 1000 with last id 1000, the next id is max(1000, 1001) = 1001; updateAndGet makes
     * the read and update atomic across threads.
     */
    private static String nextRequestId() {
        return String.valueOf(LAST_REQUEST_ID.updateAndGet(value -> {
            return Math.max(System.currentTimeMillis(), value + 1);
        }));
    }

    public static class Args implements Serializable {
        /**
         * true: 开启
         * false：关闭
         */
        @SerializedName("enabled")
        public boolean enabled;
    }
}
