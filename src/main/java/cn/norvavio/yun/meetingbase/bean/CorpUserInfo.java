package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

/** The company account service's answer about the current user. */
public class CorpUserInfo implements Serializable {
    public UserInfo userinfo;

    public static class UserInfo implements Serializable {
        public String user_name;
    }
}
