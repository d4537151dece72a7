/*
 * Holds meeting share information returned in a CommonResult reply: a full text block, a list of
 * titled entries, the host name and a provider code. Each ShareDataDTO entry can format itself as
 * one line through getText.
 */
package cn.norvavio.yun.meetingsdk.bean;

import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.util.List;

public class MeetingShareDataBean extends CommonResult<MeetingShareDataBean> {

    @Override
    public String toString() {
        return "MeetingShareDataBean{" +
                "full_share_info='" + full_share_info + '\'' +
                ", share_data=" + share_data +
                ", host_name='" + host_name + '\'' +
                ", provider=" + provider +
                '}';
    }

    public String full_share_info;

    public List<ShareDataDTO> share_data;

    public String host_name;

    /**
     * Starts at -1 rather than 0 and keeps that value until one is assigned.
     */
    public int provider = -1;

    public static class ShareDataDTO {
        public String title;
        public String content;
        public String type;
        public boolean highlight;
        public boolean allow_copy;

        @Override
        public String toString() {
            return "ShareDataDTO{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", type='" + type + '\'' +
                    ", highlight=" + highlight +
                    ", isCopy=" + allow_copy +
                    '}';
        }

        /**
         * Adds the title and a colon only when a title exists: title "ID" with content "123" gives
         * "ID: 123", while an empty title gives just "123". A null content is concatenated as the
         * text null.
         */
        public String getText() {
            return (TextUtils.isEmpty(this.title) ? "" : this.title + ": ") + this.content;
        }
    }
}
