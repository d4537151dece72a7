package com.cydelix.service.bean

/**
 *@description：角色权限常量
 **/
object UserCustomizedRole {
    /**主持人**/
    val ROLE_MASTER = "3"

    /**主管**/
    val ROLE_HOST = "4"

    /**演讲者**/
    val ROLE_SPEAKER = "5"

    /**听众**/
    val ROLE_ATTENDEE = "6"

    /**可以发起聊天**/
    val ROLE_ENABLE_CHAT = "7"

    /**可以查看(用户列表)**/
    val ROLE_ENABLE_VIEW_USER_LIST = "8"

    /**可以下载**/
    val ROLE_ENABLE_DOWNLOAD = "9"

    /**可以文档操作**/
    val ROLE_ENABLE_DOC_OPERATION = "10"

    /**可以标注**/
    val ROLE_ENABLE_COMMENT = "11"

    /**可以翻页**/
    val ROLE_ENABLE_TURN_PAGE = "12"

    /**可以打印**/
    val ROLE_ENABLE_PRINT = "13"

    /**可以共享视频**/
    val ROLE_ENABLE_SHARE_VIDEO = "14"

    /**可以录制**/
    val ROLE_ENABLE_RECORD = "15"

    /**可以自解静音**/
    val ROLE_ENABLE_SELF_UNMUTE = "16"

    /**可以申请发言**/
    val ROLE_HANDUP = "20"

    /**可以同意发言**/
    val ROLE_HANDUP_SPEAK = "21"

    /**手动监课**/
    val ROLE_MANUAL_MONITOR = "99"

    /**显示关面板提示**/
    val ROLE_SHOW_TIPS = "30"

    //共同主持人
    val ROLE_JOINT_HOST = "26"

    /**邀请讨论角色**/
    val ROLE_INVITE_SPEAKING = "25"

    /**是否为访客**/
    val ROLE_GUEST = "28"

    /**隐身进入会议,不出现在其他人的用户列表中**/
    val ROLE_HIDE_JOIN = "100"

    //直播WEB 角色
    val ROLE_LIVE_WEB = "102"

    //webrtc上行视频权限
    val MTGHUB_VIDEO_ACTIVE = "104"

    //webrtc屏幕共享上行权限
    val MTGHUB_SCREENSHARE_ACTIVE = "105"

    //mcu混音开关
    val MTGHUB_SPEAKER = "106"
}
