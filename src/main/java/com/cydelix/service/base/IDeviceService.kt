package com.cydelix.service.base

import com.cydelix.sdk.widget.TangGLSurfaceView

/**
 * Camera preview, loudspeaker and orientation contract. startPreView reports its result through
 * the callback, while stopPreView() returns it directly. newCameraId in switchCamera is nullable.
 */
abstract class IDeviceService : BaseService() {

    /**
     * 设置视频预览控件并开启预览
     * @param surfaceView 预览控件
     * @param callBack 启动结果
     */
    abstract fun startPreView(surfaceView: TangGLSurfaceView, callBack: (status: Boolean) -> Unit)

    /**
     * 停止数据预览
     */
    abstract fun stopPreView(): Boolean

    /**
     * 延迟停止显示数据
     * @param delayTime 毫秒
     */
    abstract fun stopPreView(delayTime: Long)

    /**
     * 切换相机
     */
    abstract fun switchCamera(newCameraId: Int?): Boolean

    /**
     * 是否开启扬声器
     *
     * @param enable boolean true：开启扬声器 false：不开启
     */
    abstract fun enableLoudSpeaker(enable: Boolean): Boolean

    /**
     * 获取扬声器开关状态
     * @return Boolean
     */
    abstract fun isLoudSpeakerEnable(): Boolean

    /**
     * 设置预览控件
     * @param surfaceView 预览控件
     */
    abstract fun resetPreviewSurface(surfaceView: TangGLSurfaceView)


    /**
     *  旋转到当前方向
     */
    abstract fun rotateByCurrentOrientation()

    /**
     *  旋转到指定方向
     *
     * @param orientation Int 方向
     */
    abstract fun rotateByOrientation(orientation: Int)

    /**
     * The no-argument form takes no target state. mirrorCamera(isMirror) sets the state
     * explicitly.
     */
    abstract fun mirrorCamera()

    abstract fun mirrorCamera(isMirror: Boolean)

}
