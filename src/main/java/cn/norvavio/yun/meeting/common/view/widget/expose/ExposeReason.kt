/*
 * Lists the causes reported with each expose or unexpose event; each entry carries a fixed integer
 * code in reason, separate from its ordinal.
 */
package cn.norvavio.yun.meeting.common.view.widget.expose

/**
 * ExposeMonitorViewImp never passes UNKNOWN or the two child entries; it uses only the others.
 */
enum class ExposeReason(val reason: Int) {
    /**
     * 未知
     */
    UNKNOWN(0),

    /**
     * View挂载到窗口上
     */
    ATTACHED_TO_WINDOW(1),

    /**
     * View从窗口上卸载下来
     */
    DETACHED_FROM_WINDOW(2),

    /**
     * View的父窗口的焦点变化
     */
    WINDOW_FOCUS_CHANGED(3),

    /**
     * View的Visiblity属性发生变化
     */
    VISIBILITY_CHANGED(4),

    /**
     * View的父容器发生变化导致View被其他View盖住
     */
    LIST_COVERED(5),

    /**
     * 之前被挡住的View恢复显示
     */
    LIST_COVERED_RECOVER(6),

    /**
     * 页面不可见
     */
    ON_PAGE_STOP(8),

    /**
     * 页面可见
     */
    ON_PAGE_START(9),

    /**
     * 滚动事件引起的
     */
    SCROLL_EVENT(10),

    /**
     * 强制切换数据状态
     */
    FORCE_CHANGE_STATUS(11),

    /**
     * childView attachedToWindow
     */
    CHILD_ATTACHED_TO_WINDOW(12),

    /**
     * childView detachFromWindow
     */
    CHILD_DETACHED_FROM_WINDOW(13),
}
