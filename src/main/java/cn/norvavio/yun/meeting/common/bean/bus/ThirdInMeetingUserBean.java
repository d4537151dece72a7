/*
 * Result type carrying a list of users, each with a cid, a user type and a user id. @Keep stops
 * code shrinking from stripping or renaming the class.
 */
package cn.norvavio.yun.meeting.common.bean.bus;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

@Keep
public class ThirdInMeetingUserBean extends CommonResult<ThirdInMeetingUserBean> {

    public List<Users> users;

    public static class Users implements Serializable {
        public long cid;
        public int user_type;
        public long user_id;
    }
}
