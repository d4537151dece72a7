/*
 * Phone version of the waiting-room page that adds an optional preview area to the shared
 * waiting-room base. The preview manager is created in initOtherView only when the inflated layout
 * contains both preview views. Each later lifecycle hook forwards to it through a null check. Its
 * initData and onDestroyView are called only on Android M or newer, while onPause and onResume are
 * forwarded on every version.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.wait

import android.os.Build
import android.view.View

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil
import cn.norvavio.yun.meetingsdk.bean.eventbus.RefreshPreView
import cn.norvavio.yun.meetingsdk.ui.home.phone.preview.PhonePreviewManager
import cn.norvavio.yun.meetingsdk.ui.home.view.BaseWaitingRoomFragment

import cn.norvavio.yun.meetingbase.event.EventBusHelper

/**
 * 等待入会详情页 手机版
 */
class WaitingRoomPhoneFragment: BaseWaitingRoomFragment() {

    /**
     * Null when the layout lacks the preview views, before initOtherView runs, and again after
     * onDestroyView.
     */
    private var previewManager: PhonePreviewManager? = null

    companion object {
        const val TAG = "WaitingRoomPhoneFragment"
        /**
         * The url, sid, ua and access_code keys match those read in the base onCreate. No
         * meeting_info is stored, so the base initData always takes the URL-parsing path and
         * fetches meeting info over the network.
         */
        fun newInstance(url: String?, wpsSid: String?, ua: String?, accessCode: String?): WaitingRoomPhoneFragment {
            val fragment = WaitingRoomPhoneFragment()
            val bundle = BundleUtil.createBundle("url", url, "sid", wpsSid)
            bundle.putString("ua", ua)
            bundle.putString("access_code", accessCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        super.initData()
        // The base onCreateView calls initOtherView before initData, so the manager already exists
        // here whenever the layout supports it.
        previewManager?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.initData()
            }
        }
    }

    override fun initOtherView() {
        val rootView = getRootView() ?: return
        // The preview is set up only when both views exist; if either is missing, the page works
        // without a preview.
        if (rootView.findViewById<View>(MeetingSdkResources.id.container_preview) != null
                && rootView.findViewById<View>(MeetingSdkResources.id.ns) != null) {
            previewManager = PhonePreviewManager(this, mCallback).apply {
                initView(rootView)
            }
        } else {
            //当前候会布局不含手机版预览区，跳过预览初始化
            LogUtil.i(TAG, "当前候会布局不含手机版预览区，跳过预览初始化")
        }
    }

    override fun onDestroy() {
        // Posted before the base onDestroy clears the recorded waiting access code and unregisters
        // it.
        EventBusHelper.getInstance().post(RefreshPreView(TAG))
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        previewManager?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                onDestroyView()
            }
        }
        // Cleared so that a recreated view builds a fresh manager in initOtherView instead of
        // reusing the old one.
        previewManager = null
    }

    override fun onPause() {
        super.onPause()
        // Forwarded without a version check, unlike initData and onDestroyView.
        previewManager?.onPause()
    }

    override fun onResume() {
        super.onResume()
        previewManager?.onResume()
    }

}
