/*
 * Generic callback with one method that delivers a single result of type T.
 */
package cn.norvavio.yun.meetingbase.brimezo.callback

interface CommonCallback<T> {
    fun onResult(result: T)
}
