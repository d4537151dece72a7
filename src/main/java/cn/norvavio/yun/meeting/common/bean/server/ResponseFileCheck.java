/*
 * Response model for a file check. Its data holds the file and group ids, a set of permission and
 * control flags, and an optional share link. The toString methods nest, so printing the response
 * prints the data and then its link.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import java.io.Serializable;

public class ResponseFileCheck extends BaseResponseMessage implements Serializable {

    public DataDTO data;

    @Override
    public String toString() {
        return "ResponseFileCheck{" +
                "data=" + data +
                '}';
    }

    /**
     * Field names are snake_case and match JSON keys directly. Every flag is a primitive boolean,
     * so an absent key reads as false.
     */
    public static class DataDTO {

        public long group_id;
        public long file_id;
        public boolean has_manage_permission;
        public boolean all_user_file_same_company;
        public boolean share_company_outside_control;
        public boolean share_group_outside_control;
        public boolean secure_encrypt;
        public boolean password_encrypt;
        public boolean ip_control;
        public boolean need_share_confirm;
        public LinkDTO link;

        /**
         * Renders DataDTO{...} as name=value pairs and ends with link through LinkDTO.toString, or
         * null when link is absent.
         */
        @Override
        public String toString() {
            return "DataDTO{" +
                    "group_id=" + group_id +
                    ", file_id=" + file_id +
                    ", has_manage_permission=" + has_manage_permission +
                    ", share_company_outside_control=" + share_company_outside_control +
                    ", share_group_outside_control=" + share_group_outside_control +
                    ", secure_encrypt=" + secure_encrypt +
                    ", password_encrypt=" + password_encrypt +
                    ", ip_control=" + ip_control +
                    ", need_share_confirm=" + need_share_confirm +
                    ", link=" + link +
                    '}';
        }

        public static class LinkDTO {

            public String lin_id;
            public long file_id;
            public String link_permission;
            public long group_id;
            public long group_corpid;
            public String status;
            public String ranges;
            /**
             * Boxed Integers, so absent expire values stay null rather than 0.
             */
            public Integer expire_period;
            public Integer expire_time;
            public String link_url;

            /**
             * Builds the text in a StringBuilder, then passes the builder, link_url and an empty
             * string to StringJoinUtil.join, which returns the result. For lin_id a and file_id 5,
             * the builder starts a', file_id=5, link_permission=' and ends with link_url=' before
             * the join.
             */
            @Override
            public String toString() {
                return StringJoinUtil.join(new StringBuilder("")
                        .append(lin_id)
                        .append("', file_id=").append(file_id)
                        .append(", link_permission='").append(link_permission)
                        .append("', group_id=").append(group_id)
                        .append(", group_corpid=").append(group_corpid)
                        .append(", status='").append(status)
                        .append("', ranges='").append(ranges)
                        .append("', expire_period=").append(expire_period)
                        .append(", expire_time=").append(expire_time)
                        .append(", link_url='"), link_url, "");
            }
        }
    }
}
