/*
 * Request body that carries one numeric user id, set once by the constructor, and prints it
 * through toString.
 */
package cn.norvavio.yun.meetingsdk.bean.chat;

import androidx.annotation.NonNull;

public class CallUserInfoRequest {
    public CallUserInfoRequest(long wpsUserId) {
        this.wps_user_id = wpsUserId;
    }

    public long wps_user_id;

    @NonNull
    @Override
    public String toString() {
        return "CallUserInfoRequest{" +
                "wps_user_id=" + wps_user_id +
                '}';
    }
}
