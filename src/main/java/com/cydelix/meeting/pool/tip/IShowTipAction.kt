/*
 * Contract for one queued tip: beforeAction gates it, action shows it, and its result is handed to
 * beforeEnd when the tip ends.
 */
package com.cydelix.meeting.pool.tip

interface IShowTipAction {
    /**
     * 在提示前调用的动作, true为继续提示，false为取消提示
     */
    fun beforeAction(): Boolean

    /**
     * 真正的动作
     */
    fun action(): Any?

    /**
     * 提示结束时动作, 由于弹窗会存在两种情况，一种是由队列定时取消，一种是弹窗回收后取消，需要后续保证只执行一次
     */
    fun beforeEnd(result: Any?)

    /**
     * 是否需要短弹窗，如果为false需要在弹窗取消后手动调用beforeEnd
     */
    fun isShowShort(): Boolean

}
