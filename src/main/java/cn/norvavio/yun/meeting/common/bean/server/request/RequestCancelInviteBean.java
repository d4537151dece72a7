/*
 * Builds a request that cancels invitations, with RequestIdCommonCommand supplying the envelope
 * and Args listing the invitees by unique id and by third-party id.
 */
package cn.norvavio.yun.meeting.common.bean.server.request;

import java.io.Serializable;
import java.util.List;

public class RequestCancelInviteBean extends RequestIdCommonCommand<RequestCancelInviteBean.Args> {
    public static class Args implements Serializable {

        /**
         * Without SerializedName, the snake_case field names themselves become the JSON keys.
         */
        public List<String> user_unique_ids;

        public List<String> third_user_ids;

        @Override
        public String toString() {
            return "Args{" +
                    "user_unique_ids=" + user_unique_ids +
                    "third_user_ids=" + third_user_ids +
                    '}';
        }
    }

}
