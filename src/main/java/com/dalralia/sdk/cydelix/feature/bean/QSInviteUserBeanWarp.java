/*
 * Serializable invitee record that converts between three shapes: entries of the server's
 * unjoined-user list, unjoined-user push notifications, and the SDK's QSInviteUserBean. Each
 * single-item converter returns null for null input and otherwise copies fields one by one into a
 * new object. The list converters call the single-item converter for each element and leave out
 * any element that converts to null. The SDK bean has fewer fields than this class, so some values
 * do not survive conversion in that direction.
 */
package com.dalralia.sdk.cydelix.feature.bean;

import androidx.annotation.Keep;

import cn.norvavio.yun.meeting.common.bean.server.BrimeZoUnJoinResponse;
import cn.norvavio.yun.meeting.common.bean.server.WSUnjoinedUser;

import com.cydelix.sdk.feature.QSInviteUserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class QSInviteUserBeanWarp implements Serializable {


    public String name;

    public String picture_url;

    public long wps_user_id;

    public String user_unique_id;

    public int state;


    public long invite_time;

    public String phone_num;
    public int call_type;
    public boolean disable_invite;

    /**
     * Copies all nine fields into a new instance; the String fields end up as shared references,
     * since plain assignment copies only the reference.
     */
    public static QSInviteUserBeanWarp copy(QSInviteUserBeanWarp bean){
        if(null == bean){
            return null;
        }
        QSInviteUserBeanWarp res = new QSInviteUserBeanWarp();
        res.name = bean.name;
        res.picture_url = bean.picture_url;
        res.wps_user_id = bean.wps_user_id;
        res.user_unique_id = bean.user_unique_id;
        res.state = bean.state;
        res.invite_time = bean.invite_time;
        res.phone_num = bean.phone_num;
        res.call_type = bean.call_type;
        res.disable_invite = bean.disable_invite;
        return res;
    }

    /**
     * Parses a decimal string and falls back to 0 on any NumberFormatException, which also covers
     * null input; for example "42" gives 42 and "12a" gives 0.
     */
    private static int stringToInt(String value) {
        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            //nothing.
        }
        return intValue;
    }

    /**
     * The server list entry uses the same field names as this class, so each of the nine fields
     * maps straight across.
     */
    public static QSInviteUserBeanWarp transBeanByUnJoinList(BrimeZoUnJoinResponse.DataBean.UnjoinedUsersDTO bean){
        if(null == bean){
            return null;
        }
        QSInviteUserBeanWarp res = new QSInviteUserBeanWarp();
        res.name = bean.name;
        res.picture_url = bean.picture_url;
        res.wps_user_id = bean.wps_user_id;
        res.user_unique_id = bean.user_unique_id;
        res.invite_time = bean.invite_time;
        res.phone_num = bean.phone_num;
        res.call_type = bean.call_type;
        res.state = bean.state;
        res.disable_invite = bean.disable_invite;
        return res;
    }

    /**
     * The push payload uses different names (pictureUrl, wpsUserId, unJoined_uniqueId, inviteTime)
     * and exposes state through getState(); Boolean.TRUE.equals gives false both for a false flag
     * and for a null one.
     */
    public static QSInviteUserBeanWarp transBeanByUnJoinUserNotify(WSUnjoinedUser bean){
        if(null == bean){
            return null;
        }
        QSInviteUserBeanWarp res = new QSInviteUserBeanWarp();
        res.name = bean.name;
        res.picture_url = bean.pictureUrl;
        res.wps_user_id = bean.wpsUserId;
        res.user_unique_id = bean.unJoined_uniqueId;
        res.invite_time = bean.inviteTime;
        res.phone_num = bean.phone_num;
        res.call_type = bean.call_type;
        res.state = bean.getState();
        res.disable_invite = Boolean.TRUE.equals(bean.disable_invite);
        return res;
    }

    /**
     * Always returns a new list and never null; a null or empty input gives an empty list.
     */
    public static List<QSInviteUserBeanWarp> transBeansByUnJoinList(List<BrimeZoUnJoinResponse.DataBean.UnjoinedUsersDTO> beans){

        List<QSInviteUserBeanWarp> res = new ArrayList<>();
        if (beans == null) {
            return res;
        }
        if (beans.isEmpty()) {
            return res;
        }

        for (BrimeZoUnJoinResponse.DataBean.UnjoinedUsersDTO bean : beans) {
            QSInviteUserBeanWarp temp = transBeanByUnJoinList(bean);
            if (temp != null) {
                res.add(temp);
            }
        }

        return res;
    }

    /**
     * Like transBeansByUnJoinList, this returns an empty, non-null list for null or empty input
     * and converts each element with trnasQSInviteUserBean.
     */
    public static List<QSInviteUserBean> transQSInviteUserBeanList(List<QSInviteUserBeanWarp> beans){

        List<QSInviteUserBean> res = new ArrayList<>();
        if (beans == null) {
            return res;
        }
        if (beans.isEmpty()) {
            return res;
        }

        for (QSInviteUserBeanWarp bean : beans) {
            QSInviteUserBean temp = trnasQSInviteUserBean(bean);
            if (temp != null) {
                res.add(temp);
            }
        }
        return res;
    }

    /**
     * Unlike the other list converters, a null input list gives null, while an empty list gives a
     * new empty list.
     */
    public static List<QSInviteUserBeanWarp> transQSInviteUserBeanWarp(List<QSInviteUserBean> beans){

        if(beans == null){
            return null;
        }

        List<QSInviteUserBeanWarp> res = new ArrayList<>();
        if(beans.isEmpty()){
            return res;
        }

        for (QSInviteUserBean bean : beans) {
            QSInviteUserBeanWarp temp = transQSInviteUserBeanWarp(bean);
            if (temp != null) {
                res.add(temp);
            }
        }

        return res;
    }

    /**
     * Writes only seven values into the SDK bean; invite_time and disable_invite have no setter
     * call here, so they are dropped.
     */
    public static QSInviteUserBean trnasQSInviteUserBean(QSInviteUserBeanWarp bean){
        if(null == bean){
            return null;
        }
        QSInviteUserBean res = new QSInviteUserBean();
        res.setUserName(bean.name);
        res.setUserPicUrl(bean.picture_url);
        res.setWpsUserId(bean.wps_user_id);
        res.setUserUniqueId(bean.user_unique_id);
        res.setState(bean.state);
        res.setPhoneNum(bean.phone_num);
        res.setCallType(bean.call_type);
        return res;
    }

    /**
     * Reverse of trnasQSInviteUserBean; invite_time stays 0 and disable_invite stays false in the
     * result, so a warp → bean → warp round trip resets both.
     */
    public static QSInviteUserBeanWarp transQSInviteUserBeanWarp(QSInviteUserBean bean){
        if(null == bean){
            return null;
        }
        QSInviteUserBeanWarp res = new QSInviteUserBeanWarp();
        res.name = bean.getUserName();
        res.picture_url = bean.getUserPicUrl();
        res.wps_user_id = bean.getWpsUserId();
        res.user_unique_id = bean.getUserUniqueId();
        res.state = bean.getState();
        res.phone_num = bean.getPhoneNum();
        res.call_type = bean.getCallType();
        return res;
    }

    @Override
    public String toString() {
        return "QSInviteUserBeanWarp{" +
                "name='" + name + '\'' +
                ", picture_url='" + picture_url + '\'' +
                ", wps_user_id=" + wps_user_id +
                ", user_unique_id='" + user_unique_id + '\'' +
                ", state=" + state +
                ", invite_time=" + invite_time +
                ", phone_num='" + phone_num + '\'' +
                ", call_type=" + call_type +
                ", disable_invite=" + disable_invite +
                '}';
    }
}
