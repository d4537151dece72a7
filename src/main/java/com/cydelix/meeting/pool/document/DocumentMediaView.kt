/*
 * Shows a shared document inside a meeting media tile by hosting a DocumentWebView in the layout's
 * container, with a status bar on top. The bar's landscape or portrait set, its presenter or
 * viewer controls and its sharing label are picked from the view's own width and height and from
 * the sharing user. startLoad, first run on attach, begins loading the document once. The web
 * view's callbacks then feed docType, the follow model and the page back into
 * updateDocumentSettingLayout and updatePageInfo, which queue their work with post so it runs
 * after layout. The settings popup sends follow and play modes to the web view and saves them.
 * stopView detaches and drops the web view, after which every docWebView call does nothing.
 */
package com.cydelix.meeting.pool.document

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.postOnMainThread
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.common.widget.GnetToast
import com.cydelix.document.bean.DocumentSettingBean
import com.cydelix.document.popup.DocumentSettingPopup
import com.cydelix.document.view.BaseDocWebView
import com.cydelix.document.view.DocumentWebView
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.CustomVideoQueue
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

/**
 * 文档分享
 */
class DocumentMediaView : BaseMediaView {

    companion object {
        private const val TAG = "DocumentMediaView"
    }

    /**控制栏*/
    private val gnetDocStatusBar: View by lazy { findViewById(R.id.gnet_doc_status_bar) }

