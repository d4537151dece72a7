/*
 * Public entry point of the SDK. init hands the built WPSYunSdkConfig to SdkAgent.init, and Extra
 * defines the intent extra keys passed between login screens to control the back button and
 * default protocol agreement.
 */
package cn.norvavio.yun.sdk;

import androidx.annotation.Keep;

import cn.norvavio.yun.sdk.context.SdkAgent;

/**
 * sdk功能接口类
 */
@Keep
public class WPSYunSdk {

    public static void init(WPSYunSdkConfig config) {
        SdkAgent.init(config);
    }


    /**
     * 登录界面之间跳转时,通过Extra来控制不同的逻辑
     */
    @Keep
    public static class Extra {
        /**
         * 是否在登录页显示返回键，
         */
        public static final String SHOW_BACK_BUTTON = "cn.norvavio.yun.SHOW_BACK_BUTTON";

        /**
         * 默认是否接受隐私协议
         */
        public static final String DEFAULT_AGREE_PROTOCOL = "cn.norvavio.yun.DEFAULT_AGREE_PROTOCOL";

    }
}
