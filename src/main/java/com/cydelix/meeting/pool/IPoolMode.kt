/*
 * Contract for a layout mode of the meeting video pool. A mode builds and pages a ViewPage of view
 * instances, adds, removes, hides and reorders media, and reports changes to registered
 * MediaListUpdateHandler objects. Setup goes through initList or refresh with a
 * ViewInstanceInitializer and a screen orientation that defaults to portrait. Paging goes through
 * the canLoad and fetch pairs. Default methods return false or do nothing, so a mode gets only the
 * features it overrides; the hand-up placeholder default reads ConfigService.
 */
package com.cydelix.meeting.pool

import android.content.pm.ActivityInfo

import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser

import java.util.Arrays

interface IPoolMode {

    /**
     * 获取当前界面显示的view实例
     * @return view实例容器
     */
    val viewPage: ViewPage?

    /**
     * 支持自定义桌面分享
     */
    fun acceptSelfDesktop(): Boolean {
        return false
    }

    /**
     * 白板视图实例（特殊）
     */
    fun containDocumentShareInstance(): Boolean {
        return false
    }

    fun needRemoveOverall(): Boolean {
        return false
    }

    /**
     * 从视图实例获取和设置视图
     * @param instanceInitializer 视图实例初始化接口
     * @param screenOrientation 屏幕方向
     */
    fun initList(instanceInitializer: ViewInstanceInitializer, screenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

    /**
     * 主动添加视图实例
     * @param viewInstance 要添加的实例
     */
    fun addViewInstanceManual(viewInstance: ViewInstance)

    fun afterInit()

    /**
     * 是否支持手动添加任意位置的视图实例
     * @return true：接受
     */
    fun acceptViewInstanceManual(): Boolean {
        return false
    }

    /**
     * 移除该suid对应视图
     * @param viewInstance 要移除的实例
     */
    fun removeMedia(viewInstance: ViewInstance)

    /**
     * The default body does nothing and does not forward to the one-argument removeMedia, so a
     * mode that needs the interception flag must override this overload.
     */
    fun removeMedia(viewInstance: ViewInstance, interceptDataModeChange: Boolean) {

    }

    /**
     * 添加该suid对应视图
     * @param viewInstance 要添加的实例
     */
    fun addMedia(viewInstance: ViewInstance)

    /**
     * 隐藏该suid对应视图
     * @param viewInstance 隐藏的实例
     */
    fun hideVideo(viewInstance: ViewInstance?)

    /**
     * 获取当前页展示视图数量
     * @return 视图实例个数
     */
    fun getMediaCount(): Int

    /**
     * viewInstance实际数量
     */
    fun getRealMediaCount(): Int

    /**
     * 改变显示视图类型
     */
    fun changeLayoutType(target: ViewInstance?)

    /**
     * 添加更新信息接收handler
     * @param handler 处理更新事件的handler
     */
    fun addUpdateHandler(handler: MediaListUpdateHandler)

    /**
     * 更新视图配置信息
     * @param user 当前用户
     */
    fun updateViewConfig(user: GNetUser)

    /**
     * 切换布局
     */
    fun switchView()

    /**
     * 获取布局type
     *
     * @return 常量
     */
    fun updateLayoutType(viewPage: ViewPage): Int

    /**
     * 加载当前页
     */
    fun refresh(viewInstanceInitializer: ViewInstanceInitializer, screenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

    /**
     * 获取下一页
     */
    fun fetchNextPage()

    fun canLoadNextPage(): Boolean

    fun canLoadPrevPage(): Boolean

    /**
     * 获取上一页
     */
    fun fetchPrevPage()

    /**
     * 释放接口
     */
    fun release()

    fun needFollowUserListShowSetting(): Boolean {
        return false
    }

    fun isHandUpUserShowPlaceHolder(): Boolean {
        // Follows the global ConfigService setting unless a mode overrides it.
        return ConfigService.isHandUpUserShowPlaceHolder()
    }

    /**
     * 改变位置
     */
    fun changeMediaPosition(prev: ViewInstance?, next: ViewInstance?, needKeepInspire: Boolean = false)

    /**
     * 语音激励
     * @param viewInstances 视图实例
     */
    fun addVoiceInspire(viewInstances: List<ViewInstance>)

    /**
     * 设置嘉宾
     */
    fun notifyConferenceVips(vips: List<Long>)

    /**
     * 是否包含共享的viewInstance
     */
    fun containShareInstance(): Boolean

    fun onUserStageIndexChanged(user: GNetUser, oldValue: Int) {

    }

    /**
     * Sorts in place with ViewInstanceComparator: copies to an array, sorts it with Arrays.sort
     * (stable for objects), then writes each element back by index, so the caller's list object
     * keeps its identity and size. The list must support set.
     */
    fun sort(list: MutableList<ViewInstance>) {
        list.toTypedArray<ViewInstance>().apply {
            Arrays.sort(this, ViewInstanceComparator())
            for (i in indices) {
                list[i] = this[i]
            }
        }
    }

    /**
     * 发送同步消息
     */
    fun sendSyncMessage() {

    }

    fun sendSyncMessage(mode: Int, viewPage: ViewPage) {

    }

    fun onScreenOrientationChanged(isLandscape: Boolean) {

    }
}
