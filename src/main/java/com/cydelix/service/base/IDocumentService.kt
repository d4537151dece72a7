package com.cydelix.service.base

import com.cydelix.sdk.bean.ShareCheckBean
import com.cydelix.service.DocumentService
import com.tang.meetingsdk.bean.StreamInfo

/**
 * 文档
 *
 */
abstract class IDocumentService : BaseService() {

    /**
     * 添加文档监听
     *
     * @param documentServiceCallBack DocumentService.DocumentServiceCallBack
     */
    abstract fun addDocumentCallBack(documentServiceCallBack: DocumentService.DocumentServiceCallBack?)

    /**
     * 移除文档监听
     *
     * @param documentServiceCallBack DocumentService.DocumentServiceCallBack
     */
    abstract fun removeDocumentCallBack(documentServiceCallBack: DocumentService.DocumentServiceCallBack?)

    /**
     * 获取文档stream
     *
     * @param pos Int
     * @return StreamInfo?
     */
    abstract fun getDocumentStream(pos: Int): StreamInfo?

    /**
     * 检测文档是否可以共享
     *
     * @return ShareCheckBean
     */
    abstract fun checkShare(): ShareCheckBean

    /**
     * 开启文档共享
     *
     * @param docName   文档标题
     * @param docExt    文档类型
     * @param docId     文档ID
     * @param docAttrs  文档其他属性
     * @return Boolean 是否成功
     */
    abstract fun startDocShare(docName: String, docExt: String, docId: String, docAttrs: Map<String, String>): Boolean

    /**
     * 关闭某一个文档
     *
     * @param streamId Long 指定文档ID
     * @return Boolean
     */
    abstract  fun stopDocShare(streamId: Long): Boolean

    /**
     * 设置文档属性
     *
     * @param streamId  Long 文档 streamId
     * @param docAttrs  Map 要设置的属性
     * @return Boolean 是否设置成功
     */
    abstract  fun setDocumentAttrs(streamId: Long, docAttrs: Map<String, String>): Boolean

    /**
     * 删除属性
     *
     * @param streamId  Long 文档streamId
     * @param keys      List 属性名集合
     * @return Boolean 是否删除成功
     */
    abstract fun removeDocumentAttrs(streamId: Long, keys: List<String>): Boolean

    /**
     * 文档属性集合
     *
     * @return Map数据
     */
    abstract fun getAttrs(): Map<String, String>?

    val attrs: Map<String, String>?
        @JvmName("attrsValue") get() = getAttrs()
}
