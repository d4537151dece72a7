/*
 * Describes one entry of the meeting menus, identified by an int id, and maps each id to a string
 * resource so its display text can be resolved. A static initializer fills KEY_VALUE through a
 * chain of MapPutHelper.putKeyValue calls, each storing a resource under the id returned by the
 * call before it. showName looks an id up there, and getString resolves the resource against the
 * meeting activity when one is registered, otherwise against AppUtil.getApp(). The id and icon
 * constructors resolve the name once at construction, and equals matches beans on id or on a
 * non-null name.
 */
package cn.norvavio.yun.meetingsdk.bean;

import android.content.Context;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

@Keep
public class MenuBean {
    /**
     * Marker with source retention and no members, placed on showName's parameter to tag an int as
     * a menu id; it is gone after compilation and checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MENU_ID {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuCode {
    }

    /**
     * Microphone states occupy 0 to 4, and each of them is also a key in KEY_VALUE, so showName
     * gives them text too.
     */
    public static final int MENU_UNKNOWN_AUDIO = 0;//未知状态:无开没关
    public static final int MENU_OPEN_AUDIO = 1;//语音开启
    public static final int MENU_CLOSE_AUDIO = 2;//语音关闭
    public static final int MENU_AUDIO_NO_DEVICE = 3;//没有麦克风设备
    public static final int MENU_AUDIO_NO_NONE_AUTHORIZED = 4;//没有授权

    /**
     * Camera states occupy 10 to 14, all keys in KEY_VALUE; 10 and 14 both resolve to the same
     * meetingsdk_camera_error resource.
     */
    public static final int MENU_UNKNOWN_CAMERA = 10;//未知
    public static final int MENU_OPEN_CAMERA = 11;//视频打开
    public static final int MENU_CLOSE_CAMERA = 12;//视频关闭
    public static final int MENU_CAMERA_NO_DEVICE = 13;//没有摄像头设备
    public static final int MENU_CAMERA_NONE_AUTHORIZED = 14;//没有授权


    /**
     * Actions on a participant sit in the 100s; 101 and 109 to 115 are all keys in KEY_VALUE.
     */
    public static final int MENU_CONNECT_AUDIO = 101;//连接音频
    public static final int MENU_SET_SPEAKER = 109;//主讲人
    public static final int MENU_SET_HOST = 110;//主持人
    public static final int MENU_KICK_OUT = 111;//踢出会议
    public static final int MENU_FOR_SCREEN = 112;//投至大屏
    public static final int MENU_INVITE_USER = 113;//邀请加入会议
    public static final int MENU_CANCEL_INVITE_USER = 114;//取消邀请加入会议
    public static final int MENU_RENAME = 115;//改名

    /**
     * These ids are not declared in numeric order (221, 222, 220, 224, 223), so search by value
     * rather than by position before adding one.
     */
    public static final int MENU_HELP = 221;//帮助
    public static final int MENU_SCREEN_SHARE = 222;//共享屏幕
    public static final int MENU_SETTING = 220;//设置
    public static final int MENU_DOC_PERM = 224;//用户控制权限设置
    public static final int MENU_DOC_SHARE = 223;//分享文档


    public static final int MENU_WHITEBOARD_SHARE = 237;//白板
    /**
     * Key into KEY_VALUE for the constructors that take an id, and the first field equals
     * compares.
     */
    public int id;
    public String menuName;
    public int icon;
    /**
     * Set only by the three-argument constructor; nothing in this class reads it.
     */
    public String menuCode;
    public String subMenuName;
    public int numTag = 0;
    public Runnable runnable;

    /**
     * Leaves every field at its default, so menuName is null until a caller assigns it.
     */
    public MenuBean() {
    }

    /**
     * Takes the display name as given instead of looking it up in KEY_VALUE, so id and name need
     * not agree.
     */
    public MenuBean(int id, String menuName, String menuCode) {
        this.id = id;
        this.menuName = menuName;
        this.menuCode = menuCode;
    }

    public int getId() {
        return id;
    }


    /**
     * Returns menuName only when CommonUtil.isStrValid accepts it, and an empty string otherwise.
     */
    @Override
    public String toString() {
        if (CommonUtil.isStrValid(menuName)) {
            return menuName;
        }

        return "";
    }


