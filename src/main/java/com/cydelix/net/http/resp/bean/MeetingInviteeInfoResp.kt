/*
 * Holds two lists of meeting participants, invitees and attendees, of the same Serializable type.
 * Each participant carries contact details, invite and join times, and call and room state.
 * Helpers derive a display name, a user type and a lookup key from these fields.
 */
package com.cydelix.net.http.resp.bean

import com.cydelix.common.utils.PhoneNumberUtils
import java.io.Serializable

class MeetingInviteeInfoResp{

    var inviteeList: List<MeetingInvitee>? = null
    var attendeeList: List<MeetingInvitee>? = null

    class MeetingInvitee : Serializable{
        var email: String? = null //邮箱
        var mobile: String? = null//手机号码
        var name: String? = null//姓名
        var userIdPar: Long = 0L
        var department: String? = null//部门
        var imagePath: String? = null//头像
        /**
         * Both times start at -1 until a value is assigned.
         */
        var inviteTime = -1L //邀请时间
        var joinTime = -1L   //加入时间
        var inMeeting //是否在会中
                = false
        var callPhoneState = 0 //外呼终端电话状态
        var inWaitRoom //是否在等候室内
                = false
        var inviteType: InviteType? = null
        var callClientState = 0

        /**
         * Names starting with "+86" have that code stripped, e.g. "+8613800000000" becomes
         * "13800000000". Other names are returned as they are, including null.
         */
        fun disPlayName():String?{
            if (name?.startsWith("+86")==true){//名称的开头为"+86"的加入者名称显示为号码
                return name?.replace("+86","")
            }
            return name
        }

        /**
         * Any positive userIdPar counts as a terminal user (0). Zero or a negative value counts as
         * a phone user (1).
         */
        fun getUserType(): Long {
            return if (userIdPar > 0) {
                0L //终端用户
            } else {
                1L //电话用户
            }
        }

        /**
         * Joins the ID and the mobile without its country code, e.g. ID 42 gives "42 - " followed
         * by the stripped number.
         */
        fun getKey(): String {
            return "$userIdPar - ${PhoneNumberUtils.removeCountryCode(mobile)}"
        }

        enum class InviteType(val value: Int){
            PHONE(0),
            CLIENT(1)
        }

        override fun toString(): String {
            return "MeetingInvitee(email=$email, mobile=$mobile, name=$name, userIdPar=$userIdPar, department=$department, imagePath=$imagePath, inviteTime=$inviteTime, joinTime=$joinTime, inMeeting=$inMeeting, callState=$callPhoneState)"
        }


    }


}
