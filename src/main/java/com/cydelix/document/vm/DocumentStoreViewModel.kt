/*
 * Loads pages of document store entries into LiveData and turns a chosen document into a preview
 * address that is published as an event. The preview path is getShortUrl, then createShortUrl if
 * no link is returned, then previewDocument, then previewUrlData. It also watches the meeting
 * service and posts true to meetingDisconnect on quit or disconnect. Building the view model
 * registers that watcher in init, and onCleared removes it.
 */
package com.cydelix.document.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.document.bean.DocumentExtraBean
import com.cydelix.document.bean.DocumentInfo
import com.cydelix.document.bean.DocumentListInfo
import com.cydelix.document.bean.DocumentPreviewBean
import com.cydelix.document.bean.DocumentShortBean
import com.cydelix.document.bean.DocumentShortCreateBean
import com.cydelix.document.bean.FileData
import com.cydelix.document.data.DocumentShortCreateReq
import com.cydelix.document.data.DocumentShortReq
import com.cydelix.document.data.DocumentStoreReq
import com.cydelix.document.data.DocumentUserInfo
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.MeetingStatus

class DocumentStoreViewModel : BaseViewModel() {

    companion object {
        const val TAG = "DocumentStoreViewModel"
    }

    /**
     * Holds the latest page of documents, or an empty placeholder after a failed request; it is
     * written with postValue from the request callbacks.
     */
    var documentListData: MutableLiveData<DocumentListInfo?> = MutableLiveData()
    /**
     * Event stream carrying the resolved preview address together with the document title, filled
     * only by previewDocument.
     */
    var previewUrlData: DefaultEventLiveData<DocumentPreviewBean> = DefaultEventLiveData()

