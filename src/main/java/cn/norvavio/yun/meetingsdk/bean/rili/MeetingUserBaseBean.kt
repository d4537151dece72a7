/*
 * Immutable user record (id, nickname, avatar URL); every field is nullable with defaults.
 */
package cn.norvavio.yun.meetingsdk.bean.rili

data class MeetingUserBaseBean(
    val wps_user_id:Long? = 0,//用户id
    val nick_name:String? = "",//昵称
    val head_url:String? = "",//头像url
)
