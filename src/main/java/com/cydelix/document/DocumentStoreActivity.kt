/*
 * Activity that shows the user's stored documents one page at a time, lets the user tick documents
 * and returns the ticked ones to its caller as a result. initView creates the adapter and the
 * refresh layout. initListener wires refresh, load-more, filter, add, close and the adapter
 * callbacks. initData seeds the already-added list from the intent and asks for page one, and
 * dataObserver renders each view-model response. currentPage and currentType are shared by
 * refresh, load-more and the filter popup, and every request sends both. adapter.mDocCount tracks
 * already-added plus ticked documents.
 */
package com.cydelix.document

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.common.widget.layout.refresh.footer.ClassicsFooter
import com.sellelor.common.widget.layout.refresh.header.MaterialHeader
import com.sellelor.common.widget.layout.refresh.layout.GNetRefreshLayout
import com.google.gson.Gson
import com.cydelix.document.adapter.DocumentStoreAdapter
import com.cydelix.document.bean.DocumentInfo
import com.cydelix.document.bean.FileData
import com.cydelix.document.popup.DocFilterPopup
import com.cydelix.document.popup.bean.DocFilterModel
import com.cydelix.document.vm.DocumentStoreViewModel
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2
import java.util.concurrent.CopyOnWriteArrayList

class DocumentStoreActivity : BaseSkinCompactActivity() {
    companion object {
        const val TAG = "DocumentStoreActivity"
    }

    private val gson: Gson by lazy {
        Gson()
    }
    /**
     * Documents ticked in this screen, newest first, sent back under "fileData". Iteration runs
     * over a snapshot, so removeSelectDoc can remove inside forEach without a
     * ConcurrentModificationException.
     */
    private val selectedDocData: CopyOnWriteArrayList<DocumentInfo> = CopyOnWriteArrayList()
    /**
     * Documents the caller already added, from the "alreadyAdd" extra; used to flag list items as
     * isExist and as the base of mDocCount.
     */
    private val unEditDocData: CopyOnWriteArrayList<DocumentInfo> = CopyOnWriteArrayList()
    /**
     * One-based page index: reset to 1 on refresh or a filter change and raised by one on
     * load-more.
     */
    private var currentPage: Int = 1
    /**
     * Filter tag sent with each request; empty means no filter and selects the plain filter icon.
     */
    private var currentType: String = ""

    @BindViewModel
    lateinit var storeViewModel: DocumentStoreViewModel

    /**
     * Assigned in initView; lateinit, so initListener and initData throw if they run before it.
     */
    private lateinit var documet_swipe_refresh: GNetRefreshLayout
    /**
     * Each lazy view is looked up with findViewById on first use and kept after that.
     */
    private val docAdd: TextView by lazy { findViewById(R_2.id.doc_add)}
    private val docFilter: ImageView by lazy { findViewById(R_2.id.doc_filter)}
    private val docEmptyLayout: View by lazy { findViewById(R_2.id.doc_empty_layout)}
    private val docRv: RecyclerView by lazy { findViewById(R_2.id.doc_rv)}
    private val gnetDocClose: AppCompatImageView by lazy { findViewById(R_2.id.gnet_doc_close)}
    private val docAddLayout: View by lazy { findViewById(R_2.id.doc_add_layout)}

    private lateinit var adapter: DocumentStoreAdapter


