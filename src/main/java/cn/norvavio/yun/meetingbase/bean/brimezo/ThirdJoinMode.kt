/*
 * Names the ways of entering or sharing in a meeting, each with a fixed integer code.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo

// 封装事件
enum class ThirdJoinMode(val code: Int) {

    /**
     * 标准加入会议的方式
     */
    STANDARD(0),

    /**
     * 类型投屏方式加入
     */
    CAST_TYPE(1),

    /**
     * 观看无线投屏
     */
    VIEW_WIRELESS_DESKTOP_SHARING(2),

    /**
     * 观看白板共享
     */
    VIEW_WHITEBOARD_SHARING(3),

    /**
     * 开启有线共享
     */
    START_WIRED_DESKTOP_SHARING(4),

    /**
     * 开始白板共享
     */
    START_WHITEBOARD_SHARING(5)
    /**
     * The codes run 0 to 5 in declaration order, so each code matches its ordinal.
     */
    ;

}
