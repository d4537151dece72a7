/*
 * Lets the user pick one document from the meeting's cloud document list and share it, stopping
 * any document they are already sharing first. initData asks the select view model for the list,
 * and the result comes back through the documentListData observer. dealDocumentInfo then parses
 * each entry's JSON into FileData and restores the selection. The share button either starts a
 * share directly after a check, or stops the current stream and starts the new document in the
 * documentStopResult observer, using isChangeToShare and changeDocument as shared state. New
 * documents are chosen in DocumentStoreActivity, their ids are appended, and the list is reloaded
 * when docAppendResult reports success.
 */
package com.cydelix.document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.StatusBarHelper
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.common.widget.layout.refresh.footer.ClassicsFooter
import com.sellelor.common.widget.layout.refresh.header.MaterialHeader
import com.sellelor.common.widget.layout.refresh.layout.GNetRefreshLayout
import com.sellelor.common.widget.view.SwitchButton
import com.google.gson.Gson
import com.cydelix.document.adapter.DocumentSelectAdapter
import com.cydelix.document.bean.DocumentInfo
import com.cydelix.document.bean.FileData
import com.cydelix.document.popup.DocSettingTipPopup
import com.cydelix.document.vm.DocumentSelectViewModel
import com.cydelix.document.vm.DocumentStoreViewModel
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2
import com.tang.meetingsdk.bean.StreamInfo