    override fun dataObserver() {
        storeViewModel.documentListData.observe(this) { docListResponse ->
            val documentList = docListResponse?.files
            Log.d(TAG, "user doc list size:${documentList?.size}")
            // An empty page means there is nothing more to load, so load-more is switched off in
            // both branches. Only a first-page result also resets the count and selection and
            // shows the empty layout.
            if (documentList.isNullOrEmpty()) {
                if (currentPage == 1) {
                    adapter.mDocCount = unEditDocData.size
                    selectedDocData.clear()
                    documet_swipe_refresh.finishRefresh()
                    showEmptyLayout()
                } else {
                    documet_swipe_refresh.finishLoadMore()
                }
                documet_swipe_refresh.setEnableLoadMore(false)
            } else {
                // checkIsSelected flags the items in place, so its return value is not needed
                // here.
                if (unEditDocData.isNotEmpty()) {
                    checkIsSelected(documentList)
                }
                showDataLayout()
                documet_swipe_refresh.setEnableLoadMore(true)
                // A first page replaces the adapter data and drops the selection, so the count
                // falls back to the already-added size. For example, with 3 already added and 2
                // ticked, a refresh leaves mDocCount at 3 and an empty selection.
                if (currentPage == 1) {
                    adapter.mDocCount = unEditDocData.size
                    selectedDocData.clear()
                    documet_swipe_refresh.finishRefresh()
                    adapter.setData(dealDocumentInfo(documentList))
                } else {
                    documet_swipe_refresh.finishLoadMore()
                    dealDocumentInfo(documentList)?.let { adapter.addData(it) }

                }
            }
            // Runs after every response because a first-page load may have cleared the selection.
            updateAddButton()
        }
        storeViewModel.previewUrlData.observe(this) { event ->
            event.data?.let {
                // An event with a blank URL opens nothing.
                if (it.previewUrl.isNotEmpty()) {
                    DocumentPreViewActivity.launch(
                        this@DocumentStoreActivity,
                        it.previewUrl,
                        it.previewTitle
                    )
                }
            }
        }
        storeViewModel.meetingDisconnect.observe(this) {
            if (it) finish()
        }

    }

    override fun getLayoutId(): Int {
        return R_2.layout.gnet_activity_document_store
    }

    override fun initData() {
        // The extra is cast unchecked to ArrayList<DocumentInfo>. A different Serializable type
        // throws a ClassCastException here.
        intent.getSerializableExtra("alreadyAdd")?.let {
            unEditDocData.addAll(it as ArrayList<DocumentInfo>)
            adapter.mDocCount = unEditDocData.size

        }
        storeViewModel.getStoreDocList(currentPage, currentType)
    }