    /*下方菜单*/
    public static final int bottom_menu_pre_num = 200;//底部菜单前缀
    /**
     * Bottom-bar ids sit in the 200s alongside document, sharing and settings entries; the base
     * value 200 is not a KEY_VALUE key, so showName(200) returns an empty string.
     */
    public static final int FULL_SCREEN_MENU = 201;//全屏播放
    public static final int CHANGE_MODE_MENU = 202;//画中画
    public static final int SPEAKER_SWITCH_MENU = 204;//扩音开关
    /**
     * 203 and 204 are declared out of numeric order; KEY_VALUE stores meetingsdk_mute_mic under
     * 203 and meetingsdk_more_speakerphone under 204.
     */
    public static final int AUDIO_SWITCH_MENU = 203;//麦克风开关
    public static final int CAMERA_SWITCH_MENU = 205;//摄像头开关
    public static final int SHARE_CONTENT_MENU = 206;//共享窗口
    public static final int OVER_MEETING_MENU = 207;//会议结束
    public static final int MEMBERS_MENU = 208;//成员列表
    public static final int CHAT_MENU = 209;//聊天页面
    public static final int CONTROL_MENU = 210;//会议管控
    public static final int MORE_MENU = 211;//更多菜单
    public static final int MEETING_SUMMARY_MENU = 235;//会议总结
    public static final int MEETING_CAPTIONS_MENU = 236;//会议字幕
    public static final int SMART_ASSISTANT_MENU = 238;//AI助手
    /*底部共享文档相关*/
    public static final int YUN_RECORD_APPLY_MENU = 234;//云录制申请
    public static final int STOP_SHARE_MENU = 216;//结束分享
    public static final int DOC_MARK_MENU = 217;//文档标注
    public static final int DOC_PLAY_MENU = 218;//文档播放
    public static final int DOC_PLAY_STOP_MENU = 219;//结束播放
    public static final int REPORT_ILLEGAL_MENU = 227;//举报

    public static final int DOC_PLAY_CURRENT = 225;//从当前页播放
    public static final int DOC_PLAY_START = 226;//开始播放


    public static final int SCAN_TV_MENU = 229;//扫描电视进会
    public static final int CAMERA_FRONT_SWITCH_MENU = 230;
    public static final int SCREEN_ROTATE_MENU = 231;//分享屏幕旋转
    public static final int BEAUTY_SET = 232;//美颜设置
    public static final int VIRTUAL_BACKGROUND = 233;//虚拟背景

    public static final int DEVICE_MANAGER_MENU = 228;//设备管理


    /*听筒*/
    public static final int speaker_route_pre_num = 300;//听筒相关
    /**
     * Audio route ids 301 to 303 map to the speakerphone, earpiece and close-speakerphone strings;
     * the base value 300 has no entry.
     */
    public static final int SPEAKERPHONE = 301;//扬声器
    public static final int EARPIECE = 302;//听筒
    public static final int CLOSE_ROUTE = 303;//关闭


    /*举手*/
    public static final int raise_hand_pre_num = 400;//举手状态
    /**
     * 401 and 402 have no KEY_VALUE entry, so beans built from them get an empty menuName.
     */
    public static final int AGREE_RAISE_HAND = 401;//同意发言
    public static final int REFUSE_RAISE_HAND = 402;//不同意发言

    /*更多*/
    public static final int more_base_num = 500; //更多面板
    /**
     * Derived from more_base_num: INVITE_MEMBER is 500 + 1 = 501 and MEETING_INFO is 502, so
     * changing the base moves both KEY_VALUE keys as well.
     */
    public static final int INVITE_MEMBER = more_base_num + 1;//邀请加入
    public static final int MEETING_INFO = more_base_num + 2;//会议信息

    //数据keyValue (menuName资源id 和 menuId)
    public static final Map<Integer, Integer> KEY_VALUE = new HashMap<>();

    static {
        // position is 0, the value the first call hands back, so the second resource lands under
        // key 0, which is MENU_UNKNOWN_AUDIO.
        int position = 0;
        // Each putKeyValue call stores its resource under the key passed in and returns its last
        // argument, which becomes the key for the next call; this first call writes under
        // MENU_CONNECT_AUDIO (101) and hands back 0. The chain depends on order: inserting,
        // removing or moving one call shifts every later resource onto a different id.
        Integer startRoute = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_user_rtc_switch_dialog_ok, (HashMap) KEY_VALUE,
                MENU_CONNECT_AUDIO, position); //开启语音

