package cn.norvavio.yun.meeting.common.bean.bus

/** Posted when the local controlling device's user changes: data is its userId, event the update action. */
class CtrUserUpdateNotify : NotifyBeanBus<String>()
