/*
 * A bus event that carries a list of user ids and a list of field names, both starting empty.
 */
package cn.norvavio.yun.meeting.common.bean.bus

class UsersGetNotify: NotifyBeanBus<UsersGetNotify>("") {
    var userIds: List<String> = mutableListOf()
        internal set
    var fields: List<String> = mutableListOf()
        internal set
}
