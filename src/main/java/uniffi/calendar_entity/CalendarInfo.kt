package uniffi.calendar_entity

//群/日历信息
data class CalendarInfo (
    //群组/日历id
    var groupId: Long
    //是否为主日历
    , var primary: Boolean
    //主日历摘要固定为：PSDA_SELF, 副日历摘要固定为：群id
    , var summary: String?
    //备注
    , var remark: String
    //查看模式，上报时需要使用:0=全部查看,1=仅忙状态,2=不可见
    , var label: Int
    //是否参与首页统计，主日历不需要展示该开关
    , var joinHome: Boolean
    //通知方式: 0=仅事件通知,1=通知提醒管理，2=静默
    , var noticeType: Int
    //特别关注
    , var specialAttention: Boolean
    //未完成任务数
    , var unfinishedTaskCount: Int?
    //群/日历类型：1-纯日历群，2-日历群，3-会议群，4-周知群
    , var groupType: Int
    //创建时间
    , var createTime: Long
    //更新时间
    , var updateTime: Long
    //新任务时是否提示 true=是，提示； false=否，不提示；新日历时默认false
    , var newEventNotify: Boolean?
    //纯日历群进入一次过期后日历成员自动退出：0=不主动退群，1=主动退群
    , var openStatus: Int?
) {
    /**
     * Empty companion so extension functions can be declared on it. Equals and hashCode use every
     * var field, so editing one breaks hash lookups.
     */
    companion object
}
