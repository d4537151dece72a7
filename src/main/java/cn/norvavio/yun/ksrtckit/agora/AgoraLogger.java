/*
 * Forwards a log line to LogUtil.info with a tag made of sdkVersion directly followed by logLevel,
 * so "x" and 4 give "x4".
 */
package cn.norvavio.yun.ksrtckit.agora;

import cn.norvavio.yun.ksrtckit.util.LogUtil;

public abstract class AgoraLogger {

    public static void log(String sdkVersion, String logTag, String info, int logLevel){
        String tagAll = new StringBuilder(sdkVersion).append(logLevel).toString();
        LogUtil.info(logTag, info, tagAll);
    }
}
