/*
 * Lists the stages of a login: not initialized, started, succeeded or failed.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo

// 封装事件
enum class ThirdLoginStatus {
    /**
     * 未初始化
     */
    LOGIN_NO_INIT,

    /**
     * 开始登录
     */
    LOGIN_START,

    /**
     * 登录成功
     */
    LOGIN_SUCCESS,

    /**
     * 登录失败
     */
    LOGIN_FAILED
    ;

}
