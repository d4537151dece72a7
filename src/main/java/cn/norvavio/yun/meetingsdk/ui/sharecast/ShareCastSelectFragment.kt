/*
 * Hosts the share-cast select screen in a multi-screen fragment that supplies pad or phone view
 * holders sharing ShareCastSelectViewModel. When a configuration change turns a pad into a phone,
 * it makes the home fragment visible again, closes itself and reopens share-cast from the phone
 * home fragment through the UI thread runner. On pads, view setup skips the base class and binds
 * the view model to the holder directly.
 */
package cn.norvavio.yun.meetingsdk.ui.sharecast

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenBaseFragment
import cn.norvavio.yun.meetingsdk.ui.home.HomeMainFragment
import cn.norvavio.yun.meetingsdk.ui.home.phone.HomeMainPhoneFragment

class ShareCastSelectFragment : MultiScreenBaseFragment<IShareCastSelectViewHolder, ShareCastSelectViewModel>() {

    companion object {
        private const val TAG = "ShareCastSelectFragment"

        fun create(params: String?): ShareCastSelectFragment {
            return ShareCastSelectFragment()
        }
    }

    override fun getLayout(): Int = MeetingSdkResources.layout.layout_share_cast_select

    override fun getViewModelClass(): Class<ShareCastSelectViewModel> = ShareCastSelectViewModel::class.java

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val pad = MeetingSDKApp.getInstance().isPad
        // Acts only when the pad state really flips. isPad is updated before branching, so
        // repeated callbacks with the same state do nothing.
        if (pad == isPad) return
        isPad = pad
        LogUtil.d(TAG, "onConfigurationChanged | pad state changed, isPad=$pad")
        // Only the pad-to-phone direction is handled here; phone-to-pad just records the new
        // state.
        if (!isPad) {
            switchToPhoneLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The pad path bypasses super and does its own click registration and view-model creation,
        // then hands the model to the holder. If either the holder or the model is null, the
        // holder is not bound.
        if (isPad) {
            view.setOnClickListener(this)
            if (viewModelClass != null) {
                viewModel = ViewModelProvider(this).get(viewModelClass)
            }
            val vh = viewHolder
            val vm = viewModel
            if (vh != null && vm != null) {
                (vh as IShareCastSelectViewHolder).onViewCreated(vm)
            }
        } else {
            super.onViewCreated(view, savedInstanceState)
        }
    }

    private fun switchToPhoneLayout() {
        // Without an attached activity nothing happens, and this fragment is not closed either.
        val activity = activity ?: return
        // 确保 HomeMain 处于可见状态
        restoreHomeMainVisible(activity)
        closeSelf(ShareCastSelectFragment::class.java.name)
        // 在手机版主页上重新打开投屏选择
        ThreadManager.getInstance().runOnUi {
            openShareCastOnHome(activity)
        }
    }

    private fun openShareCastOnHome(activity: FragmentActivity) {
        // Returns quietly if the home fragment or its phone child is missing, and share-cast is
        // then not reopened.
        val homeMainFragment = activity.supportFragmentManager
            .findFragmentByTag(HomeMainFragment::class.java.name)
            ?: return
        val phoneHomeMainFragment = homeMainFragment.childFragmentManager
            .findFragmentByTag("HomeMainPhoneFragment") as? HomeMainPhoneFragment
            ?: return
        phoneHomeMainFragment.openShareCast()
    }

    private fun restoreHomeMainVisible(activity: FragmentActivity) {
        activity.supportFragmentManager.findFragmentByTag(HomeMainFragment::class.java.name)?.let { homeMainFragment ->
            if (homeMainFragment.isHidden) {
                // Committed while allowing state loss, so it still goes through after state has
                // been saved. It is skipped when the fragment is already visible.
                activity.supportFragmentManager.beginTransaction()
                    .show(homeMainFragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun getPadViewHolder(rootView: View?): IShareCastSelectViewHolder {
        return ShareCastSelectPadViewHolder(
            this,
            activity,
            childFragmentManagerWrap,
            rootView,
            mCallback,
            mFragmentCallback,
        )
    }

    override fun getPhoneViewHolder(rootView: View?): IShareCastSelectViewHolder {
        return ShareCastSelectPhoneViewHolder(
            this,
            activity,
            childFragmentManagerWrap,
            rootView,
            mCallback,
            mFragmentCallback,
        )
    }
}