    /**
     * Views ending in L belong to the set shown when this view is wider than tall, and those
     * ending in P to the other set. updateDocumentSettingLayout shows one set and hides the other.
     */
    private val layoutL: View by lazy { findViewById(R.id.layout_l) }
    private val layoutP: View by lazy { findViewById(R.id.layout_p) }
    private val layoutSettingL: View by lazy { findViewById(R.id.layout_setting_l) }
    private val layoutSettingP: View by lazy { findViewById(R.id.layout_setting_p) }
    private val layoutSettingViewerL: View by lazy { findViewById(R.id.layout_setting_viewer_l) }
    private val layoutSettingViewerP: View by lazy { findViewById(R.id.layout_setting_viewer_p) }
    private val imgSettingL: ImageView by lazy { findViewById(R.id.img_setting_l) }
    private val layoutDocumentL: View by lazy { findViewById(R.id.layout_document_l) }
    private val layoutStopL: View by lazy { findViewById(R.id.layout_stop_l) }
    private val layoutToolbarL: View by lazy { findViewById(R.id.layout_toolbar_l) }
    private val settingL01: TextView by lazy { findViewById(R.id.setting_l_01) }
    private val settingL02: TextView by lazy { findViewById(R.id.setting_l_02) }
    private val settingL03: TextView by lazy { findViewById(R.id.setting_l_03) }
    private val imgSetting: ImageView by lazy { findViewById(R.id.img_setting) }
    private val layoutDocument: View by lazy { findViewById(R.id.layout_document) }
    private val layoutStop: View by lazy { findViewById(R.id.layout_stop) }
    private val layoutToolbar: View by lazy { findViewById(R.id.layout_toolbar) }
    private val settingP01: TextView by lazy { findViewById(R.id.setting_p_01) }
    private val settingP02: TextView by lazy { findViewById(R.id.setting_p_02) }
    private val settingP03: TextView by lazy { findViewById(R.id.setting_p_03) }
    private val layoutFollowViewerL: View by lazy { findViewById(R.id.layout_follow_viewer_l) }
    private val layoutFreeViewerL: View by lazy { findViewById(R.id.layout_free_viewer_l) }
    private val layoutToolbarViewerL: View by lazy { findViewById(R.id.layout_toolbar_viewer_l) }
    private val shareInfoTextL: TextView by lazy { findViewById(R.id.share_info_text_l) }
    private val viewerL01: TextView by lazy { findViewById(R.id.viewer_l_01) }
    private val layoutFollowViewerP: View by lazy { findViewById(R.id.layout_follow_viewer_p) }
    private val layoutFreeViewerP: View by lazy { findViewById(R.id.layout_free_viewer_p) }
    private val layoutToolbarViewerP: View by lazy { findViewById(R.id.layout_toolbar_viewer_p) }
    private val shareInfoTextP: TextView by lazy { findViewById(R.id.share_info_text_p) }
    private val viewerP01: TextView by lazy { findViewById(R.id.viewer_p_01) }
    /**
     * Receives the bar's button taps. It is null until setDocumentClickListener is called, and
     * taps are ignored until then.
     */
    private var listener: DocumentClickListener? = null
    /**
     * Created in init and set to null by stopView. Every later use goes through ?. so calls made
     * after stop are skipped.
     */
    private var docWebView: DocumentWebView? = null
    /**
     * Set to true once a followMode has been taken from the document attributes or the user has
     * picked one in the popup. After that, onLoadFinish no longer changes currentFollowModel.
     */
    private var hasChangeFromSetting: Boolean = false
    private var docSettingPopup: BottomPopupView? = null
    /**
     * Follow model as a string. "2" is the value for which viewers get the follow and free
     * buttons.
     */
    private var currentFollowModel: String = "1"
    /**
     * Whether this viewer follows the speaker (true) or browses freely. It picks which of the two
     * viewer buttons is shown.
     */
    private var isFollow: Boolean = true
    /**
     * Guards startLoad so the document loads only once for this view, even if it is attached more
     * than once.
     */
    private var hasLoadStream: Boolean = false
    /**
     * When true, updateDocumentSettingLayout hides the status bar and both layout sets after its
     * other visibility work.
     */
    private var hideBar: Boolean = false
    /**
     * Last page reported for pdf or ppt documents. It is shown again whenever the layout is
     * refreshed.
     */
    var currentPage: Int = 0
    var docType: String? = ""


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Builds the web view, wires its callbacks into this view's state, and adds it to the
     * container. It runs once, from init.
     */
    private fun initDocWebView() {
        docWebView = DocumentWebView(context)
        // The web view fills the container both ways.
        docWebView?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        docWebView?.setBackgroundColor(ResUtils.getColor(context, R.color.gnet_skin_pool_itemBgColor))
        // The callbacks may arrive off the main thread, so the view updates below are queued with
        // postOnMainThread or post.
        docWebView?.followModelChangeListener = object : BaseDocWebView.OnDocumentChangeListener {
            // docType is saved first because the code below and later layout refreshes branch on
            // it.
            override fun onLoadFinish(docAttrs: Map<String, String>?, fileType: String?) {
                docType = fileType
                if (docAttrs != null) {
                    for (entry in docAttrs.entries) {
                        // Example: attributes {followMode="2"} while currentFollowModel is "1"
                        // sets it to "2" and refreshes the layout. An empty value still sets the
                        // flag but leaves the model as it is.
                        if (entry.key == "followMode" && !hasChangeFromSetting) {
                            hasChangeFromSetting = true
                            if (entry.value.isNotEmpty() && currentFollowModel != entry.value) {
                                currentFollowModel = entry.value
                                postOnMainThread {
                                    updateDocumentSettingLayout(4)
                                }
                            }
                        }
                    }
                }
                // boardmix gets updatePageInfo(0), which shows the name with no page number. The
                // WPS share mode is turned on only when share file data exists, and turned off for
                // other document types.
                postOnMainThread {
                    // 白板不显示翻页信息
                    if (docType == "boardmix") {
                        updatePageInfo(0)
                    }
                    if (ConfigService.isWpsDocType(docType, 5) && TangInterface.getShareFileData(2) != null) {
                        ConfigService.setWpsDocShareMode(true, 10)
                    } else if (!ConfigService.isWpsDocType(docType, 5)) {
                        ConfigService.setWpsDocShareMode(false, 12)
                    }
                }
                LogUtil.d(TAG, "onLoadFinish: followModel=$currentFollowModel docType=$docType")
            }

            // A new model from the web view resets this user to following, so the follow button is
            // hidden on the next refresh.
            override fun onModelChange(model: String) {
                currentFollowModel = model
                isFollow = true
                updateDocumentSettingLayout(2)
            }

            // Only pdf and ppt pages are tracked. Other types keep currentPage as it is and their
            // label is not changed here.
            override fun onPageChange(page: Int) {
                if (docType == "pdf" || docType == "ppt") {
                    postOnMainThread {
                        currentPage = page
                        updatePageInfo(page)
                    }
                }
            }

            override fun onShareUserNameChange(name: String) {
                updateDocumentSettingLayout(3)
            }
        }
        mRootView.findViewById<FrameLayout>(R.id.gnet_document_media_container).addView(docWebView)
    }

