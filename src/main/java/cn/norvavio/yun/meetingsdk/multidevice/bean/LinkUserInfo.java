/*
 * Serializable user record holding an id, a nickname and a picture URL, typed as a CommonResult of
 * itself.
 */
package cn.norvavio.yun.meetingsdk.multidevice.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

public class LinkUserInfo extends CommonResult<LinkUserInfo> implements Serializable {
    public String wps_user_id;
    public String nickname;
    public String picture_url;
}
