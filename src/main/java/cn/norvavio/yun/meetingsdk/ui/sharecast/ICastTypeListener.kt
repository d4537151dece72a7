package cn.norvavio.yun.meetingsdk.ui.sharecast

/** The share type picked in ShareCastTypeSelectDialog: 0 screen, 1 cloud docs, 2 whiteboard. */
interface ICastTypeListener {
    fun callBack(type: Int)
}