        // Traced: this stores meetingsdk_disconnect_audio under 0 and returns MENU_OPEN_AUDIO (1),
        // so the next line stores meetingsdk_user_mic_switch_dialog_ok under 1, and so on down the
        // block. Each local therefore holds the key for the following call, not the key its own
        // resource went under.
        Integer stopRoute = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_disconnect_audio, (HashMap) KEY_VALUE, startRoute, MENU_OPEN_AUDIO); //断开音频
        Integer turnOnmic = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_user_mic_switch_dialog_ok, (HashMap) KEY_VALUE, stopRoute, MENU_CLOSE_AUDIO); //开启麦克风
        Integer turnOffMic = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_close_mic, (HashMap) KEY_VALUE, turnOnmic, MENU_AUDIO_NO_DEVICE); //关闭麦克风
        Integer noMicDevice = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_no_mic_device, (HashMap) KEY_VALUE, turnOffMic, MENU_AUDIO_NO_NONE_AUTHORIZED); //没有麦克风设备
        Integer noMicAuthorized = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_mic_error, (HashMap) KEY_VALUE, noMicDevice, MENU_UNKNOWN_CAMERA); //麦克风无授权

        Integer turnOnCamera = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_camera_error, (HashMap) KEY_VALUE, noMicAuthorized, MENU_OPEN_CAMERA); //摄像头异常
        Integer turnOffCamera = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_user_camera_switch_dialog_ok, (HashMap) KEY_VALUE, turnOnCamera, MENU_CLOSE_CAMERA); //开启摄像头

        Integer cameraDevice = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_close_camera, (HashMap) KEY_VALUE, turnOffCamera, MENU_CAMERA_NO_DEVICE); //关闭摄像头
        Integer noCameraDevice = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_no_camera_device, (HashMap) KEY_VALUE, cameraDevice, MENU_CAMERA_NONE_AUTHORIZED); //无摄像头设备
        // Stores meetingsdk_camera_error under 14 and returns MENU_SET_SPEAKER (109), moving the
        // chain from the camera range to the participant actions.
        Integer noCameraAuthorized = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_camera_error, (HashMap) KEY_VALUE, noCameraDevice, MENU_SET_SPEAKER); //摄像头无授权

        Integer setSpeaker = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_assign_speaker1, (HashMap) KEY_VALUE, noCameraAuthorized, MENU_SET_HOST); // 设置主讲人
        Integer setHost = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_assign_host, (HashMap) KEY_VALUE, setSpeaker, MENU_KICK_OUT);
        Integer kick = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_remove_meeting, (HashMap) KEY_VALUE, setHost, MENU_FOR_SCREEN);//移除会议
        Integer forScreen = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_cast_to_screen, (HashMap) KEY_VALUE, kick, MENU_INVITE_USER);//投射至电视
        Integer invite = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_meeting_invite, (HashMap) KEY_VALUE, forScreen, MENU_CANCEL_INVITE_USER);//邀请加入会议
        Integer cancelInvite = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_meeting_cancel_invite, (HashMap) KEY_VALUE, invite, MENU_RENAME);//取消邀请
        // Stores meetingsdk_rename_meeting under 115 and returns MENU_DOC_PERM (224), so the next
        // entry lands in the 200s.
        Integer rename = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_rename_meeting, (HashMap) KEY_VALUE, cancelInvite, MENU_DOC_PERM);//改名

        Integer controlAuthority = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_doc_permission, (HashMap) KEY_VALUE, rename, MENU_SETTING);//管控权限
        Integer meetingSetting = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_more_setting, (HashMap) KEY_VALUE, controlAuthority, MENU_HELP);//会议控制设置
        Integer meetingHelp = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_dialog_meeting_feedback, (HashMap) KEY_VALUE, meetingSetting, MENU_SCREEN_SHARE);//会议反馈
        Integer continueShareScreen = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_share_screen, (HashMap) KEY_VALUE, meetingHelp, MENU_DOC_SHARE);//共享屏幕
        Integer continueShareFiles = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_share_doc, (HashMap) KEY_VALUE, continueShareScreen, MENU_WHITEBOARD_SHARE);//文档

        // Whiteboard text goes under 237; the returned 225 starts the document-play entries.
        Integer whiteboardShare = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_share_whiteboard, (HashMap) KEY_VALUE, continueShareFiles, DOC_PLAY_CURRENT);//白板


        Integer playCurrent = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_play_current, (HashMap) KEY_VALUE, whiteboardShare, DOC_PLAY_START);//从当前页播放
        Integer playStart = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_play_start, (HashMap) KEY_VALUE, playCurrent, FULL_SCREEN_MENU);//播放按钮
        Integer fullScreen = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_enter_fullscreen, (HashMap) KEY_VALUE, playStart, CHANGE_MODE_MENU);//全屏
        // meetingsdk_mix is stored here under 202 and again later under 1101, so both ids show the
        // same text.
        Integer changeMode = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_mix, (HashMap) KEY_VALUE, fullScreen, DOC_MARK_MENU);//大小窗口
        Integer make = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_mark, (HashMap) KEY_VALUE, changeMode, DOC_PLAY_MENU);//标注
        Integer docPlay = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_play, (HashMap) KEY_VALUE, make, DOC_PLAY_STOP_MENU);//文档播放
        Integer docPlayStop = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_stop_play, (HashMap) KEY_VALUE, docPlay, AUDIO_SWITCH_MENU);//停止播放

        Integer speakerSwitch = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_mute_mic, (HashMap) KEY_VALUE, docPlayStop, SPEAKER_SWITCH_MENU);//麦克风开关
        Integer audioSwitch = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_more_speakerphone, (HashMap) KEY_VALUE, speakerSwitch, CAMERA_SWITCH_MENU);//扩音开关
        Integer cameraSwitch = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_open_video, (HashMap) KEY_VALUE, audioSwitch, SHARE_CONTENT_MENU);//摄像头开关
        Integer shareContent = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_more_share, (HashMap) KEY_VALUE, cameraSwitch, STOP_SHARE_MENU);//共享窗口
        Integer stopShare = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_dialog_stop_cast, (HashMap) KEY_VALUE, shareContent, OVER_MEETING_MENU);//停止共享

        Integer overMeeting = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_leave_meeting, (HashMap) KEY_VALUE, stopShare, MEMBERS_MENU);//离开会议
        Integer members = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_member, (HashMap) KEY_VALUE, overMeeting, CHAT_MENU);//成员列表
        Integer chat = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_chat, (HashMap) KEY_VALUE, members, YUN_RECORD_APPLY_MENU);//聊天窗口
        Integer yunRecordApply = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_more_yun_record, (HashMap) KEY_VALUE, chat, MEETING_SUMMARY_MENU);//云录制
        // meetingsdk_ai_assistant goes under 235, and the returned SMART_ASSISTANT_MENU (238)
        // receives meetingsdk_open_smart_assistant on the next line.
        Integer meetingSummary = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_ai_assistant, (HashMap) KEY_VALUE, yunRecordApply, SMART_ASSISTANT_MENU);//会议总结


        Integer smartAssistant = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_open_smart_assistant, (HashMap) KEY_VALUE, meetingSummary, CONTROL_MENU);//智能助手
        Integer control = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_more_control, (HashMap) KEY_VALUE, smartAssistant, REPORT_ILLEGAL_MENU);//会议管控
        Integer illegalControl = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_me_report, (HashMap) KEY_VALUE, control, MORE_MENU);//举报

        // Stores meetingsdk_index_more under MORE_MENU (211) and returns SPEAKERPHONE (301),
        // moving into the audio route range.
        Integer mySpeakerRoute = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_index_more, (HashMap) KEY_VALUE, illegalControl, SPEAKERPHONE);//更多
        Integer speakerRoute = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_play_with_speakerphone, (HashMap) KEY_VALUE, mySpeakerRoute, EARPIECE);//扬声器
        Integer earpiece = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_play_with_earpiece, (HashMap) KEY_VALUE, speakerRoute, CLOSE_ROUTE);//听筒
        Integer closeRoute = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_close_speakerphone, (HashMap) KEY_VALUE, earpiece, DEVICE_MANAGER_MENU);//关闭

        Integer device = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_multi_device_manager, (HashMap) KEY_VALUE, closeRoute, SCAN_TV_MENU);//设备管理
        Integer scanTv = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_more_tv_to_meeting, (HashMap) KEY_VALUE, device, CAMERA_FRONT_SWITCH_MENU);//扫描电视
        Integer cameraFrontSwitch = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_change_camera, (HashMap) KEY_VALUE, scanTv, SCREEN_ROTATE_MENU);//摄像头切换
        Integer screenRotate = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_rotation, (HashMap) KEY_VALUE, cameraFrontSwitch, BEAUTY_SET);//屏幕旋转
        Integer beautySet = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_beauty, (HashMap) KEY_VALUE, screenRotate, VIRTUAL_BACKGROUND);//美颜设置


        // Stores meetingsdk_virtual_bg under 233 and returns 1101, a key with no named constant in
        // this class; 1101, 1102 and 1104 then receive meetingsdk_mix, meetingsdk_only_video and
        // meetingsdk_only_share.
        Integer virtualBg = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_virtual_bg, (HashMap) KEY_VALUE, beautySet, 1101);//虚拟背景

        Integer vbOpen = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_mix, (HashMap) KEY_VALUE, virtualBg, 1102);
        Integer vbClose = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_only_video, (HashMap) KEY_VALUE, vbOpen, 1104);

        Integer inviteMember = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_only_share, (HashMap) KEY_VALUE, vbClose, INVITE_MEMBER);
        // meetingsdk_invite_join goes under INVITE_MEMBER (501), and the next call puts
        // meetingsdk_meeting_info under MEETING_INFO (502).
        Integer meetingInfo = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_invite_join, (HashMap) KEY_VALUE, inviteMember, MEETING_INFO);//邀请加入

        Integer meetingCaptions = MapPutHelper.putKeyValue(MeetingSdkResources.string.meetingsdk_meeting_info, (HashMap) KEY_VALUE, meetingInfo, MEETING_CAPTIONS_MENU);//会议信息

        // The chain ends with a direct put because no further key is needed: meetingCaptions holds
        // MEETING_CAPTIONS_MENU (236), which receives meetingsdk_captions.
        KEY_VALUE.put(meetingCaptions, MeetingSdkResources.string.meetingsdk_captions);//字幕


    }

    /**
     * Resolves the name at once via showName, so the text reflects the resources of the context in
     * use at construction and is not refreshed later.
     */
    public MenuBean(int id) {
        this.id = id;
        this.menuName = showName(id);
    }

    /**
     * Same lookup as the single-id constructor, with the icon value stored as given.
     */
    public MenuBean(int id, int icon) {
        this.id = id;
        this.menuName = showName(id);
        this.icon = icon;
    }




    /**
     * Prefers the activity returned by WebMeetingWrapManager so the string comes from that
     * activity's resources, falling back to AppUtil.getApp() when it returns null;
     * Context.getString throws Resources.NotFoundException for an id that is not a string
     * resource.
     */
    public static String getString(int value) {
        Context context;
        Context meetingActivity = WebMeetingWrapManager.getInstance().getMeetingActivity();
        if(meetingActivity != null){
            context = meetingActivity;
        }else{
            context = AppUtil.getApp();
        }
        return context.getString(value);
    }

    /**
     * Negative ids and ids without a KEY_VALUE entry give an empty string rather than null; for
     * example showName(203) resolves meetingsdk_mute_mic, while showName(401) returns an empty
     * string.
     */
    public static String showName(@MENU_ID int menuId) {
        if (menuId < 0) return "";

        Integer nameId = KEY_VALUE.get(menuId);
        if (nameId == null) {
            return "";
        }
        return getString(nameId);
    }


    /**
     * Equal when both are the same instance, share an id, or the other bean has a non-null
     * menuName equal to this one's; so beans with ids 1 and 2 both named "A" are equal, while two
     * null names with different ids are not.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof MenuBean) {
            MenuBean menuBean = (MenuBean) obj;
            if (menuBean.id == this.id) {
                return true;
            } else {
                return menuBean.menuName != null && menuBean.menuName.equals(this.menuName);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // equals matches on id or on name, so neither field alone can feed the hash and every
        // bean shares one value.
        return 0;
    }
}
