package cn.norvavio.yun.meetingsdk.bean.rili

/**
 * creator has no default, so every construction must pass it, even as null; rights and
 * member_count default to 1, not 0.
 */
data class RiliGroupsItemBean(var team_id:Long? = 0,//企业id
                               var team_group_id:Long? = 0,//团队的id
                               var team_name:String? = "",//团队名称
                               var team_type:Int? = 0,
                               var choosed :Boolean? = false,
                               var group_type:Int? = 0,//星标.置顶
                               var rights:Int? = 1,//权限
                               var user_role:String? = "",//用户角色 creator 创建者 manager 管理员 editor 编辑者
                               var member_count:Int? = 1,//团队成员数
                               var creator:MeetingUserBaseBean?,//创建者
                               var create_time:Long? = 0,//创建时间戳
                               var update_time:Long? = 0//更新时间戳
)
