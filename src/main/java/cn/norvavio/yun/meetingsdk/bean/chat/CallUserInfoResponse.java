/*
 * Response bean holding a list of user records, each with a numeric user id, avatar link,
 * nickname, company id and company name. The outer class extends CommonResult typed with itself.
 * Its toString prints the list, so each CallUserInfo's own toString formats one entry.
 */
package cn.norvavio.yun.meetingsdk.bean.chat;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class CallUserInfoResponse extends CommonResult<CallUserInfoResponse> {
    /**
     * Stays null when nothing fills it, and toString then prints "users=null".
     */
    public List<CallUserInfo> users;

    @Override
    public String toString() {
        return "CallUserInfoResponse{" +
                "users=" + users +
                '}';
    }

    public static class CallUserInfo implements Serializable {
        public long wps_user_id;// 用户 Id
        public String picture_url; // 头像
        public String nickname; // 昵称
        public long company_id; // 企业 Id
        public String company_name;// 公司名称

        @Override
        public String toString() {
            return "CallUserInfo{" +
                    "wps_user_id=" + wps_user_id +
                    ", picture_url='" + picture_url + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", company_id=" + company_id +
                    ", company_name='" + company_name + '\'' +
                    '}';
        }
    }
}
