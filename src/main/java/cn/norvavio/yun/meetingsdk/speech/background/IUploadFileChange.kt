package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo

/**
 * 文件上传状态变更回调接口
 *
 * 当文件上传状态发生变化时，会通过此接口通知外部组件
 */
interface IUploadFileChange {

    /**
     * 文件状态变更回调
     *
     * @param dataList 所有文件会议的状态信息列表
     */
    fun onChange(dataList: List<MetaInfo>)
}
