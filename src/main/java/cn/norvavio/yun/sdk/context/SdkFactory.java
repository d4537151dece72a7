/*
 * Package-private factory that returns the SdkContextImpl singleton used by SdkAgent.
 */
package cn.norvavio.yun.sdk.context;

class SdkFactory {

    static SdkContext getSdkContext() {
        return SdkContextImpl.getInstance();
    }

}