@InMeeting
class DocumentSelectActivity : BaseSkinCompactActivity() {
    companion object {
        /**
         * Extra key under which toAddDocs passes the documents already in the list to
         * DocumentStoreActivity.
         */
        const val KEY_SELECTED_DOCS = "alreadyAdd"
        const val TAG = "DocumentSelect"
        /**
         * Request code checked in onActivityResult; results for any other code are ignored.
         */
        const val REQ_DOCS_CODE = 0x20

        /**
         * A null context is ignored; FLAG_ACTIVITY_NEW_TASK is needed because the context may not
         * be an Activity.
         */
        fun start(context: Context?) {
            context ?: return
            val intent = Intent(context, DocumentSelectActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    @BindViewModel
    lateinit var selectViewModel: DocumentSelectViewModel

    @BindViewModel
    lateinit var storeViewModel: DocumentStoreViewModel

    /**
     * Used only in dealDocumentInfo to turn each DocumentInfo.data string into a FileData.
     */
    private val gson by lazy {
        Gson()
    }

    private val btn_doc_add: TextView by lazy {
        findViewById(R_2.id.btn_doc_add)
    }
    private val doc_cloud: ImageView by lazy {
        findViewById(R_2.id.doc_cloud)
    }
    private val doc_power_layout: View by lazy {
        findViewById(R_2.id.doc_power_layout)
    }
    private val doc_power_switch: SwitchButton by lazy {
        findViewById(R_2.id.doc_power_switch)
    }

    private val gnet_doc_list_layout: View by lazy {
        findViewById(R_2.id.gnet_doc_list_layout)
    }
    private val gnet_doc_btn_share: TextView by lazy {
        findViewById(R_2.id.gnet_doc_btn_share)
    }
    /**
     * Assigned in initView rather than lazily; initListener reads it, so initView must run first
     * or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var documet_swipe_refresh: GNetRefreshLayout
    private val gnet_doc_operation_layout: View by lazy {
        findViewById(R_2.id.gnet_doc_operation_layout)
    }
    private val tip_img: ImageView by lazy {
        findViewById(R_2.id.tip_img)
    }
    private  val gnet_doc_close: AppCompatImageView by lazy {
        findViewById(R_2.id.gnet_doc_close)
    }
    private val gnet_doc_select_empty: View by lazy {
        findViewById(R_2.id.gnet_doc_select_empty)
    }
    private val gnet_doc_select_rv: RecyclerView by lazy {
        findViewById(R_2.id.gnet_doc_select_rv)
    }

    /**
     * True only while a stop was requested to switch documents; the documentStopResult observer
     * then starts changeDocument instead of closing the screen.
     */
    private var isChangeToShare = false
    /**
     * Set when a share or stop request is sent and cleared by its result observer; while true,
     * taps on the share button are ignored.
     */
    private var isStopOrSharing = false
    /**
     * The user's own current share, read once in initData; dealDocumentInfo falls back to it for
     * preselection and the share click uses it to decide between stopping and starting.
     */
    private var shareStreamInfo: StreamInfo? = null
    private var shareStreamId: Long = 0
    private var changeDocument: DocumentInfo? = null
    /**
     * Kept between taps so a second tap on the tip icon dismisses the same popup instead of
     * opening another.
     */
    private var settingTipPop: BasePopupView? = null

    /**
     * Keeps only entries whose data parses to a non-null FileData, so three entries with one null
     * data and one malformed string show a single row. The selection is restored from
     * selectViewModel.selectDocument if set, otherwise from the document currently being shared.
     */
    private fun dealDocumentInfo(list: List<DocumentInfo>?) {
        if (list.isNullOrEmpty()) {
            showSelectEmpty()
        } else {
            val dealList: MutableList<DocumentInfo> = mutableListOf()
            list.forEach { t ->
                t.data?.let {
                    try {
                        // Malformed JSON throws and is caught below, so that entry is skipped
                        // rather than failing the whole list.
                        val fileData = gson.fromJson<FileData>(it, FileData::class.java)
                        if (fileData != null) {
                            t.fileData = fileData
                            dealList.add(t)
                        }
                    }catch (e:Throwable){
                        e.printStackTrace()
                    }
                }
            }
            // If every entry was dropped, the empty view is shown even though the server returned
            // items.
            if (dealList.isNotEmpty()) {
                showSelectList()
                adapter.setData(dealList)
                // The run branch is reached only when selectDocument is null, because the let
                // block returns Unit. If the chosen document is no longer in the list, nothing is
                // checked, but showSelectList has already enabled the button.
                selectViewModel.selectDocument?.let { select ->
                    //选择需要分享的文档
                    dealList.forEachIndexed { index, documentInfo ->
                        if (documentInfo.id == select.id) {
                            adapter.setSelection(select.id.toString())
                            updateShareButtonState(true)
                        }
                    }
                }?: run {
                    //选中当前正在分享的文档
                    shareStreamInfo?.let { share ->
                        dealList.forEachIndexed { _, documentInfo ->
                            if (documentInfo.id.toString() == share.docId) {
                                adapter.setSelection(share.docId)
                                updateShareButtonState(true)
                            }
                        }
                    }
                }
            } else {
                showSelectEmpty()
            }
        }
    }

    /**
     * View changes are posted to the UI thread, while the share button is disabled through its own
     * runOnUiThread call.
     */
    private fun showSelectEmpty() {
        runOnUiThread {
            gnet_doc_select_empty.visibility = View.VISIBLE
            gnet_doc_operation_layout.visibility = View.GONE
            doc_power_layout.visibility = View.GONE
            gnet_doc_list_layout.visibility = View.GONE
        }
        updateShareButtonState(false)
    }

    /**
     * The button state here depends only on selectViewModel.selectDocument; a preselected shared
     * document is enabled later by dealDocumentInfo.
     */
    private fun showSelectList() {
        runOnUiThread {
            gnet_doc_operation_layout.visibility = View.VISIBLE
            gnet_doc_select_empty.visibility = View.GONE
            updateSettingState()
            gnet_doc_list_layout.visibility = View.VISIBLE
        }
        if (selectViewModel.selectDocument != null) {
            updateShareButtonState(true)
        } else {
            updateShareButtonState(false)
        }
    }

    /**
     * Maps the switch to permission value 1 for on and 0 for off; the docPermissionChange observer
     * treats only 1 as on.
     */
    private val switchListener: SwitchButton.OnCheckedChangeListener =
        SwitchButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                selectViewModel.changeCloudDocPermission(1)
            } else {
                selectViewModel.changeCloudDocPermission(0)
            }
        }

    /**
     * Acts as a toggle. In landscape the popup is shifted left by the status bar height, so a 72
     * px status bar gives offsetX -72; in portrait the offset is 0.
     */
    private fun showSettingTip() {
        if (settingTipPop != null && settingTipPop!!.isShow) {
            settingTipPop?.dismiss()
        } else {
            val pos =
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    StatusBarHelper.getStatusbarHeight(this)
                } else {
                    0
                }
            settingTipPop =
                GNetPopup.Builder(this)
                    .hasShadowBg(false)
                    .isDestroyOnDismiss(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .isClickThrough(false)
                    .hasStatusBar(true)
                    .atView(tip_img)
                    .isCenterHorizontal(true)
                    .offsetX(0 - pos)
                    .popupPosition(PopupPosition.Bottom)
                    .asCustom(DocSettingTipPopup(this@DocumentSelectActivity))
                    .show()

        }
    }

    /**
     * Sends the current list, or an empty ArrayList when there is none, so the store screen knows
     * what is already added. The Serializable overload of putExtra is used, so DocumentInfo must
     * be serializable.
     */
    private fun toAddDocs() {
        val data = adapter.getData()
        val intent = Intent(this, DocumentStoreActivity::class.java)
        val alreadyAdd = ArrayList<DocumentInfo>()
        if (!data.isNullOrEmpty()) {
            alreadyAdd.addAll(data)
        }
        intent.putExtra(KEY_SELECTED_DOCS, alreadyAdd)
        startActivityForResult(intent, REQ_DOCS_CODE)
    }

    /**
     * Both entry points to adding documents are shown or hidden together, based on whether cloud
     * documents are enabled.
     */
    private fun updateAddDocButtonState() {
        runOnUiThread {
            if (selectViewModel.isEnableCloudDoc()) {
                doc_cloud.visibility = View.VISIBLE
                btn_doc_add.visibility = View.VISIBLE
            } else {
                doc_cloud.visibility = View.GONE
                btn_doc_add.visibility = View.GONE
            }
        }
    }

    /**
     * The listener is detached while isChecked is set, so the programmatic change does not send
     * changeCloudDocPermission back to the server.
     */
    private fun updateSettingState() {
        runOnUiThread {
            if (selectViewModel.canEditDocumentSetting()) {
                doc_power_layout.visibility = View.VISIBLE
                doc_power_switch.setOnCheckedChangeListener(null)
                doc_power_switch.isChecked = selectViewModel.isDocumentPermissionEnabled()
                doc_power_switch.setOnCheckedChangeListener(switchListener)
            } else {
                doc_power_layout.visibility = View.GONE
            }
        }
    }

    private fun updateShareButtonState(canShare: Boolean) {
        runOnUiThread {
            gnet_doc_btn_share.isEnabled = canShare
        }
    }

    override fun getLayoutId(): Int {
        return R_2.layout.gnet_activity_document_select
    }

    /**
     * Loads the list asynchronously; the result is handled by the documentListData observer, which
     * also ends a pull-to-refresh.
     */
    override fun initData() {
        selectViewModel.getDocumentList()
        shareStreamInfo = selectViewModel.getSelfShareDocumentInfo()
        shareStreamId = shareStreamInfo?.streamId ?: 0L
        updateSettingState()
        updateAddDocButtonState()
    }

    override fun initListener() {
        btn_doc_add.setNoDoubleClickListener {
            toAddDocs()
        }

        doc_cloud.setNoDoubleClickListener {
            toAddDocs()
        }
        gnet_doc_close.setOnClickListener {
            finish()
        }
        // Pull-to-refresh reloads the whole list; finishRefresh is called when the result arrives.
        documet_swipe_refresh.setOnRefreshListener {
            selectViewModel.getDocumentList()
        }
        tip_img.setNoDoubleClickListener {
            showSettingTip()
        }
        // Share flow: if the selected document is the one already shared, close. If another
        // document is shared, stop it and start the new one afterwards. If nothing is shared, run
        // the check and then start.
        gnet_doc_btn_share.setOnClickListener {
            //点击分享
            if (isStopOrSharing) {
                return@setOnClickListener
            }
            // Reads the selection from the adapter's isCheck flags, not from
            // selectViewModel.selectDocument.
            val select = getSelectDocument()
            if (select == null) {
                showToast(getString(R_2.string.gnet_document_select_tip))
                return@setOnClickListener
            }
            // Only documents with FileData status 4 can be shared; any other status, or a missing
            // fileData, shows the not-supported toast.
            if (select.fileData?.status == 4) {
                shareStreamInfo?.run {
                    if (shareStreamInfo?.docId == select.id.toString()) {
                        finish()
                    } else {
                        // The old stream is stopped first and the new document is remembered;
                        // documentStopResult starts it once the stop is confirmed.
                        isChangeToShare = true
                        isStopOrSharing = true
                        //停止之前分享的文档
                        selectViewModel.stopShareDoc(streamId.toLong())
                        changeDocument = select
                    }
                } ?: run {
                    // The share starts only if the check succeeds and tryShareDocument returns
                    // true; otherwise isStopOrSharing stays false, so the button can be tapped
                    // again.
                    selectViewModel.executeRobCheckBeforeShare(this) { success ->
                        if (success && selectViewModel.tryShareDocument(this)) {
                            isStopOrSharing = true
                            selectViewModel.startShareDoc(select)
                        }
                    }
                }
            } else {
                LogUtil.d(TAG, "文档不可用,status=${select.fileData?.status}")
                showToast(getString(R_2.string.gnet_cloud_doc_not_supported_tip))
            }
        }
    }

    override fun initView() {
        documet_swipe_refresh = findViewById(R_2.id.documet_swipe_refresh)
        documet_swipe_refresh.setRefreshHeader(
            MaterialHeader(this).setColorSchemeColors(
                resources.getColor(
                    R_2.color.gnet_sky_blue
                )
            )
        )
        documet_swipe_refresh.setRefreshFooter(ClassicsFooter(this))
        gnet_doc_select_rv.layoutManager = LinearLayoutManager(this)
        // The adapter must exist before dataObserver's list results call setData on it.
        adapter = DocumentSelectAdapter()
        gnet_doc_select_rv.adapter = adapter
        adapter.mOnItemClickCallBack = object :
            DocumentSelectAdapter.OnItemClickCallBack {
            override fun onNoPermission() {
                showToast(getString(R_2.string.gnet_doc_preview_no_permission))
            }

            override fun onDelete(document: DocumentInfo?) {
                // Deletable documents get a confirm dialog; others get a dialog with only an OK
                // button explaining that the delete is refused.
                if (selectViewModel.canDeleteDocument(document)) {
                    GNetPopup.Builder(this@DocumentSelectActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm(
                            "",
                            getString(R_2.string.gnet_cloud_doc_cancel_add_tip),
                            getString(R_2.string.gnet_cloud_doc_delete_cancel),
                            getString(R_2.string.gnet_sure),
                            {
                                // The outcome arrives through docDeleteResult, which removes the
                                // row or shows a failure toast.
                                document?.run {
                                    selectViewModel.deleteDocument(document.id)
                                }
                            },
                            null,
                            false
                        )?.show()
                } else {
                    GNetPopup.Builder(this@DocumentSelectActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm(
                            "",
                            getString(R_2.string.gnet_cloud_doc_cancel_fail_tip),
                            "",
                            getString(R_2.string.gnet_alert_dialog_sure),
                            null,
                            null,
                            true
                        )?.show()
                }
            }

            override fun onPreview(docStore: DocumentInfo?) {
                docStore ?: return
                // Preview is allowed when healthcare cloud sharing is enabled or the document is
                // not isWedcm; the URL comes back through previewUrlData.
                if (ConfigService.canCloudSharingHealthcare() || !docStore.isWedcm()) {
                    storeViewModel.getShortUrl(docStore)
                } else {
                    showToast(getString(R_2.string.gnet_doc_preview_no_permission))
                }
            }

            override fun onUserCallClick(document: DocumentInfo?) {

                // Storing the tap in the view model lets a later reload in dealDocumentInfo check
                // the same row again; a null document disables sharing.
                selectViewModel.selectDocument = document
                updateShareButtonState(document != null)
            }
        }
    }

    override fun dataObserver() {
        // Only the value 1 means enabled, and null or any other value means disabled. The switch
        // is changed only when it differs and the user can edit settings, with the listener
        // detached so no request is sent back.
        selectViewModel.docPermissionChange.observe(this) {
            it?.data.run {
                if (selectViewModel.canEditDocumentSetting()) {
                    if (this == null || this != 1) {
                        if (doc_power_switch.isChecked) {
                            doc_power_switch.setOnCheckedChangeListener(null)
                            doc_power_switch.isChecked = false
                            doc_power_switch.setOnCheckedChangeListener(switchListener)
                        }
                    } else {
                        if (!doc_power_switch.isChecked) {
                            doc_power_switch.setOnCheckedChangeListener(null)
                            doc_power_switch.isChecked = true
                            doc_power_switch.setOnCheckedChangeListener(switchListener)
                        }
                    }
                }
            }
        }

        // Host changes can grant or remove the right to edit settings, so the switch row is shown
        // or hidden again.
        selectViewModel.hostChange.observe(this) {
            it?.data?.run {
                updateSettingState()
            }
        }

        //删除结果
        selectViewModel.docDeleteResult.observe(this) {
            // A positive id means the deletion succeeded; after the row is removed, the empty view
            // is shown if it was the last one. A zero or negative id shows the failure toast.
            it?.data?.run {
                if (this > 0L) {
                    adapter.removeData(this){
                        if (adapter.getData().isNullOrEmpty()) {
                            showSelectEmpty()
                        }
                        showToast(getString(R_2.string.gnet_cloud_doc_cancel_add_ok))
                    }
                } else {
                    showToast(getString(R_2.string.gnet_cloud_doc_delete_fail_tip))
                }
            }
        }
        selectViewModel.documentListData.observe(this) {
            documet_swipe_refresh.finishRefresh()
            dealDocumentInfo(it?.data)
        }
        // The guard is cleared for any result, but the screen closes only for a positive stream
        // id.
        selectViewModel.documentShareResult.observe(this) { value ->
            value?.data?.run {
                LogUtil.i(TAG, "document share success streamId=$this")
                isStopOrSharing = false
                if (this > 0L) {
                    finish()
                }
            }
        }
        // An empty success list triggers no reload.
        selectViewModel.docAppendResult.observe(this) { results ->
            results?.data?.let { successIds ->
                if (successIds.isNotEmpty()) {
                    //追加文档后刷新列表
                    selectViewModel.getDocumentList()
                }
            }
        }

        // When switching, the remembered document is started and the screen stays open until its
        // share result arrives. Otherwise a positive id closes the screen.
        selectViewModel.documentStopResult.observe(this) { value ->
            value?.data?.run {
                LogUtil.i(TAG, "document stop success streamId=$this")
                if (isChangeToShare) {
                    changeDocument?.run {
                        selectViewModel.startShareDoc(this)
                    }
                    isChangeToShare = false
                } else {
                    if (this > 0L) {
                        finish()
                    }
                }
                isStopOrSharing = false
            }
        }
        // Closing on disconnect keeps the screen from acting on a meeting that has ended.
        selectViewModel.meetingDisconnect.observe(this) {
            it?.data?.run {
                if (this) {
                    finish()
                }
            }
        }
        // A true value from the check makes the screen close.
        selectViewModel.robErrorStatus.observe(this) { event ->
            event?.data?.run {
                if (this) {
                    finish()
                }
            }
        }
        storeViewModel.previewUrlData.observe(this) { event ->
            event?.data?.run {
                // An empty preview URL opens nothing.
                if (previewUrl.isNotEmpty()) {
                    DocumentPreViewActivity.launch(this@DocumentSelectActivity, previewUrl, previewTitle)
                }
            }
        }
    }

    /**
     * Returns the first checked row, or null when the list is empty or nothing is checked.
     */
    fun getSelectDocument(): DocumentInfo? {
        val data = adapter.getData()
        if (!data.isNullOrEmpty()) {
            data.forEach {
                if (it.isCheck) {
                    return it
                }
            }
        }
        return null
    }

    lateinit var adapter: DocumentSelectAdapter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQ_DOCS_CODE is handled, and the store screen returns its
        // choice under the fileData extra.
        if (Activity.RESULT_OK == resultCode && requestCode == REQ_DOCS_CODE) {
            val select = data?.getSerializableExtra("fileData") as List<DocumentInfo>
            // An empty choice leaves the list and the view model unchanged.
            if (select.isEmpty()) {
                return
            }
            select.forEach {
                it.isCheck = false
            }
            Log.d(TAG, "select file size:" + select.size)
            // Only the ids are sent to appendDocuments; the rows themselves appear after
            // docAppendResult triggers a reload.
            runOnUiThread {
                showSelectList()
                //追加文档
                val select2 = ArrayList<Long>()
                select.forEach {
                    select2.add(it.id)
                }
                selectViewModel.appendDocuments(select2)
            }
        }
    }

    /**
     * Only logs; no layout or popup state is adjusted on rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.d(TAG, "onConfigurationChanged")
    }


}
