package cn.norvavio.yun.meeting.common.bean.bus

/** Posted on the event bus when a screen-cast (projection) user joins the meeting. */
class CastUserNotify : NotifyBeanBus<Any>("cast_user_add")
