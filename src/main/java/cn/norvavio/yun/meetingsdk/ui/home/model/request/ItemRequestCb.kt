package cn.norvavio.yun.meetingsdk.ui.home.model.request

/** Gets the one result of a home list item request. */
interface ItemRequestCb<R> {
    fun cb(result: R)
}
