/*
 * Base for home-page item requests: get(params) fetches a value and reports it through mCb.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model.request

internal abstract class HomeMainItemRequest<P, R>(cb: ItemRequestCb<R>) {

    var mCb: ItemRequestCb<R> = cb

    abstract fun get(params: P)
}
