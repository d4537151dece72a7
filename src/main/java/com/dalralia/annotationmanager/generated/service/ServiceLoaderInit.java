/*
 * Registers plugin implementation classes with MServiceLoader in a fixed order when init is
 * called. Each put call passes an interface class, a name string, an implementation class and
 * true. Most plugins are registered once under each of IParamsInitialization, IMSCallBack and
 * ICommonLifeCycle, with the same 13 names in the same order in each group.
 * ApplySpeakPluginInterface and MultiDevicePluginInterface each get a single entry. That makes 41
 * calls in total.
 */
package com.dalralia.annotationmanager.generated.service;

import cn.norvavio.yun.meeting.common.data.interfaces.ApplySpeakPluginInterface;
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle;
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization;
import cn.norvavio.yun.meeting.common.data.interfaces.MultiDevicePluginInterface;
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingApplySpeakPlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingFilesSharePlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingInfoPlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingRightPlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingScreenSharePlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingSocketEventPlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingUserInfoPlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingUserListPlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.MultiDevicesPlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.OtherEventPlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.RtcMessagePlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.YunRecordPlugin;
import cn.norvavio.yun.meeting.common.data.plugin.imp.chatcall.ChatCallEventPlugin;
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack;

import com.dalralia.annotationmanager.service.MServiceLoader;

/**
 * 多个Factory情况的Service初始化
 */

public class ServiceLoaderInit {

    /**
     * Whatever MServiceLoader.put does with a repeated name, a name is unique within one interface
     * here but repeats across interfaces.
     */
    public static void init() {
        // "ApplySpeakPlugin" with MeetingApplySpeakPlugin is registered here and again in each of
        // the three shared groups below.
        MServiceLoader.put(ApplySpeakPluginInterface.class, "ApplySpeakPlugin", MeetingApplySpeakPlugin.class, true);
        // The name strings are not always the class simple names, for example "FileShare" for
        // MeetingFilesSharePlugin and "MSEventPlugin" for MeetingSocketEventPlugin. A lookup by
        // name must use the string exactly as written here.
        MServiceLoader.put(IParamsInitialization.class, "ChatCallEventPlugin", ChatCallEventPlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "MultiDevicePlugin", MultiDevicesPlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "RtcMessagePlugin", RtcMessagePlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "MUserListPlugin", MeetingUserListPlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "OtherEventPlugin", OtherEventPlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "YunRecordPlugin", YunRecordPlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "MeetingRightPlugin", MeetingRightPlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "ScreenSharePlugin", MeetingScreenSharePlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "MeetingInfoPlugin", MeetingInfoPlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "FileShare", MeetingFilesSharePlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "ApplySpeakPlugin", MeetingApplySpeakPlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "MSEventPlugin", MeetingSocketEventPlugin.class, true);
        MServiceLoader.put(IParamsInitialization.class, "MUserInfoPlugin", MeetingUserInfoPlugin.class, true);
        // This group repeats the IParamsInitialization list for IMSCallBack, so adding a plugin to
        // one group means checking whether it belongs in the other two as well.
        MServiceLoader.put(IMSCallBack.class, "ChatCallEventPlugin", ChatCallEventPlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "MultiDevicePlugin", MultiDevicesPlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "RtcMessagePlugin", RtcMessagePlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "MUserListPlugin", MeetingUserListPlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "OtherEventPlugin", OtherEventPlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "YunRecordPlugin", YunRecordPlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "MeetingRightPlugin", MeetingRightPlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "ScreenSharePlugin", MeetingScreenSharePlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "MeetingInfoPlugin", MeetingInfoPlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "FileShare", MeetingFilesSharePlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "ApplySpeakPlugin", MeetingApplySpeakPlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "MSEventPlugin", MeetingSocketEventPlugin.class, true);
        MServiceLoader.put(IMSCallBack.class, "MUserInfoPlugin", MeetingUserInfoPlugin.class, true);
        // MultiDevicesPlugin is registered under the name "MultiDevicePlugin", without the s, here
        // and in all three shared groups.
        MServiceLoader.put(MultiDevicePluginInterface.class, "MultiDevicePlugin", MultiDevicesPlugin.class, true);
        // This is the third copy of the same 13 name and class pairs, now keyed by
        // ICommonLifeCycle.
        MServiceLoader.put(ICommonLifeCycle.class, "ChatCallEventPlugin", ChatCallEventPlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "MultiDevicePlugin", MultiDevicesPlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "RtcMessagePlugin", RtcMessagePlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "MUserListPlugin", MeetingUserListPlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "OtherEventPlugin", OtherEventPlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "YunRecordPlugin", YunRecordPlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "MeetingRightPlugin", MeetingRightPlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "ScreenSharePlugin", MeetingScreenSharePlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "MeetingInfoPlugin", MeetingInfoPlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "FileShare", MeetingFilesSharePlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "ApplySpeakPlugin", MeetingApplySpeakPlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "MSEventPlugin", MeetingSocketEventPlugin.class, true);
        MServiceLoader.put(ICommonLifeCycle.class, "MUserInfoPlugin", MeetingUserInfoPlugin.class, true);

    }
}
