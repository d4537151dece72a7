package com.cydelix.service.base

/**
 * 美颜服务
 *
 */
abstract class IBeautyService : BaseService() {

    /**
     * 检查视频是否为有效
     *
     * @param filePath String 视频路径
     * @return Boolean 是否有效
     */
    abstract fun isValidVideo4VirtualBg(filePath: String): Boolean;

    /**
     * 设置虚拟背景
     *
     * @param enable Boolean true 开启，false不开启
     * @param filePath String 文件路径
     * @return Boolean 是否成功
     */
    abstract fun enableVirtualBg(enable: Boolean, filePath: String = ""): Boolean;

    /**
     * 开启或者关闭绿幕背景
     *
     * @param enable Boolean True 表示开启，false 表示关闭
     * @param greenColor int 背景颜色
     * @return Boolean 是否成功
     */
    abstract fun enableGreenBackground(enable: Boolean, greenColor: Int = 0): Boolean

    /**
     * 开启或关闭背景模糊
     * @param enable Boolean true 开启，false 关闭
     * @return Boolean 是否成功
     */
    abstract fun enableBlur(enable: Boolean): Boolean

}
