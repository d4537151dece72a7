/*
 * Lists the three scenes from which AI recording can start.
 */
package cn.norvavio.yun.meetingsdk.kit;

import androidx.annotation.Keep;

/**
 * 开始AI录制的场景
 */
@Keep
public enum  StartAIRecordScene {

    /**
     * 默认场景
     */
    DEFAULT,

    WOA_HOME,

    WOA_QUICK



}
