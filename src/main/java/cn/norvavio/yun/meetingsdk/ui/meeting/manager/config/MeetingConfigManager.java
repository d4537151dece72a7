/*
 * A single instance that reads and writes the meeting settings. Most settings are boolean or
 * integer shared-preference entries, accessed through SharedPrefsUtils with the application from
 * AppUtil.getApp(). The speaking-name display setting is instead a string, stored through
 * AppUtil.putKeyValue and read through AppUtil.getValue. Each getter supplies its own default and
 * each saver writes the same literal key, so a renamed key on one side alone makes the setting
 * read back as its default. The noise-suppression mode is an integer that maps to a display label
 * and to options for CommonSelectBottomDialog.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.config;

import app.meeting.entry.LogHelper2;

import android.content.Context;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.dialog.CommonSelectBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议设置管理，
 * 保证设置可单独进行存取～　
 */
public class MeetingConfigManager {

    private static final String TAG = "MeetingConfigManager";

    private MeetingConfigManager() {
    }

    /**
     * The instance is created when the holder class is first initialised, which the JVM does once,
     * on the first getInstance call or on direct access to INSTANCE.
     */
    public static final class MeetingConfigHolder {
        public static final MeetingConfigManager INSTANCE = new MeetingConfigManager();

        private MeetingConfigHolder() {
        }
    }

    public static MeetingConfigManager getInstance(){
        return MeetingConfigHolder.INSTANCE;
    }

    /**
     * Beauty is treated as on until a value has been saved.
     */
    public boolean getBeautyConfig() {
        return SharedPrefsUtils.getBooleanPreference(AppUtil.getApp(), "skin_care", true);
    }

    public boolean getJoinRemindConfig() {
        return SharedPrefsUtils.getBooleanPreference(AppUtil.getApp(), "join_remind", false);
    }

    /**
     * Defaults to true when no value has been saved.
     */
    public boolean getNoFeedBackToastConfig() {
        return SharedPrefsUtils.getBooleanPreference(AppUtil.getApp(),
                "meeting_feedback_no_toast_forever_new", true);
    }

    /**
     * Reads a string rather than a boolean, with no default applied here.
     */
    public String getSpeakingShowConfig() {

        return AppUtil.getValue("show_speaking_user_name");
    }

    /**
     * The key "ai_De_noise" is case-sensitive and must match the one in saveAideNoiseConfig
     * exactly.
     */
    public boolean getAideNoiseConfig() {
        return SharedPrefsUtils.getBooleanPreference(AppUtil.getApp(), "ai_De_noise", false);
    }

    public void saveAideNoiseConfig(boolean enable) {
        LogUtil.d(TAG, "saveAideNoiseConfig() called with: enable = [" + enable + "]");
        SharedPrefsUtils.setBooleanPreference(AppUtil.getApp(), "ai_De_noise", enable);
    }

    /**
     * 保存美颜配置
     * @param enable 是否开启美颜
     */
    public void saveBeautyConfig(boolean enable){
        LogUtil.d(TAG, "saveBeautyConfig() called with: enable = [" + enable + "]");
        SharedPrefsUtils.setBooleanPreference(AppUtil.getApp(), "skin_care", enable);
    }

    public void saveJoinRemindConfig(boolean enable) {
        LogUtil.d(TAG, "saveJoinRemindConfig() called with: enable = [" + enable + "]");
        SharedPrefsUtils.setBooleanPreference(AppUtil.getApp(), "join_remind", enable);
    }

    public void saveNoFeedBackToastConfig(boolean enable) {
        LogUtil.d(TAG, "saveNoFeedBackToastConfig() called with: enable = [" + enable + "]");
        SharedPrefsUtils.setBooleanPreference(AppUtil.getApp(), "meeting_feedback_no_toast_forever_new", enable);
    }

