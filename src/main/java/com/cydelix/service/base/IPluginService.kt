package com.cydelix.service.base

import com.cydelix.service.PluginType

/**
 * getPluginDirPath is overloaded: the no-argument form gives the root, and the PluginType form
 * gives one plugin's folder. installPlugin returns nothing, so isDownloading and checkAvailable
 * are how callers follow its progress.
 */
abstract class IPluginService : BaseService() {

    /**
     * 获取插件资源路径
     * @param plugin PluginType  插件 类型（第三方sdk）
     * @param platformId String 平台id
     * @return String
     */
    abstract fun getPluginResourcePath(plugin: PluginType, platformId: String): String
    /**
     * 获取插件存放路径
     * @param plugin PluginType  插件 类型（第三方sdk）
     * @return String
     */
    abstract fun getPluginDirPath(plugin: PluginType): String
    /**
     * 获取插件存放根路径
     * @return String
     */

    abstract fun getPluginDirPath(): String
    /**
     * 获取插件DRM贴纸路径
     * @param plugin PluginType  插件 类型（第三方sdk）
     * @param platformId String 平台id
     * @return String
     */
    abstract fun getStickerResourcePath(plugin: PluginType, platformId: String): String


    /**
     * 校验插件是否可用
     * @param plugin PluginType  插件 类型（第三方sdk）
     * @return Boolean
     * true-校验通过
     */
    abstract fun checkAvailable(plugin: PluginType): Boolean


    /**
     * 安装插件服务
     * @param plugin PluginType
     */
    abstract fun installPlugin(plugin: PluginType)


    /**
     * 判断是否处于下载中
     * @param plugin PluginType
     * @return Boolean
     * true-正在下载中
     */
    abstract fun isDownloading(plugin: PluginType): Boolean


}
