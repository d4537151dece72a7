/*
 * Hook interface that a host app implements so the meeting SDK can call back into it for lifecycle
 * events, call dialogs, contact and file pickers, image loading, privilege prompts and
 * secondary-screen views. One implementation is held through SDKFeaturePlugin.setFeature.
 * SDKFeatureDefaults gives static do-nothing bodies for most methods, but not for
 * openContactsSelectWidget, openFileSelect, loadImage or getMeetingUA, so every implementation
 * must supply those itself.
 */
package cn.norvavio.yun.meetingbase.brimezo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.brimezo.call.BaseSelectContactView;
import cn.norvavio.yun.meetingbase.brimezo.call.CPViewCallback;
import cn.norvavio.yun.meetingbase.brimezo.call.CallInfo;
import cn.norvavio.yun.meetingbase.brimezo.call.ContactPickerViewConfig;
import cn.norvavio.yun.meetingbase.brimezo.call.ForbidInviteUserBean;
import cn.norvavio.yun.meetingbase.brimezo.params.PreMeetingInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 各端接入的时候选择性实现的接口
 */
public interface ISDKFeature {

    int getMeetingRoomScene();
    void baseInitStart();
    void baseInitStartFinish();
    void filePageFinish();
    void onCallingDialogShow();
    void onCallingDialogHide();
    void onAcceptCall(CallInfo callInfo);
    void onRefuseCall(CallInfo callInfo);
    boolean isSupportRoomsCall();
    void openCastPage(Context context);
    void closeCastPage();
    void openSettingPage(Context context);
    /**
     * The default returns null, so callers must cope with having no picker view.
     */
    BaseSelectContactView getContactPickerView(Context context,
                                               ContactPickerViewConfig viewConfig,
                                               CPViewCallback contactPickerCallback);

    boolean openContactsSelectWidget(Activity activity,
                                     boolean isSingle,
                                     List<Long> selectedUserIds,
                                     IContactsCallBackBase callback);
    /**
     * activity is marked nullable, so implementations must check it before showing a dialog.
     */
    void showRecordOwnerSetDialog(@Nullable FragmentActivity activity);

    boolean openFileSelect(FragmentActivity activity, IFileSelectCB callBackBase);

    void loadImage(Activity activity, String url, ImageView imageView, int round);

    int openPrivilegeDialog(FragmentActivity activity, String toast);
    void onThirdForbidInviteResponse(List<ForbidInviteUserBean> forbidInviteUserBeans);

    void openFilePreview(Context context, String homePath);

    /**
     * context is declared non-null and view nullable; the default body ignores both.
     */
    void loadSecondaryScreenDefaultView(@NotNull Context context, @Nullable View view);

    View getSecondaryScreenDefaultView(Context context);

    PreMeetingInfo getSecondaryViewPreMeetingInfo();

    String getMeetingUA();
}
