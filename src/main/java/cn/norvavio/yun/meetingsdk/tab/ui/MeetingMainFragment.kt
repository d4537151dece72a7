/*
 * Fragment that hosts the meeting home page inside a tab. onCreate restores the constructor values
 * from saved state, builds a TabMeetingWrap and hands it to the KMeeting singleton. onCreateView
 * inflates the layout, applies the vertical padding and posts the addition of a HomeMainFragment
 * to the child container, after which the wrap is told the container is ready. Lifecycle and
 * visibility changes are forwarded to the wrap. As IWebMeetingCallback, most requests are
 * delegated to WebMeetingCallbackHelper with this fragment, scanCode and openHostWebView go to the
 * callback registered in MeetingCallBackManager, and the rest return fixed values or do nothing.
 */
package cn.norvavio.yun.meetingsdk.tab.ui

import android.Manifest
import android.app.Service
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.RelativeLayout
import app.dorsavo.DorsaVoCallback
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.KMeeting
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment
import cn.norvavio.yun.meetingsdk.tab.TabMeetingWrap
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager
import cn.norvavio.yun.meetingsdk.ui.home.HomeMainFragment
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import cn.norvavio.yun.meetingsdk.web.WebMeetingCallbackHelper

class MeetingMainFragment(
    var paddingTop: Int,
    var paddingBottom: Int,
    var wpsSid: String?,
    var ua: String?,
    var channel: String?
) : BaseFragment(), IWebMeetingCallback {
    /**
     * Created in onCreate and cleared in onDestroy; every use goes through a null-safe call, so
     * calls outside that span do nothing.
     */
    private var tabWrap: TabMeetingWrap? = null

    private var rootView: View? = null

    // For the system's recreation after rotation or process restore; onCreate then takes the
    // values back from the saved state.
    constructor() : this(0, 0, null, null, null)

    companion object {
        // Returns null before onCreate and after onDestroy.
        fun getTabWrap(fragment: MeetingMainFragment): TabMeetingWrap? {
            return fragment.tabWrap
        }

        // Returns silently if the child fragment manager or transaction is unavailable.
        // commitNowAllowingStateLoss attaches the home fragment synchronously, even after state
        // has been saved, so notifyHomeContainerReady runs only once the child is in place.
        private fun addHomeFragment(mainFragment: MeetingMainFragment) {
            val fm = mainFragment.getChildFragmentManagerWrap() ?: return
            val transaction = fm.beginTransaction() ?: return
            val homeFragment = HomeMainFragment.newInstance(
                "",
                mainFragment.wpsSid ,
                mainFragment.ua
            )
            homeFragment.setCallback(mainFragment)
            homeFragment.setFragmentCallback(mainFragment.tabWrap)
            transaction.add(R.id.fl_container, homeFragment, "HomeMainPhoneFragment")
            transaction.commitNowAllowingStateLoss()
            mainFragment.tabWrap?.notifyHomeContainerReady()
        }
    }

    /**
     * The keys must match those read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("paddingTop", paddingTop)
        outState.putInt("paddingBottom", paddingBottom)
        outState.putString("wpsSid", wpsSid)
        outState.putString("ua", ua)
        outState.putString("channel", channel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment restores values; on first creation the constructor values
        // stand. A missing int key reads back as 0.
        if (savedInstanceState != null) {
            paddingTop = savedInstanceState.getInt("paddingTop")
            paddingBottom = savedInstanceState.getInt("paddingBottom")
            wpsSid = savedInstanceState.getString("wpsSid")
            ua = savedInstanceState.getString("ua")
            channel = savedInstanceState.getString("channel")
        }
        // Null ua and wpsSid become empty strings, while channel is passed through as it is, null
        // included.
        tabWrap =
            TabMeetingWrap().init(getActivity(), getChildFragmentManager(), this)
                .setUA(ua ?: "").setChannel(channel).setWpsSid(wpsSid ?: "")
        KMeeting.getInstance().setTabMeetingWrap(tabWrap)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.meetingsdk_layout_fragment_main,
            container,
            false
        )
        LogUtil.d("MeetingMainFragment", "onCreateView | paddingTop=$paddingTop paddingBottom=$paddingBottom")
        val root = rootView?.findViewById<RelativeLayout>(R.id.rl_root)
        root?.setPadding(0, paddingTop, 0, paddingBottom)
        // Posting defers adding the child until after onCreateView has returned and the view is
        // attached, since the child transaction needs the container view to be present.
        root?.post {
            addHomeFragment(this)
        }
        return rootView
    }

    /**
     * hidden is inverted into a visibility flag; the two visibility paths pass different reason
     * tags so the wrap can tell them apart.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.d("MeetingMainFragment", "onHiddenChanged | hidden=$hidden")
        tabWrap?.onHostVisibilityChanged(!hidden, "TAB_HIDDEN_CHANGED")
    }

    /**
     * This can be called before onCreate, when tabWrap is still null, in which case the hint is
     * only logged.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.d("MeetingMainFragment", "setUserVisibleHint | visible=$isVisibleToUser")
        tabWrap?.onHostVisibilityChanged(isVisibleToUser, "TAB_USER_VISIBLE_HINT")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d("MeetingMainFragment", "onResume")
        tabWrap?.onResume()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d("MeetingMainFragment", "onPause")
        tabWrap?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("MeetingMainFragment", "onDestroy")
        tabWrap?.onDestroy()
        // Clearing the wrap after its onDestroy makes later callbacks and getTabWrap see null.
        tabWrap = null
    }

    override fun getWpsSids(): String {
        return WebMeetingCallbackHelper.getWpsSids(this)
    }

    override fun setWpsSids(wpsSids: String?) {
         WebMeetingCallbackHelper.setWpsSids(this,wpsSids)
    }

    /**
     * Marks this host as the tab variant of the web meeting callback.
     */
    override fun isTab(): Boolean {
       return true
    }

    /**
     * The empty overrides and fixed returns in this class leave those requests unhandled in the
     * tab host.
     */
    override fun keepScreenOn(keepScreenOn: Boolean) {
    }

    override fun inviteMembersJoinMeeting(
        members: List<Long>?,
        meetingId: String?
    ): Boolean {
        return WebMeetingCallbackHelper.inviteMembersJoinMeeting(
            this,
            members,
            meetingId
        )
    }

    override fun openLogOutDialog() {
        WebMeetingCallbackHelper.openLogOutDialog(this)
    }

    /**
     * Returning false leaves the exit confirmation to the caller.
     */
    override fun confirmExitMeeting(meeting: Runnable?): Boolean {
        return false
    }

    override fun onWebMeetingExit() {
    }

    override fun openContactsSelectWidget(
        noHost: Boolean,
        data: List<Long>?,
        backData: IContactsCallBack?
    ): Boolean {
        return WebMeetingCallbackHelper.openContactsSelectWidget(
            this,
            noHost,
            data,
            backData
        )
    }

    /**
     * Only this overload with an id is delegated; the single-argument one returns false.
     */
    override fun startForeground(s: Service?, integer: Int?): Boolean {
       return WebMeetingCallbackHelper.startForeground(this,s,integer)
    }

    override fun startForeground(s: Service?): Boolean {
        return false
    }

    override fun setScreenOrientation(screenOrientation: Int) {
    }

    override fun logoutOneAccount(meetingCode: Int, countdown: Int): Boolean {
       return WebMeetingCallbackHelper.logoutOneAccount(this,meetingCode,countdown)
    }

    override fun getAccountNum(callback: ValueCallback<Int>?) {
        WebMeetingCallbackHelper.getAccountNum(this, callback)
    }

    override fun notifyProtocolUpdate(bean: PublicAgreementBean?) {
        WebMeetingCallbackHelper.notifyProtocolUpdate(this, bean)
    }

    override fun callBackEnterMeetingState(bean: EnterMeetingStateBean?) {
        WebMeetingCallbackHelper.callBackEnterMeetingState(this, bean)
    }

    /**
     * No native library directory is supplied from the tab host.
     */
    override fun getRtcNativeLibraryDir(): String {
       return ""
    }

    override fun meetingMinimized(callScene: String?) {
    }

    override fun loginOtherAccount() {
       WebMeetingCallbackHelper.loginOtherAccount(this)
    }

    override fun logout() {
    }

    override fun leaveOrExitMeeting() {
    }

    override fun isDisableInMeeting(): Boolean {
        return WebMeetingCallbackHelper.isDisableInMeeting(this)
    }

    /**
     * Nothing happens when no callback is registered; the shared scanCodeCallback receives the
     * result.
     */
    override fun scanCode() {
        LogUtil.d("MeetingMainFragment", "scanCode")
        val callback = MeetingCallBackManager.getInstance().get()
        if (callback != null) {
            callback.scanCode(activity, scanCodeCallback)
        }
    }

    override fun singleShare(bean: ShareLinkBean?, env: String?) {
    }

    override fun openUrl(link: String?) {
        WebMeetingCallbackHelper.openUrl(this,link)
    }

    override fun openAccountSwitchDialog() {
        WebMeetingCallbackHelper.openAccountSwitchDialog(this)
    }

    override fun forProtocolPage() {
        WebMeetingCallbackHelper.forProtocolPage(this)
    }

    override fun forPrivacyProtocolPage() {
        WebMeetingCallbackHelper.forPrivacyProtocolPage(this)
    }

    override fun openPaymentPage() {
    }

    /**
     * Needs both a registered callback and an attached activity; exceptions from the callback are
     * logged and swallowed.
     */
    override fun openHostWebView(url: String) {
        LogUtil.d("MeetingMainFragment", "openWebView | url=$url")
        val callback = MeetingCallBackManager.getInstance().get()
        if (callback != null) {
            if (activity != null) {
                try {
                    LogUtil.d("MeetingMainFragment", "openWebView | start openWebView")
                    callback.openWebView(activity, url)
                } catch (e: Exception) {
                    LogUtil.e("MeetingMainFragment", "openWebView error: ${e.message}")
                }
            } else {
                LogUtil.e("MeetingMainFragment", "openWebView | activity is null")
            }
        } else {
            LogUtil.e("MeetingMainFragment", "openWebView | callback is null")
        }
    }

    override fun setSystemUIFullscreen(hideSystemUI: Boolean) {
    }

    override fun setStatusBarVisible(show: Boolean) {
    }

    override fun setStatusBarColor(color: String?, isWhiteIcon: Boolean) {
    }

    /**
     * Only the three listed system permissions and the custom "read_clipboard_permission" string
     * are checked through the wrap; any other permission, null, or a missing wrap returns false.
     */
    override fun checkSelfPermission(
        permission: String?,
        code: Int,
        info: Boolean
    ): Boolean {
        LogUtil.d("MeetingMainFragment", "checkSelfPermission() called with: permission = [${permission}], requestCode = [${code}], autoGranted = [${info}]")
        if (permission == Manifest.permission.RECORD_AUDIO || permission == Manifest.permission.CAMERA || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE|| permission=="read_clipboard_permission") {
            return tabWrap?.checkSelfPermission(activity,permission,code,info,null)?:false
        }
        return false
    }

    /**
     * Returning false reports that the event was not handled here.
     */
    override fun onEvent(name: String?, params: HashMap<String, Any>?): Boolean {
        return false
    }

    /**
     * Does nothing when the wrap is absent.
     */
    override fun loadImage(url: String?, iv: ImageView?, errorImgRes: Int) {
       tabWrap?.loadImage(url,iv,errorImgRes)
    }

    override fun joinMeetingSuccess(meetingId: String?) {
    }


    /**
     * Built once with this fragment during construction and reused for every scanCode request.
     */
    private val scanCodeCallback: DorsaVoCallback = DorsaVoCallback(this)
}
