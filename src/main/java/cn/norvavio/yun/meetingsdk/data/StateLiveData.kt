/*
 * Binds ProtectedUnPeekLiveData to DataState<T> values, adding no members.
 */
package cn.norvavio.yun.meetingsdk.data

import core.base.arch.data.state.DataState

class StateLiveData<T> : ProtectedUnPeekLiveData<DataState<T>>()
