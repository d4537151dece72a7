package cn.norvavio.yun.meeting.common.bean.bus

import java.io.Serializable

/** Base of the state and event objects the data module hands to the meeting screens (NotifyBeanBus …). */
open class BaseBeanBus : Serializable
