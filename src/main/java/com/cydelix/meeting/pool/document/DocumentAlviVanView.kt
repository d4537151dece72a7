/*
 * Shows, inside the meeting view, an icon for the shared document and a line naming who shares it.
 * Each load rebuilds both parts, whether it comes from attaching to a window, startLoad or
 * updateConfig. It reads the stream bound to viewInstance when there is one, and otherwise the
 * document stream that DocumentService returns. The icon is chosen through DocumentFloatView's
 * companion helpers, and the sharer name comes from the view model's user or, failing that, from
 * UserService by source id. Both services are fetched lazily from the shared ServiceManager map,
 * once per view.
 */
package com.cydelix.meeting.pool.document

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.service.DocumentService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R

/**
 * In-meeting float view that shows the shared document's icon and its sharer.
 */
class DocumentAlviVanView : BaseMediaView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun provideContentLayout(): Int = R.layout.gnet_layout_document_float_view_meeting

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // These are turned off before loading so that children such as the icon may draw past this
        // view's bounds and padding instead of being cut off.
        clipChildren = false
        clipToPadding = false
        // Loading is started here, so the content is bound each time the view is attached to a
        // window, not only when startLoad is called from outside.
        startLoad()
    }

    override fun startLoad() {
        super.startLoad()
        // This rebinds after the base class has loaded, and updateConfig below repeats the same
        // bind so that a changed configuration refreshes both the icon and the sharer text.
        bindDocFloatUi()
    }

    override fun updateConfig() {
        super.updateConfig()
        bindDocFloatUi()
    }

    /**
     * Both views are found with findViewById and may be absent, so each is null-checked, and a
     * missing stream falls back to the common icon rather than failing.
     */
    private fun bindDocFloatUi() {
        val vi = viewInstance
        // The stream bound to viewInstance wins, and the document stream is queried from the
        // service only when there is none.
        val streamInfo = vi?.streamInfo
            ?: documentService.getDocumentStream(18)
        val imageView = findViewById<ImageView>(R.id.doc_float_img)
        val sharerTv = findViewById<TextView>(R.id.doc_float_sharer)
        if (streamInfo != null) {
            LogUtil.d(TAG, "bindDocFloatUi docName=${streamInfo.docName}, docExt=${streamInfo.docExt}")
            // Icon choice is delegated to DocumentFloatView so that both float views map streams
            // to the same drawables, including the wps case.
            imageView?.setImageResource(DocumentFloatView.iconResForDocStream(streamInfo))
        } else {
            imageView?.setImageResource(R.drawable.gnet_ic_float_common)
        }
        // The sharer id falls back from the view model's user id to the stream's source id, and
        // then to 0, which the name lookup below treats as no user; for example, with no
        // viewInstance and sourceId 42, UserService is asked for user 42.
        val sourceId = vi?.userId ?: streamInfo?.sourceId ?: 0L
        val vmName = vi?.user?.userName
        // A non-blank view model name is used as is, otherwise a positive id is resolved through
        // UserService, otherwise there is no name. The result is trimmed, and an empty result,
        // such as a name of only spaces, is replaced by the wps_doc_share_you string.
        val name = when {
            vi != null && !vmName.isNullOrBlank() -> vi.user?.userName
            sourceId > 0L -> userService.findUser(sourceId).userName
            else -> null
        }?.trim().orEmpty().ifEmpty {
            context.getString(R.string.wps_doc_share_you)
        }
        if (sharerTv != null) {
            // The resolved name is passed as the format argument of gnet_doc_float_share_by.
            sharerTv.text = context.getString(R.string.gnet_doc_float_share_by, name)
        }
    }

    override fun onPullDown() {
        // nothing to do
    }

    override fun onPullUp() {
        // nothing to do
    }

    /**
     * This is resolved on first access and then reused for the view's lifetime. If
     * ServiceManager's map has no DocumentService yet, ServiceFactory.createAndPut is called
     * before the entry is read.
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
        // The cast throws if the map still holds no DocumentService at this point, so a failed
        // creation surfaces on the first use of the service.
        manager.serviceMap[DocumentService::class.java] as DocumentService
    }

    /**
     * This uses the same lookup pattern keyed by UserService. With no entry yet, a service is made
     * by UserServiceFactory, registered through UserServiceRegistry and also put under
     * RoomUserService. It is touched only when a name must be resolved by id, so a view whose view
     * model has a name never creates it.
     */
    private val userService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = UserService::class.java
        if (manager.serviceMap[UserService::class.java] == null) {
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(
                        UserService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        UserService::class.java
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
        manager.serviceMap[UserService::class.java] as UserService
    }

    companion object {
        const val TAG = "DocumentAlviVanView"
    }
}
