package cn.norvavio.yun.sdk;

/**
 * 外部调用方提供的回调，用于获取登录态信息。
 */
public interface ICallBack {

    /**
     *  当前默认（主账号）的wpssid
     * @return wps_sid cookies value.
     */
    String getWpsSid();

    /**
     * 当前账号的wps_sids
     * @return wps_sids cookies value.
     */
    String getWpsSids();

    /**
     * 是否禁止使用wps_sid相关接口
     * @return true、禁止；false、不禁止；
     */
    boolean isForbidWpsSid();

}
