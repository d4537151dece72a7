package cn.norvavio.yun.meeting.common.bean.bus

/** State holder of the demo notice (DataRepository.demo); reset to an empty bus when the meeting data is cleared. */
class DemoNotifyBus : NotifyBeanBus<String>("demo")
