/*
 * Observes DataState<Any> updates; its only callback throws NullPointerException.
 */
package cn.norvavio.yun.meetingsdk.data

import core.base.arch.data.state.DataState

import cn.norvavio.yun.meetingsdk.data.observer.IStateObserver

class StateObserver : IStateObserver<Any>() {

    override fun onStateChanged(state: DataState<Any>?) {
        // Thrown for every state, null or not; state is never read.
        throw NullPointerException()
    }
}