    /**
     * Builds a new popup on each tap, destroyed when dismissed. The reference is kept so stopView
     * can close a popup that is still open. A null docType is passed as an empty string.
     */
    private fun showDocumentSettingPopup() {
        docSettingPopup = DocumentSettingPopup(context, docType ?: "", documentSettingChangedListener)
        GNetPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .hasStatusBar(false)
            .hasShadowBg(true)
            .isClickThrough(false)
            .asCustom(docSettingPopup).show()
    }

    /**
     * Changes from the popup. hasChangeFromSetting is set before the stream check, so a late
     * onLoadFinish cannot override the user's choice even when nothing is sent.
     */
    private val documentSettingChangedListener = object : DocumentSettingPopup.DocumentSettingChangedListener {
        override fun onModeChange(playMode: String, followMode: String) {
            LogUtil.i(TAG, "onModeChange--> playMode: $playMode  , followMode:$followMode")
            hasChangeFromSetting = true
            val currentStreamId = docWebView?.streamId ?: 0L
            // The modes are sent and saved only while a stream is loaded. With streamId 0 or no
            // web view, the change is dropped.
            if (currentStreamId > 0) {
                val docAttrs: HashMap<String, String> = HashMap()
                docAttrs["followMode"] = followMode
                docAttrs["playMode"] = playMode
                docWebView?.setDocAttrs(currentStreamId, docAttrs)
                updateLocalDocumentSettings(followMode, playMode)
            }
        }
    }

