/*
 * Base class for share/cast child views in the meeting body. It gives empty or false defaults for
 * most body-view callbacks, so subclasses override only what they need. onCreate attaches an
 * orientation view model once. initViews runs the subclass initView and then picks the view that
 * takes margins. onViewCreated hands the view lifecycle to initData. The first onResume after each
 * view creation copies margins from the engine's main view and then calls setViewFirst. onDestroy
 * clears the view model, and layout-mode changes go through it.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.childview

import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyViewCallBack
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel

abstract class ShareCastChildBaseView : MeetingChildBaseView<IMeetingBodyViewCallBack>(),
    IMeetingBodyView
    , PhoneOrientationViewModel.ViewLayoutOrientationInterface
{

    companion object {
        const val TAG = "ShareCastChildBaseView"
    }

    private var bodyViewAnimator: ValueAnimator? = null

    /**
     * 标题栏的高度
     */
    @JvmField
    var topMargin = 0

    /**
     *应用栏之上的高度
     */
    @JvmField
    var bottomMargin = 0

    private var mMarginView: View? = null
    private var shareLayoutViewModel: PhoneOrientationViewModel? = null
    // Set back to true in onDestroyView, so a recreated view gets its margins and setViewFirst
    // call again on its next resume.
    private var isFirstTimeOnResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard stops a repeated onCreate on the same instance from making a second observer.
        // If mainView is not a Fragment, the cast gives null, and null is passed on as the
        // fragment.
        if (this.shareLayoutViewModel == null) {
            val fragment = mEngine?.mainView as? Fragment
            this.shareLayoutViewModel =
                PhoneOrientationViewModel.createObserverViewModel(fragment, this, this)
        }
    }

    abstract fun initView(view: View?)
    abstract fun setViewFirst()

    abstract fun initData(lifecycleOwner: LifecycleOwner)

    override fun initViews(view: View?) {
        initView(view)
        // This runs after initView, so an override of findMarginView can return a child view that
        // initView set up.
        mMarginView = findMarginView(view)
    }

    override fun setListener() {
    }

    // The default puts margins on the root view. Returning null turns setGridTopMargin into a
    // no-op.
    open fun findMarginView(view: View?): View? {
        return view
    }


    /**
     * @return 是否需要显示底部操作栏
     */
    open fun needShowSelfBottom(): Boolean {
        return false
    }

    override fun shareBarVisibleChange(isShow: Boolean) {
    }

    override fun setUA(ua: String?) {
    }

    override fun doFullscreenHandler() {
    }

    override fun handleBack(): Boolean {
        return false
    }

    override fun setApplyTips(count: Int) {

    }

    override fun setSpeakApplyTips(count: Int) {

    }

    override fun setGridTopMargin(margin: Int) {
        Log.d(TAG, "setGridTopMargin() called with: marginTop = [$margin]" +" marginBottom = $bottomMargin")
        if (mMarginView == null) {
            return
        }
        // The margin change is posted, and every check runs inside the posted block against the
        // state at run time. It skips if the params are not MarginLayoutParams, if both margins
        // already match (so no needless relayout), or if the engine is fullscreen. Example: margin
        // 120 with bottomMargin 80 gives setMargins(0, 120, 0, 80), which also resets the left and
        // right margins to 0.
        mMarginView!!.post {
            if (mMarginView?.layoutParams !is ViewGroup.MarginLayoutParams) {
                return@post
            }
            val layoutParams = mMarginView?.layoutParams as ViewGroup.MarginLayoutParams
            if (layoutParams.topMargin == margin && layoutParams.bottomMargin == bottomMargin) {
                return@post
            }
            if (mEngine?.isFullScreen == true) {
                return@post
            }
            // topMargin is updated only when the margins are really applied, not when a posted
            // call is skipped.
            topMargin = margin
            val layoutParams1 = mMarginView?.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams1.setMargins(0, margin, 0, bottomMargin)
            mMarginView?.layoutParams = layoutParams1
        }
    }

    override fun showMeetingView() {

    }

    override fun hideMeetingView() {

    }

    override fun updateListItemRenderMode(agoraId: Int) {

    }

    override fun getRecycleViewValidateRect(): Rect {
        return Rect()
    }


    override fun isAsidePanelOpened(): Boolean {
        return false
    }

    override fun enterContentShareItem() {

    }


    override fun refreshGridItem(hasShared: Boolean) {
    }

    override fun enterSelectedShareItem() {
    }

    override fun setIvDocFollow(isOpenFollow: Boolean) {
    }

    override fun onClickShareDoc() {
    }

    override fun onClickLocalSharingScreenHintContainer() {
    }

    override fun isShareOpened(): Boolean {
        return false
    }

    override fun removeVideoView() {
    }

    override fun updateDocTimeView(time: String?) {
    }

    override fun notifyLocalAudioStatusChange() {
    }

    override fun portraitLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
    }

    override fun landLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
    }

    override fun handleEvent(event: String?, params: Map<String, Any?>?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner ties the subclass's observers to the view, so they stop in
        // onDestroyView rather than at fragment destroy.
        initData(viewLifecycleOwner)
    }

    override fun onDestroy() {
        super.onDestroy()
        bodyViewAnimator?.cancel()
        shareLayoutViewModel?.clearData()
        shareLayoutViewModel = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isFirstTimeOnResume = true
    }

    override fun onResume() {
        super.onResume()
        // Later resumes of the same view do nothing here, so the main view's margins and
        // setViewFirst are applied once per view.
        if (isFirstTimeOnResume) {
            isFirstTimeOnResume = false
            initMarginTop()
            setViewFirst()
        }
    }

    private fun initMarginTop() {
        // Each value falls back to 0 when the engine or main view is null. bottomMargin must be
        // set before setGridTopMargin, which reads it.
        topMargin = mEngine?.mainView?.topMargin ?: 0
        bottomMargin = mEngine?.mainView?.bottomMargin ?: 0
        setGridTopMargin(topMargin)
    }

    fun hasMeetingDoc(): Boolean {
        // Returns false when there is no meetingData. hasScreenShare below works the same way.
        return meetingData?.hasMeetingShareFile() ?: false
    }

    fun hasScreenShare(): Boolean {
        return meetingData?.hasMeetingShareScreen() ?: false
    }

    fun isLandShareLayoutMode(): Boolean {
        // Both mode checks return false while there is no view model, that is before onCreate or
        // after onDestroy.
        return shareLayoutViewModel?.isLandLayoutMode() ?: false
    }

    fun isPortraitLayoutMode(): Boolean {
        return shareLayoutViewModel?.isPortraitLayoutMode() ?: false
    }


    fun postShareLayoutMode(mode: Int) {
        shareLayoutViewModel?.postValue(mode)
    }


    /**
     * 切换分享布局模式
     */
    fun changeShareLayoutMode() {
        // Land mode posts 1201 and portrait mode posts 1202. Land is checked first. If neither
        // mode is active, nothing is posted.
        if (isLandShareLayoutMode()) {
            postShareLayoutMode(1201)
        } else if (isPortraitLayoutMode()) {
            postShareLayoutMode(1202)
        }
    }


}
