/*
 * Static fallback bodies for ISDKFeature methods, each taking the feature instance as its first
 * argument and ignoring it. Void methods do nothing, and the value-returning ones answer false, 0
 * or null, so callers that use them must handle those empty results. No fallback exists here for
 * openContactsSelectWidget, openFileSelect, loadImage or getMeetingUA.
 */
package cn.norvavio.yun.meetingbase.brimezo;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.brimezo.call.BaseSelectContactView;
import cn.norvavio.yun.meetingbase.brimezo.call.CPViewCallback;
import cn.norvavio.yun.meetingbase.brimezo.call.CallInfo;
import cn.norvavio.yun.meetingbase.brimezo.call.ContactPickerViewConfig;
import cn.norvavio.yun.meetingbase.brimezo.params.PreMeetingInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Default no-op implementations of ISDKFeature methods.
 */
public final class SDKFeatureDefaults {
    public static void baseInitStart(ISDKFeature feature) {
    }

    public static void baseInitStartFinish(ISDKFeature feature) {
    }

    public static void filePageFinish(ISDKFeature feature) {
    }

    public static void onCallingDialogShow(ISDKFeature feature) {
    }

    public static void onCallingDialogHide(ISDKFeature feature) {
    }

    public static void onAcceptCall(ISDKFeature feature, CallInfo callInfo) {
    }

    public static void onRefuseCall(ISDKFeature feature, CallInfo callInfo) {
    }

    /**
     * false means rooms calls are reported as unsupported unless an implementation answers
     * otherwise.
     */
    public static boolean isSupportRoomsCall(ISDKFeature feature) {
        return false;
    }

    public static void openCastPage(ISDKFeature feature, Context context) {
    }

    public static void closeCastPage(ISDKFeature feature) {
    }

    public static void openSettingPage(ISDKFeature feature, Context context) {
    }

    /**
     * Returns null rather than an empty view, so code showing the picker has to check for it.
     */
    public static BaseSelectContactView getContactPickerView(ISDKFeature feature,
                                                             Context context,
                                                             ContactPickerViewConfig viewConfig,
                                                             CPViewCallback contactPickerCallback) {
        return null;
    }

    public static void showRecordOwnerSetDialog(ISDKFeature feature, @Nullable FragmentActivity activity) {
    }

    /**
     * Returns 0 without showing anything; the meaning of other values is left to implementations.
     */
    public static int openPrivilegeDialog(ISDKFeature feature, FragmentActivity activity, String toast) {
        return 0;
    }

    /**
     * Takes a raw List, unlike the interface's List<ForbidInviteUserBean>, so any list compiles
     * here.
     */
    public static void onThirdForbidInviteResponse(ISDKFeature feature, List forbidInviteUserBeans) {
    }

    public static void openFilePreview(ISDKFeature feature, Context context, String homePath) {
    }

    public static void loadSecondaryScreenDefaultView(ISDKFeature feature, @NotNull Context context, @Nullable View defaultCallingView) {
    }

    /**
     * null signals no default view; getSecondaryViewPreMeetingInfo below likewise returns null.
     */
    public static View getSecondaryScreenDefaultView(ISDKFeature feature, Context context) {
        return null;
    }

    public static PreMeetingInfo getSecondaryViewPreMeetingInfo(ISDKFeature feature) {
        return null;
    }

    public static int getMeetingRoomScene(ISDKFeature feature){
        return 0;
    }
}
