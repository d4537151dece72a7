/*
 * Serializable pairing of a CombUser with a screen-share id string, which toString prints
 * together; serializing it succeeds only if any CombUser it holds is serializable too.
 */
package cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.meeting;

import app.log.StringAppender;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;

import java.io.Serializable;

public class AlviVanUserBean implements Serializable {

    public CombUser user;
    public String shareScreenAgoraId;

    @Override
    public final String toString() {
        return StringAppender.appendTwo(new StringBuilder("AlviVanUserBean{user=").append(user).append(", shareScreenAgoraId='"),
                shareScreenAgoraId, "'}");
    }
}