    public void saveSpeakingShowConfig(String enable) {
        LogHelper2.logConcat("saveSpeakingShowConfig() called with: enable = [", enable, "]", TAG);
        AppUtil.putKeyValue("show_speaking_user_name", enable);
    }

    /**
     * Defaults to mode 0 when no value has been saved.
     */
    public int getAINSMode() {
        return SharedPrefsUtils.getIntegerPreference(AppUtil.getApp()
                , "ai_De_noise_mode", 0);
    }

    /**
     * Maps the stored mode to a label: 0 is balanced, 1 aggressive, 2 ultra-low-latency, and any
     * other value, such as -1, is off. A null context returns an empty string.
     */
    public String getAINSModeStr(Context ctx) {
        if (ctx == null) {
            LogUtil.e(TAG, "getAINSModeStr() called with: context = [null]");
            return "";
        }
        LogUtil.d(TAG, "getAINSModeStr() called");
        int aINSMode = getAINSMode();
        switch (aINSMode) {
            case 0:
                return ctx.getString(MeetingSdkResources.string.meetingsdk_aide_noise_balanced);
            case 1:
                return ctx.getString(MeetingSdkResources.string.meetingsdk_aide_noise_aggressive);
            case 2:
                return ctx.getString(MeetingSdkResources.string.meetingsdk_aide_noise_ultralowlatency);
            default:
                return ctx.getString(MeetingSdkResources.string.meetingsdk_aide_noise_off);
        }
    }

    /**
     * Offers three options with values 0, 1 and -1. Only balanced or aggressive can start checked;
     * the off item never does. For example, a stored 1 checks only the second item, and a stored 2
     * checks none. A null context returns null rather than an empty list.
     */
    public List<CommonSelectBottomDialog.SelectItemData> getAINSModeList(Context context) {
        LogUtil.d(TAG, "getAINSModeList() called");
        if (context == null) {
            LogUtil.e(TAG, "getAINSModeList() called with: context = [" + null + "]");
            return null;
        }
        int aINSMode = getAINSMode();
        List<CommonSelectBottomDialog.SelectItemData> list = new ArrayList<>();
        list.add(new CommonSelectBottomDialog.SelectItemData(context.getString(MeetingSdkResources.string.meetingsdk_aide_noise_balanced), 0, aINSMode == 0));
        list.add(new CommonSelectBottomDialog.SelectItemData(context.getString(MeetingSdkResources.string.meetingsdk_aide_noise_aggressive), 1, 1 == aINSMode));
        list.add(new CommonSelectBottomDialog.SelectItemData(context.getString(MeetingSdkResources.string.meetingsdk_aide_noise_off), -1, false));
        return list;
    }

    /**
     * No range check is made; any integer is stored, and values other than 0, 1 or 2 read back as
     * the off label.
     */
    public void saveAINSMode(int sModeNo) {
        LogUtil.d(TAG, "saveAINSMode() called with: mode = [" + sModeNo + "]");
        SharedPrefsUtils.setIntegerPreference(AppUtil.getApp(), "ai_De_noise_mode", sModeNo);
    }

    /**
     * 保存是否使用虚拟背景
     * true: 使用 false: 不使用
     */
    public void saveVirtualBackgroundConfig(boolean enable){
        LogUtil.d(TAG, "saveVirtualBackgroundConfig() called with: enable = [" + enable + "]");
        SharedPrefsUtils.setBooleanPreference(AppUtil.getApp(), VIRTUAL_BACKGROUND_KEY, enable);
    }

    /**
     * 获取是否使用虚拟背景
     * true: 使用 false: 不使用
     */
    public boolean getVirtualBackgroundConfig(){
        return SharedPrefsUtils.getBooleanPreference(AppUtil.getApp(), VIRTUAL_BACKGROUND_KEY, false);
    }
    /**
     * The only key held in a shared constant; both virtual-background methods use it, defaulting
     * to false.
     */
    public static final String VIRTUAL_BACKGROUND_KEY = "virtual_background";

}
