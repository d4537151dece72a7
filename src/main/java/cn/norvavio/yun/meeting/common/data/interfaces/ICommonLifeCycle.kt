package cn.norvavio.yun.meeting.common.data.interfaces

/** Life cycle of the data module (DataEngine) and of each plugin it loads. */
interface ICommonLifeCycle {
    fun init()
    fun reload()
    /** The meeting ended: drop what belongs to it. */
    fun destroyFromMeeting()
    fun destroy()
}
