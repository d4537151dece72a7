/*
 * Holds the cast list and the last cast result for the phone screen, and forwards cast requests to
 * a ShareCastUtil. initData fetches the list through the model and posts it to scheduleList. Every
 * cast action passes through one shared 300 ms click throttle and then through a single lazily
 * created ShareCastUtil. That utility reports back through castListener, whose outcome reaches the
 * screen via errorTips.
 */
package cn.norvavio.yun.meetingsdk.ui.sharecast

import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewModel
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

class ShareCastSelectViewModel(application: Application) :
    MultiScreenViewModel<ShareCastSelectModel>(application) {
    companion object {
        const val TAG = "ShareCastSelectViewModel"
    }

    private var fragmentManager: FragmentManager? = null
    var shareCastUtil: ShareCastUtil? = null

    private var lastClickTime = 0L
    val scheduleList: MutableLiveData<List<HomePageListBean>> = MutableLiveData()
    val errorTips: MutableLiveData<String> = MutableLiveData()

    fun initData() {
        LogUtil.d(TAG, "initData")
        model.getCastList(object : HttpCallback<List<HomePageListBean>?>() {
            override fun onSucceed(what: Int, response: List<HomePageListBean>?) {
                super.onSucceed(what, response)
                LogUtil.d(TAG, "getCastList | success")
                // A null response is posted as an empty list; a failure posts nothing, so
                // scheduleList keeps its previous value.
                scheduleList.postValue(response ?: ArrayList())
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "getCastList | fail errorCode=$errorCode errorMsg=$errorMsg")
            }
        })
    }

    override fun initModel() {
        model = ShareCastSelectModel(this)
    }

    @Synchronized
    fun isFastClick(): Boolean {
        // Rejected taps do not move lastClickTime, so the window runs from the last accepted tap:
        // accepted at 1000 ms, a tap at 1200 is ignored, a tap at 1350 is accepted.
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        return if (timeD < 300L) {
            true
        } else {
            lastClickTime = time
            false
        }
    }

    fun setFManager(manager: FragmentManager) {
        this.fragmentManager = manager
    }

    /**
     * Failures post the message text, and success posts the sentinel "success" that the view
     * holder treats as a signal to close.
     */
    private val castListener = object : ICast {
        override fun error(error: Int, errorMsg: String) {
            errorTips.postValue(errorMsg)
        }

        override fun success() {
            errorTips.postValue("success")
        }
    }

    fun castCode(code: String) {
        LogUtil.d(TAG, "castCode | code=$code")
        if (isFastClick()) {
            return
        }
        if (shareCastUtil == null) {
            // The utility is built once and keeps the fragmentManager it was built with, so
            // setFManager has to run before the first cast action.
            shareCastUtil = ShareCastUtil(fragmentManager, fragmentCallback, castListener)
        }
        shareCastUtil?.castCode(code)
    }

    fun castQuit(accessCode: String, provider: Int) {
        LogUtil.d(TAG, "castMeeting | accessCode=$accessCode provider=$provider")
        if (isFastClick()) {
            return
        }
        if (shareCastUtil == null) {
            shareCastUtil = ShareCastUtil(fragmentManager, fragmentCallback, castListener)
        }
        shareCastUtil?.castQuit(accessCode, provider)
    }

    fun castWhiteboard(data: HomePageListBean) {
        LogUtil.d(TAG, "castWhiteboard | accessCode=${data.access_code} provider=${data.provider}")
        if (isFastClick()) {
            return
        }
        if (shareCastUtil == null) {
            shareCastUtil = ShareCastUtil(fragmentManager, fragmentCallback, castListener)
        }
        shareCastUtil?.castWhiteboard(data)
    }

    fun getItemData(position: Int): HomePageListBean? {
        // Returns null when no list has been posted or when position is not below the list size.
        return if (scheduleList.value != null && (scheduleList.value?.size ?: 0) > position) {
            scheduleList.value?.get(position)
        } else {
            null
        }
    }

}
