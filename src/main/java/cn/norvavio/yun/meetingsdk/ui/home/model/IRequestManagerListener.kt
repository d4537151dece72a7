package cn.norvavio.yun.meetingsdk.ui.home.model

import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

/** Asked by a RequestManager, on its own thread, to run the requests of one item. */
interface IRequestManagerListener {
    fun startRequest(data: HomePageListBean, callBack: IRequestDataCallBack)
}
