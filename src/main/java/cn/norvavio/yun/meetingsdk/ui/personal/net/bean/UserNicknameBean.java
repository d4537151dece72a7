/*
 * Response bean that adds a boolean success flag to the raw BaseCommonResult and can be
 * serialized.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.net.bean;

import cn.norvavio.yun.meetingbase.bean.BaseCommonResult;

import java.io.Serializable;

public class UserNicknameBean extends BaseCommonResult implements Serializable {
    public boolean success;
}