    /**
     * Refreshes the status bar for the current size, role and modes. The user is read on the
     * caller's thread, and the visibility and size work runs inside post, after layout, so width
     * and height are measured.
     */
    fun updateDocumentSettingLayout(pos: Int) {
        val isMySelf = viewInstance?.user?.isMySelf
        val shareName = viewInstance?.user?.userName
        post {
            val orientation = resources.configuration.orientation
            // Aspect comes from this view's size, not the device orientation. WPS documents are
            // always laid out as portrait.
            val isLandSpace = if (ConfigService.isWpsDocType(docType, 2)) {
                false
            } else {
                width > height
            }
            LogUtil.d(
                TAG,
                "updateDocumentSettingLayout::pos==" + pos + "; " +
                    "width = $width, height = $height, isLandSpace :$isLandSpace"
            )
            if (!isLandSpace) {
                gnetDocStatusBar.visibility = View.VISIBLE
            } else {
                gnetDocStatusBar.visibility = View.GONE
            }
            // The sharer gets the presenter settings row. Another user with a non-empty name gets
            // the viewer row with the follow and free buttons. With no name, visibilities are left
            // as they were.
            if (isMySelf == true) {
                if (isLandSpace) {
                    layoutP.visibility = View.GONE
                    layoutL.visibility = View.VISIBLE
                    layoutSettingViewerL.visibility = View.GONE
                    layoutSettingL.visibility = View.VISIBLE
                } else {
                    layoutL.visibility = View.GONE
                    layoutP.visibility = View.VISIBLE
                    layoutSettingP.visibility = View.VISIBLE
                    layoutSettingViewerP.visibility = View.GONE
                }
            } else if (!shareName.isNullOrEmpty()) {
                LogUtil.d(TAG, "updateDocumentSettingLayout docType:$docType")
                if (isLandSpace) {
                    layoutP.visibility = View.GONE
                    layoutL.visibility = View.VISIBLE
                    layoutSettingViewerL.visibility = View.VISIBLE
                    layoutSettingL.visibility = View.GONE

                    updatePageInfo(currentPage)
                    // When the follow and free buttons are shown, only one is visible: the free
                    // button while following, the follow button while free.
                    if (currentFollowModel == "2" && docType != "boardmix") { // currentFollowModel == 2 查看端才显示跟随模式或自由模式按钮
                        if (isFollow) {
                            layoutFollowViewerL.visibility = View.GONE
                            layoutFreeViewerL.visibility = View.VISIBLE
                        } else {
                            layoutFollowViewerL.visibility = View.VISIBLE
                            layoutFreeViewerL.visibility = View.GONE
                        }
                    } else {
                        layoutFreeViewerL.visibility = View.GONE
                        layoutFollowViewerL.visibility = View.GONE
                    }
                } else {
                    layoutL.visibility = View.GONE
                    layoutP.visibility = View.VISIBLE
                    layoutSettingP.visibility = View.GONE
                    layoutSettingViewerP.visibility = View.VISIBLE
                    if (currentFollowModel == "2" && docType != "boardmix") { // currentFollowModel == 2 查看端才显示跟随模式或自由模式按钮
                        if (isFollow) {
                            layoutFollowViewerP.visibility = View.GONE
                            layoutFreeViewerP.visibility = View.VISIBLE
                        } else {
                            layoutFollowViewerP.visibility = View.VISIBLE
                            layoutFreeViewerP.visibility = View.GONE
                        }
                    } else {
                        layoutFreeViewerP.visibility = View.GONE
                        layoutFollowViewerP.visibility = View.GONE
                    }
                    updatePageInfo(currentPage)
                }
            } else {
                LogUtil.i(TAG, "updateDocumentSettingLayout: shareName is null or empty")
            }
            // Applied last so it overrides every visibility set above.
            if (hideBar) { // 如果设置了隐藏工具控制栏则隐藏
                gnetDocStatusBar.visibility = View.GONE
                layoutP.visibility = View.GONE
                layoutL.visibility = View.GONE
            }
            // Scale is the view's short side against the root view's matching side. Example:
            // portrait device, view 540×960, root width 1080: 540/1080 = 0.5, giving 11 × 0.5 =
            // 5.5 sp text.
            val textScale = (if (isLandSpace) height.toFloat() else width.toFloat()) /
                (if (orientation == Configuration.ORIENTATION_LANDSCAPE) rootView.height.toFloat() else rootView.width.toFloat())
            // Looked up again by id so both sets are scaled, visible or not. A missing view is
            // skipped by the ?. call.
            val textList = listOf<TextView?>(
                findViewById(R.id.share_info_text_l),
                findViewById(R.id.share_info_text_p),
                findViewById(R.id.viewer_l_01),
                findViewById(R.id.viewer_p_01),
                findViewById(R.id.setting_p_01),
                findViewById(R.id.setting_p_02),
                findViewById(R.id.setting_p_03),
                findViewById(R.id.setting_l_01),
                findViewById(R.id.setting_l_02),
                findViewById(R.id.setting_l_03)
            )
            textList.forEach {
                it?.textSize = 11 * textScale
            }
        }
    }

    /**
     * Merges modes into the saved settings. Example: no saved bean plus playMode null and
     * followMode "2" stores playMode "1", followMode "2". With a saved bean, only non-empty
     * arguments replace its fields.
     */
    private fun updateLocalDocumentSettings(followMode: String?, playMode: String?) {
        var docSettingBean = PersistUtil.getInstance().getObject("cloud_doc_settings", DocumentSettingBean::class.java)
        if (docSettingBean == null) {
            docSettingBean = DocumentSettingBean(playMode ?: "1", followMode ?: "1")
        } else {
            if (!playMode.isNullOrEmpty()) {
                docSettingBean.playMode = playMode
            }
            if (!followMode.isNullOrEmpty()) {
                docSettingBean.followMode = followMode
            }
        }
        PersistUtil.getInstance().putObject("cloud_doc_settings", docSettingBean)
    }

