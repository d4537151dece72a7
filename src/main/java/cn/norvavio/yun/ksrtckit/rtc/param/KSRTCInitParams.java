package cn.norvavio.yun.ksrtckit.rtc.param;

import java.util.Map;

/**
 * 通用RTC初始化参数
 */
public class KSRTCInitParams {
    /**
     * Codes are powers of two (1, 2, 4, 8) with NONE as 0; getValue returns that code, not the
     * ordinal.
     */
    public enum LogLevel {

        /**
         * No log output
         */
        LOG_LEVEL_NONE(0x0000),
        /**
         * Default log level
         * @details It returns the default log level in the SDK.
         *
         * @note Info, warn, error and critical message will be logged if *LOG_LEVEL_INFO* is specified.
         */
        LOG_LEVEL_INFO(0x0001),
        /**
         * @details Overrides the default log level - Info.
         * @note Warning, error and critical messages will be logged if *LOG_LEVEL_WARN* is specified.
         */
        LOG_LEVEL_WARN(0x0002),
        /**
         * @details Overrides the default log level - Info.
         * @note Error and critical messages will be logged if *LOG_LEVEL_ERROR* is specified.
         */
        LOG_LEVEL_ERROR(0x0004),
        /**
         * @details Overrides the default log level - Info.
         * @note Only critical messages will be logged if *LOG_LEVEL_FATAL* is specified.
         */
        LOG_LEVEL_FATAL(0x0008);

        public int getValue() {
            return value;
        }

        private int value;

        LogLevel(int value) {
            this.value = value;
        }
    }

    /**
     * 不同的rtc系统
     */
    public enum SDKType {
        AGORA,
        AGORA_TV,
        TRTC,
        KSYUN
    }

    /**
     * Defaults are the AGORA SDK, an empty appId and log path, logFileSize -1 and INFO level.
     */
    public SDKType sdkType = SDKType.AGORA;
    public String appId = "";
    public String logFilePath = "";
    public int logFileSize = -1;
    public LogLevel logLevel = LogLevel.LOG_LEVEL_INFO;
    public String config;
    public Map<String, String> expandDatas;
    public boolean mDomainLimit;

    @Override
    public String toString() {
        // The string includes appId and leaves out mDomainLimit.
        return "KSRTCInitParams{" + "sdkType=" + sdkType + ", appId='" + appId + '\'' + ", logFilePath='" + logFilePath + '\'' + ", logFileSize=" + logFileSize + ", logLevel=" + logLevel + ", config='" + config + '\'' + ", expandDatas=" + expandDatas + '}';
    }
}
