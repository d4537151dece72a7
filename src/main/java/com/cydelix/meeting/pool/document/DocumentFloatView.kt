/*
 * Shows a single icon for the document currently being shared, taken from DocumentService's
 * document stream each time the view is attached or loaded. Its companion holds the icon rules
 * that DocumentAlviVanView also uses. A stream whose docExt is wps gets the common icon. Otherwise
 * the extension is taken from docExt or, failing that, from the shared file's name or the stream's
 * docName, and is then mapped to a drawable. Pull-down and pull-up gestures are ignored.
 */
package com.cydelix.meeting.pool.document

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.ShareFileData
import com.cydelix.service.DocumentService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.bean.StreamInfo

/**
 * Float view that shows the icon of the currently shared document.
 */
class DocumentFloatView : BaseMediaView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun provideContentLayout() = R.layout.gnet_layout_document_float_view

    override fun onPullDown() {
        // nothing to do.
    }

    override fun onPullUp() {
        // nothing to do.
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Loading on attach means the icon is refreshed each time the view returns to a window.
        startLoad()
    }

    override fun startLoad() {
        super.startLoad()
        val docStream =
            documentService.getDocumentStream(8)
        val image = findViewById<ImageView>(R.id.doc_float_img)
        // With no document stream the generic icon is set, instead of leaving whatever image the
        // view held before.
        if (docStream != null) {
            LogUtil.d(TAG, docStream.docName)
            image?.setImageResource(iconResForDocStream(docStream))
        } else {
            image?.setImageResource(R.drawable.gnet_ic_float_common)
        }
    }

    /**
     * This is created on first use and kept for the view's lifetime. An absent map entry is filled
     * through ServiceFactory.createAndPut, and the final cast throws if the entry is still
     * missing.
     */
    private val documentService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = DocumentService::class.java
        if (manager.serviceMap[DocumentService::class.java] == null) {
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(
                        DocumentService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        DocumentService::class.java
                    )
                } else {
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[DocumentService::class.java] as DocumentService
    }

    companion object {
        const val TAG = "DocumentFloatView"

        /** 与主会场 doc_float 类型图标一致，用于文件扩展名（含 pdf） */
        fun iconResForDocExt(docExt: String?): Int {
            // Only the lowercased form is matched, and it is not trimmed, so "PDF" maps to the pdf
            // icon, while null or an unknown extension such as "txt" falls to the common icon.
            return when (docExt?.lowercase()) {
                "ppt", "pptx" -> R.drawable.gnet_ic_float_ppt
                "doc", "docx" -> R.drawable.gnet_ic_float_word
                "xls", "xlsx", "excel" -> R.drawable.gnet_ic_float_excel
                "zip", "wedcm" -> R.drawable.gnet_ic_float_hospital
                "pdf" -> R.drawable.gnet_ic_float_pdf
                else -> R.drawable.gnet_ic_float_common
            }
        }

        /** docExt 常为 "wps"，文件名后缀在 [ShareFileData.fileName] 中 */
        fun resolveDocExtForIcon(info: StreamInfo?): String {
            // A usable docExt, meaning non-empty and not wps, is returned directly after
            // lowercasing and trimming, so " PPTX " becomes "pptx".
            val raw = info?.docExt?.lowercase()?.trim().orEmpty()
            if (raw.isNotEmpty() && raw != "wps") return raw
            // For a wps or blank docExt, the file name is taken from the share file data, then the
            // selected share file data, then the stream's docName, in that order.
            val fileName =
                TangInterface.getShareFileData(20)?.fileName
                    ?: TangInterface.getSelectedShareFileData(20)?.fileName
                    ?: info?.docName
            // This takes the text after the last dot, and a name with no dot yields an empty
            // string, so raw is returned. For example, "plan.v2.PDF" gives "pdf", while "notes"
            // with raw "wps" gives "wps", which maps to the common icon.
            val ext = fileName
                ?.substringAfterLast('.', "")
                ?.lowercase()
                ?.trim()
                .orEmpty()
            return if (ext.isNotEmpty()) ext else raw
        }

        fun iconResForDocStream(info: StreamInfo?): Int {
            // The wps check runs first, so such streams always get the common icon even when the
            // file name carries a known extension, and resolveDocExtForIcon is reached only for
            // other streams.
            if (isWpsCollabDoc(info)) {
                return R.drawable.gnet_ic_float_common
            }
            return iconResForDocExt(resolveDocExtForIcon(info))
        }

        /** Whether the stream's docExt is "wps". */
        fun isWpsCollabDoc(info: StreamInfo?): Boolean {
            // The comparison lowercases and then trims, so "WPS " counts, and a null stream or a
            // null docExt gives false.
            return info?.docExt?.lowercase()?.trim() == "wps"
        }
    }
}
