/*
 * Lists the stages of an SDK initialization: not started, in progress, succeeded or failed.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo

// 封装事件
enum class ThirdInItStatus {
    /**
     * 未初始化
     */
    INIT_NO_INIT,

    /**
     * 开始初始化sdk
     */
    INIT_START,

    /**
     * 初始化成功
     */
    INIT_SUCCESS,

    /**
     * 初始化失败
     */
    INIT_FAILED
    ;

}
