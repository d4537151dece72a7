/*
 * Declares a lifecycle pair, onCreate and onDestroy, for implementers to supply.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

/***********************************************
- 状态通用
 ***********************************************/
interface IState {
    fun onCreate()

    fun onDestroy()
}