    /**
     * 会议断开连接
     */
    val meetingDisconnect: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * gson缓存对象, 懒加载
     */
    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * 获取会议服务, 未注册时先创建并注册到ServiceManager
     */
    private val meetingService: MeetingService by lazy {
        // Looks up the MeetingService entry in ServiceManager.serviceMap and registers a new
        // instance when it is absent; the final cast throws if the map still has no matching
        // entry.
        val clazz: Class<*> = MeetingService::class.java
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(
                        MeetingService::class.java, "newInstance(...)", ServiceManager.serviceMap,
                        MeetingService::class.java
                    )
                } else {
                    val streamClz = ServiceManager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: $streamClz", ServiceManager
                    ) as StreamService
                    StreamServiceRegistry.register(ServiceManager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val userClz = ServiceManager.userServiceClz.toString()
                val service = UserServiceFactory.create(
                    "ServiceManager", "user clz: $userClz", ServiceManager
                ) as UserService
                UserServiceRegistry.register(ServiceManager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
    }
    /**
     * Both a quit, whatever its reason, and a STATUS_DISCONNECTED status post true; all other
     * statuses are ignored. postValue lets these callbacks run on any thread.
     */
    private val meetingServiceCallBack = object : MeetingServiceCallBack {
        override fun onQuit(reason: QuitReason?) {
            meetingDisconnect.postValue(true)
        }

        override fun onStatusChanged(status: MeetingStatus) {
            when (status) {
                MeetingStatus.STATUS_DISCONNECTED -> {
                    meetingDisconnect.postValue(true)
                }

                else -> {
                }
            }
        }
    }

    init {
        // Reading meetingService here forces its lazy creation while the view model is being
        // built.
        meetingService.addMeetingCallback(meetingServiceCallBack)
    }


    /**
     * 创建短链接
     */
    private fun createShortUrl(docStore: DocumentInfo) {
        // Parses the stored JSON; when data is null or malformed, the URL and file type sent below
        // fall back to empty strings.
        val fileData = getFileData(docStore.data)
        quickLaunch<DocumentShortCreateBean?> {
            request {
                ServiceManager.urlApiService().createShortUrl(
                    DocumentShortCreateReq(
                        9,
                        getDeployment(),
                        fileData?.url ?: "",
                        gson.toJson(DocumentExtraBean(fileData?.fileType ?: "")),
                        docStore.id,
                    )
                )
            }
            onSuccessRsp {
                // A kCode of 0 means success. A newly created link is previewed with an empty
                // password, and a non-zero code is only logged here with no retry.
                if (it.kCode == 0) {
                    val kData = it.kData
                    LogUtil.i(TAG, "createShortUrl shortUrl=${kData?.shortUrl} ")
                    previewDocument(docStore.title ?: "", kData?.shortUrl ?: "", "")
                } else {
                    LogUtil.i(TAG, "createShortUrl fail code=${it.kCode} ")
                }
            }
            onFailure { msg ->
                LogUtil.e(TAG, "createShortUrl docId=${docStore.id} onFailure: $msg")
            }
            onException {
                LogUtil.e(TAG, "createShortUrl onException ${it?.message}")
            }
        }
    }


    private fun getDeployment(): Int {
        // A deployment of "d" maps to 1; any other value, including a missing cmdline, maps to 2.
        return if (ConfigService.cmdline?.deployment == "d") 1 else 2
    }

    private fun getFileData(data: String?): FileData? {
        // Catching Throwable turns any parse error into null so callers only handle a missing
        // result.
        return try {
            data?.let {
                gson.fromJson<FileData>(it, FileData::class.java)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }


    /**
     * 文档预览
     */
    private fun previewDocument(docTitle: String, url: String, psw: String) {
        // 通过短链获取文档预览地址
        val documentService = TangSdkApp.getModules().document()
        // If the document module is unavailable, nothing is published; a null preview address is
        // published as an empty string.
        documentService?.getPreviewUrl(url, psw) { previewUrl ->
            // 保存预览地址
            previewUrlData.setData(DocumentPreviewBean(previewUrl ?: "", docTitle))
        }
    }

    /**
     *通过短链接获取预览url
     */
    fun getShortUrl(docStore: DocumentInfo) {
        // Asks for an existing short link for docStore.id. Any non-zero kCode falls back to
        // createShortUrl, which ends in the same previewDocument call. Network failures and
        // exceptions are only logged and do not fall back.
        quickLaunch<DocumentShortBean?> {
            request {
                ServiceManager.urlApiService().getShortFetch(
                    DocumentShortReq(
                        businessType = 9, deployment = getDeployment(), uid = docStore.id
                    )
                )
            }
            onSuccessRsp {
                if (it.kCode == 0) {
                    val kData = it.kData
                    LogUtil.i(TAG, "getShortUrl shortUrl=${kData?.shortUrl} ")
                    previewDocument(
                        docStore.title ?: "", kData?.shortUrl ?: "", kData?.securityCode ?: ""
                    )
                } else {
                    LogUtil.i(TAG, "getShortUrl fail code=${it.kCode} ")
                    createShortUrl(docStore)
                }
            }
            onFailure { msg ->
                LogUtil.e(TAG, "getShortUrl docId=${docStore.id} onFailure: $msg")
            }
            onException {
                LogUtil.e(TAG, "getShortUrl onException ${it?.message}")
            }
        }
    }

    /**
     * 获取文件列表
     */
    fun getStoreDocList(page: Int, type: String) {
        // A missing cmdline or puid gives a user id of 0.
        val uid = ConfigService.cmdline?.puid?.toLong() ?: 0L
        // An empty type requests all five types; otherwise only that type is used, so "pdf"
        // becomes ["pdf"].
        var fileType = listOf("pdf", "doc", "ppt", "excel", "wedcm")
        if (type.isNotEmpty()) {
            fileType = listOf(type)
        }
        ServiceManager.request(
            {
                // Asks for 20 entries per page with templateType 20 and returns only the
                // response's data field, which may be null and is posted unchanged.
                val data = ServiceManager.docApiService().getDocumentStoreList(
                    DocumentStoreReq(
                        templateType = 20,
                        userInfo = DocumentUserInfo(userId = uid),
                        page = page,
                        count = 20,
                        fileTypeList = fileType
                    )
                )?.data
                data
            },
            {
                documentListData.postValue(it)
            },
            {
                // On failure an empty list with zero counts is posted, so observers get a definite
                // empty state instead of keeping the previous page.
                documentListData.postValue(DocumentListInfo(emptyList(), 0, 0))
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the callback added in init, so meeting events no longer post to this cleared
        // view model.
        meetingService.removeMeetingCallback(meetingServiceCallBack)
    }

}