    /**
     * Null until a task has been polled. addNextVideo then polls at most once until resetNextVideo
     * or stopView clears it.
     */
    private var isAddNextVideo: Boolean? = null
    fun addNextVideo() {
        // Polls only for overlay tiles that have not polled yet.
        if (viewInstance?.customData?.position?.isOverlay == true && isAddNextVideo == null) {
            isAddNextVideo = CustomVideoQueue.pollTask()
        }
    }

    fun resetNextVideo() {
        isAddNextVideo = null
    }

    override fun onPullDown() {
    }

    override fun onPullUp() {
    }

    /**
     * Initial bar visibility follows the device orientation. Later refreshes decide it from this
     * view's aspect instead.
     */
    init { // after the properties above: the base constructor's init() runs before their delegates are set
        // 初始化布局
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gnetDocStatusBar.visibility = View.VISIBLE
        } else {
            gnetDocStatusBar.visibility = View.GONE
        }
        initDocWebView()
        // Stop, open and toolbar taps are wired on both sets and forwarded to the listener.
        layoutStopL.setNoDoubleClickListener { listener?.onStopShare() }
        layoutStop.setNoDoubleClickListener { listener?.onStopShare() }
        layoutDocumentL.setNoDoubleClickListener { listener?.onOpenDoc() }
        layoutDocument.setNoDoubleClickListener { listener?.onOpenDoc() }
        layoutToolbar.setNoDoubleClickListener { listener?.onShowToolBar() }
        layoutToolbarL.setNoDoubleClickListener { listener?.onShowToolBar() }
        layoutToolbarViewerL.setNoDoubleClickListener { listener?.onShowToolBar() }
        layoutToolbarViewerP.setNoDoubleClickListener { listener?.onShowToolBar() }
        // A settings tap tells the listener and also opens the popup locally.
        imgSetting.setNoDoubleClickListener {
            listener?.onShowSetting()
            showDocumentSettingPopup()
        }
        imgSettingL.setNoDoubleClickListener {
            listener?.onShowSetting()
            showDocumentSettingPopup()
        }
        layoutFollowViewerL.setNoDoubleClickListener { // 点击跟随
            docWebView?.followSpeaker()
        }
        // Follow and free taps switch the web view's sync and update isFollow, so later layout
        // refreshes keep the chosen button. Each also swaps the pair at once and shows a toast.
        layoutFollowViewerP.setNoDoubleClickListener { // 点击跟随
            docWebView?.followSpeaker()
            isFollow = true
            layoutFollowViewerP.visibility = View.GONE
            layoutFreeViewerP.visibility = View.VISIBLE
            GnetToast.show(context, context.getString(R.string.gnet_cloud_doc_model_follow_change_tip))
        }
        layoutFollowViewerL.setNoDoubleClickListener { // 点击跟随
            docWebView?.followSpeaker()
            isFollow = true
            layoutFollowViewerL.visibility = View.GONE
            layoutFreeViewerL.visibility = View.VISIBLE
            GnetToast.show(context, context.getString(R.string.gnet_cloud_doc_model_follow_change_tip))
        }
        layoutFreeViewerP.setNoDoubleClickListener { // 点击自由
            docWebView?.breakSync()
            isFollow = false
            layoutFollowViewerP.visibility = View.VISIBLE
            layoutFreeViewerP.visibility = View.GONE
            GnetToast.show(context, context.getString(R.string.gnet_cloud_doc_model_change_tip))
        }
        layoutFreeViewerL.setNoDoubleClickListener { // 点击自由
            docWebView?.breakSync()
            isFollow = false
            layoutFollowViewerL.visibility = View.VISIBLE
            layoutFreeViewerL.visibility = View.GONE
            GnetToast.show(context, context.getString(R.string.gnet_cloud_doc_model_change_tip))
        }
    }


    /**
     * startLoad runs first so the document is loading. The layout refresh is then queued, and any
     * error it throws is logged instead of thrown.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoad()
        LogUtil.d(TAG, "onAttachedToWindow: " + System.currentTimeMillis())
        this@DocumentMediaView.apply {
            postOnMainThread {
                LogUtil.d(TAG, "-->onAttachedToWindow: " + System.currentTimeMillis())
                LogUtil.d(TAG, "-->onAttachedToWindow: rootView = ${rootView}, this.height = ${height}, this.rootView.height = ${rootView.height}")
                try {
                    updateDocumentSettingLayout(5)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    LogUtil.e(TAG, "-->onAttachedToWindow: ${e.stackTrace}")
                }

            }
        }
    }

    /**
     * Re-runs the layout because the root view's sides, which the text scale divides by, change
     * with orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDocumentSettingLayout(1)
    }

    override fun provideContentLayout(): Int {
        return R.layout.gnet_layout_document_media_view
    }

    /**
     * Landscape or portrait is decided from this view's size, so every resize refreshes the bar.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateDocumentSettingLayout(6)
    }

    /**
     * After the base load, an overlay tile may poll its next video task. The document loads once,
     * with groupId 0 when the view instance has none. The layout is then refreshed.
     */
    override fun startLoad() {
        super.startLoad()
        addNextVideo()
        if (!hasLoadStream) {
            hasLoadStream = true
            docWebView?.startLoadDocument(viewInstance?.groupId ?: 0L, viewInstance?.streamInfo)
        }
        updateDocumentSettingLayout(7)
    }

    fun setDocumentClickListener(listener: DocumentClickListener) {
        this.listener = listener
    }

    /**
     * A second call returns early because docWebView is null, so only the first call removes the
     * web view and closes the popup.
     */
    override fun stopView() {
        super.stopView()
        isAddNextVideo = null
        if (docWebView == null) {
            return
        }
        // The container is cleared and the web view stopped before the reference is dropped, so
        // later callbacks find null.
        synchronized(this) {
            // 关闭文档
            mRootView.findViewById<FrameLayout>(R.id.gnet_document_media_container).removeView(docWebView)
            docWebView?.stopView()
            docWebView = null
        }
        if (docSettingPopup?.isShow == true) {
            docSettingPopup?.dismiss()
        }
    }

    /**
     * Takes effect on the next updateDocumentSettingLayout, not at once.
     */
    fun setHideBar(hide: Boolean) {
        this.hideBar = hide
    }

    /**
     * @param page > 0 表示更新页码
     */
    fun updatePageInfo(page: Int) {
        // The name is read now, and the label is written after layout so width and height are
        // measured.
        val shareName = viewInstance?.user?.userName
        post {
            // Wider than tall selects the landscape label, except for WPS documents. A page above 0
            // appends the page text; 0 or below shows the name alone.
            if (width > height && !ConfigService.isWpsDocType(docType, 2)) {
                // Whiteboards show the board text with no page number, whatever page is passed.
                if (docType == "boardmix") {
                    shareInfoTextL.text = context.getString(R.string.gnet_cloud_doc_is_sharing_board, shareName.toString())
                } else {
                    if (page > 0) {
                        shareInfoTextL.text =
                            context.getString(R.string.gnet_cloud_doc_is_sharing, shareName.toString()) + " " + context.getString(
                                R.string.gnet_cloud_doc_page,
                                page.toString()
                            )
                    } else {
                        shareInfoTextL.text = context.getString(R.string.gnet_cloud_doc_is_sharing, shareName.toString())
                    }
                }
            } else {
                if (docType == "boardmix") {
                    shareInfoTextP.text = context.getString(R.string.gnet_cloud_doc_is_sharing_board, shareName.toString())
                } else {
                    if (page > 0) {
                        shareInfoTextP.text =
                            context.getString(R.string.gnet_cloud_doc_is_sharing, shareName.toString()) + " " + context.getString(
                                R.string.gnet_cloud_doc_page,
                                page.toString()
                            )
                    } else {
                        shareInfoTextP.text = context.getString(R.string.gnet_cloud_doc_is_sharing, shareName.toString())
                    }
                }

            }
        }
    }

    /**
     * Every method has an empty default body, so an implementation overrides only what it needs.
     */
    interface DocumentClickListener {
        fun onStopShare() {}

        fun onShowSetting() {}

        fun onShowToolBar() {}

        fun onOpenDoc() {}
    }
}
