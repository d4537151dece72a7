package cn.norvavio.yun.meeting.common.bean.bus

/** The meeting-time balance ("duration.balance"): paid and free minutes left. */
class DurationBalanceBus : NotifyBeanBus<DurationBalanceBus.Data>("duration.balance") {
    class Data {
        var duration: Long = 0
        var durationFree: Long = 0
    }
}
