package com.cydelix.service.base

import android.content.Context
import android.content.Intent
import androidx.annotation.Nullable

/**
 * Projection contract. Call prepareProjection first. Its Android activity result (requestCode,
 * resultCode, Intent) is then forwarded to onPrepareProjectionActivityResult. The float methods
 * manage the background service and its floating window separately from startProjection and
 * stopProjection.
 */
abstract class IProjectionService : BaseService() {

    /**
     * 准备媒体投影
     * @param context Context
     */
    abstract fun prepareProjection(context: Context)


    /**
     * 完成准备媒体投影的返回调用
     * @param mContext Context 上下文
     * @param requestCode Int 请求code
     * @param resultCode Int 返回code
     * @param mData Intent? 携带数据
     * @return Boolean true-数据正常，false-数据异常
     */
    abstract fun onPrepareProjectionActivityResult(mContext: Context, requestCode: Int, resultCode: Int, @Nullable mData: Intent?): Boolean


    /**
     * 发起入会
     * @param joinKey String?  会议邀请码
     * @param joinServiceCallback JoinServiceCallback 入会回调
     */
    abstract fun joinMeeting(joinKey: String?, joinServiceCallback: IJoinService.JoinServiceCallback)


    /**
     *  启动后台服务
     * @param stopText String 停止文案提示
     * @param stopCallback Function0<Unit>? 点击停止的回调
     */
    abstract fun startFloat(stopText: String, stopCallback: (() -> Unit)?)


    /**
     * 停止服务
     */
    abstract fun stopFloat()


    /**
     * 显示浮窗框
     */
    abstract fun showFloat()


    /**
     * 停止显示浮窗框
     */
    abstract fun hideFloat()


    /**
     * 启动画面投影
     */
    abstract fun startProjection(): Boolean

    /**
     * 停止画面投影
     */
    abstract fun stopProjection(): Boolean


    /**
     * 停止会议()
     */
    abstract fun stopMeeting()


    /**
     * 释放投影()
     */
    abstract fun releaseProjection()


}