    override fun initListener() {
        docFilter.setNoDoubleClickListener{
            showFilterPopup()
        }
        documet_swipe_refresh.setOnRefreshListener {
            currentPage = 1
            storeViewModel.getStoreDocList(currentPage, currentType)
        }
        documet_swipe_refresh.setOnLoadMoreListener {
            currentPage++
            storeViewModel.getStoreDocList(currentPage, currentType)
        }
        docAdd.setNoDoubleClickListener {
            // Tapping add with nothing ticked does nothing. Otherwise the ticked list goes back
            // with RESULT_OK and the screen closes.
            if (selectedDocData.isNotEmpty()) {
                val intent = Intent(this@DocumentStoreActivity, DocumentSelectActivity::class.java)
                intent.putExtra("fileData", selectedDocData)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        gnetDocClose.setOnClickListener {
            finish()
        }

        adapter.onDocItemClickListener = object :DocumentStoreAdapter.OnDocItemClickCallBack{
            override fun onAddFail() {
                // The limit prompt can't be dismissed by back or by touching outside, so the user
                // must confirm it.
                GNetPopup.Builder(this@DocumentStoreActivity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asConfirm(getString(R_2.string.gnet_prompt), getString(R_2.string.gnet_doc_count_limit_tip),"",getString(R_2.string.gnet_alert_dialog_sure),null,null, true)?.show()
            }

            override fun onNoPermission() {
                showToast(getString(R_2.string.gnet_doc_add_no_permission))
            }

            override fun onPreview(docStore: DocumentInfo?) {
                docStore?.let {
                    // The short URL is requested when ConfigService.canCloudSharingHealthcare() is
                    // true or the document is not isWedcm(). Otherwise only a toast is shown.
                    if (ConfigService.canCloudSharingHealthcare() || !it.isWedcm()){
                        storeViewModel.getShortUrl(it)
                    }else{
                        showToast(getString(R_2.string.gnet_doc_preview_no_permission))
                    }
                }
            }

            override fun onSelect(docStore: DocumentInfo) {
                addSelectDoc(docStore)
            }

            override fun onUnSelect(docStore: DocumentInfo) {
                removeSelectDoc(docStore)
            }

        }
    }

    override fun initView() {
        documet_swipe_refresh = findViewById(R_2.id.documet_swipe_refresh)
        docRv.layoutManager = LinearLayoutManager(this)
        documet_swipe_refresh.setRefreshHeader(
            MaterialHeader(this).setColorSchemeColors(
                resources.getColor(
                    R_2.color.gnet_sky_blue
                )
            )
        )
        documet_swipe_refresh.setRefreshFooter(ClassicsFooter(this))
        adapter = DocumentStoreAdapter()
        docRv.adapter = adapter
    }

    private fun showFilterPopup(){
        val filterPopup =
            DocFilterPopup(this, object :DocFilterPopup.OnFilterChange{
                override fun onNewFilter(filter: DocFilterModel?) {
                    // A null filter or null tag becomes "", which clears the filter. The list then
                    // restarts from page one.
                    currentType = filter?.filterTag?:""
                    updateFilterButton()
                    currentPage = 1
                    storeViewModel.getStoreDocList(currentPage, currentType)
                }

            }, currentType)
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .asCustom(filterPopup)
            .show()
    }

    private fun updateAddButton() {
        // The label shows the count in brackets, for example "<add text> (2)" with two ticked.
        // With none ticked it shows the plain text and the button is disabled.
        if (selectedDocData.isNotEmpty()) {
            docAdd.isEnabled = true
            docAdd.text =
                "${getString(R_2.string.gnet_cloud_doc_add)} (${selectedDocData.size})"
        } else {
            docAdd.isEnabled = false
            docAdd.text =
                getString(R_2.string.gnet_cloud_doc_add)
        }
    }

    private fun updateFilterButton(){
        if (currentType.isEmpty()) docFilter.setImageResource(R_2.drawable.gnet_doc_ic_filter)
        else docFilter.setImageResource(R_2.drawable.gnet_doc_ic_filter_select)
    }

    private fun showDataLayout() {
        docEmptyLayout.visibility = View.GONE
        docRv.visibility = View.VISIBLE
        docAddLayout.visibility = View.VISIBLE
    }

    private fun showEmptyLayout() {
        docEmptyLayout.visibility = View.VISIBLE
        docRv.visibility = View.GONE
        docAddLayout.visibility = View.GONE
    }

    /**
     * 添加勾选的文件
     */
    private fun addSelectDoc(docStore:DocumentInfo){
        // return@forEach only leaves the current lambda call, so the loop keeps going. isExit
        // still stays true once any id matches, which stops duplicates by id.
        var isExit = false
        selectedDocData.forEach {
            if (it.id == docStore.id) {
                isExit = true
                return@forEach
            }
        }
        if (!isExit) {
            // Inserted at the front so the result lists the newest pick first, and the shared
            // count rises by one.
            selectedDocData.add(0, docStore)
            adapter.mDocCount = adapter.mDocCount.plus(1)
            updateAddButton()
        }

    }

    /**
     * 移除取消的文件
     */
    private fun removeSelectDoc(docStore:DocumentInfo){
        // Every entry with the same id is removed, and the count drops once per removal.
        selectedDocData.forEach {
            if (it.id == docStore.id) {
                selectedDocData.remove(it)
                adapter.mDocCount = adapter.mDocCount.minus(1)

            }
        }
        updateAddButton()
    }

    /**
     *处理已经添加过的文件
     */
    private fun checkIsSelected(docs:List<DocumentInfo>): List<DocumentInfo> {
        // Each item whose id appears in unEditDocData is flagged isExist. This checks every pair,
        // so the cost is page size times already-added size.
        docs.forEach {
            for (item in unEditDocData) {
                if (item.id == it.id) {
                    it.isExist = true
                }
            }
        }
        return docs
    }

    /**
     *处理data数据结构
     */
    private fun dealDocumentInfo(data: List<DocumentInfo>?): List<DocumentInfo>? {
        // Parses each item's data JSON string into fileData on the same objects. A parse failure
        // prints the stack trace and leaves that item's fileData unchanged. A null list returns
        // null, so the load-more branch adds nothing.
        data?.forEach {
            it.data?.let { m ->
                runCatching {
                    it.fileData = gson.fromJson(m, FileData::class.java)
                }.onFailure { t ->
                    t.printStackTrace()
                }
            }
        }
        return data
    }

}
