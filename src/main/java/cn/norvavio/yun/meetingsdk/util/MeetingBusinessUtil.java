/*
 * Static helpers for the meeting screens, with no state beyond a log tag. They move video views
 * between containers, map volume, level, device, network and invite-state values to drawables and
 * strings, refresh the audio and invite widgets of list rows, format ten-character access codes,
 * build join toasts and the H5 user agent, and place and animate tip views. Links between helpers:
 * addVideoViewByFloatView tags its container "float", which isFloatContainer later reads.
 * normalizeAccessCodeInShareText calls getCopyableAccessCode, which calls getFormatAccessCode. The
 * 0–4 levels from getVolumeLevel match the cases of getAudioVolumeResIdByLevel.
 */
package cn.norvavio.yun.meetingsdk.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.log.TraceBuilder;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.rtc.AudioSession;
import cn.norvavio.yun.meeting.common.bean.rtc.RtcVideoView;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.LevelImageView;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.user.SpeakApplyUser;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntPairLogHelper;
import cn.norvavio.yun.meetingsdk.chatcall.widget.CustomChronometer;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.MeetingEnginePlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, and the only field is the log tag, so callers never create an instance
 * and calls share no state.
 */
public class MeetingBusinessUtil {

    private static final String TAG = "MeetingBusinessUtil";

    public static void addVideoView(ViewGroup viewGroup, View view) {
        // Delegates with needAnim false, so the view is attached without a fade but is still
        // skipped while the meeting page is not resumed.
        addVideoView(viewGroup, view, false);
    }

    /**
     * 悬浮窗的视频view添加，不受isResume影响
     */
    public static void addVideoViewByFloatView(ViewGroup viewGroup, View view) {
       try {
           // isResume is read here only for the log line; unlike addVideoView, the float container
           // gets the view even when the page is not resumed.
           boolean isResume = MeetingEnginePlugin.INSTANCE.isResume();
           LogUtil.d(TAG, "addVideoViewByFloatView | isResume = " + isResume);

           if (viewGroup != null) {
               // The "float" tag marks this container for isFloatContainer; it is set before the
               // null check on the view, so the container is tagged even when there is nothing to
               // attach.
               viewGroup.setTag("float");
           }

           if (view != null && viewGroup != null) {
               // A View can have only one parent and addView throws if it already has one, so the
               // video view is first detached from whatever container currently holds it. This
               // lets one renderer view move between the grid, the big screen and the float
               // window.
               ViewParent viewParent = view.getParent();
               if (viewParent instanceof ViewGroup) {
                   ((ViewGroup) viewParent).removeView(view);
               }
               viewGroup.addView(view);
           }
       } catch (Exception e) {
              // Any failure during the move is logged with its stack trace rather than propagated,
              // so a layout problem cannot crash the caller.
              StringBuilder errorMsg = TraceBuilder.appendStackTrace("addVideoView error: ", e);
              ExceptionLogger.logException(e, errorMsg, TAG);
       }
    }

    public static void addVideoView(ViewGroup viewGroup, View view, boolean needAnim) {

       try {
           boolean isResume = MeetingEnginePlugin.INSTANCE.isResume();
           LogUtil.d(TAG, "addVideoView | isResume = " + isResume);
           // Skipping the attach while the page is not resumed leaves the view in its previous
           // parent or detached; the caller has to call again after resume for it to appear.
           if (!isResume) {
               LogUtil.d(TAG, "addVideoView | not resume, return");
               return ;
           }

           if (view != null && viewGroup != null) {
               // Detaches from the old parent first for the same reason as the float variant,
               // since addView would throw on a view that still has a parent.
               ViewParent viewParent = view.getParent();
               if (viewParent instanceof ViewGroup) {
                   ((ViewGroup) viewParent).removeView(view);
               }
               viewGroup.addView(view);
               if (needAnim) {
                   // Fades the whole container from alpha 0 to 1 over 200 ms, not just the new
                   // child, so any other children fade in with it.
                   AnimUtil.fadeIn(viewGroup, 0f, 1f, 200, null);
               }
           }
       } catch (Exception e) {
            StringBuilder errorMsg = TraceBuilder.appendStackTrace("addVideoView error: ", e);
            ExceptionLogger.logException(e, errorMsg, TAG);
       }
    }

    /**
     * Variant with no resume check and no try/catch; index must be -1 (append) or between 0 and
     * the current child count, as ViewGroup.addView throws for other values.
     */
    public static void addVideoView(ViewGroup viewGroup, View view, int index) {
        if (view != null && viewGroup != null) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
            viewGroup.addView(view, index);
        }
    }

    public static boolean hasVideoView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return false;
        }
        // Only the first child is examined, so a container whose video view sits at a later index
        // reports false.
        return viewGroup.getChildCount() > 0
                && (viewGroup.getChildAt(0) instanceof RtcVideoView);
    }

    /**
     * @return 是否为悬浮窗的视频容器
     */
    public static boolean isFloatContainer(ViewGroup viewGroup) {
       try {
       // getTag() returns Object; the instanceof String guard limits the check to string tags, and
       // any exception is logged and treated as not a float container.
       if (viewGroup != null && viewGroup.getTag() != null && viewGroup.getTag() instanceof String) {
            return "float".equals(viewGroup.getTag());
        }
       } 
       catch (Exception e) {
            StringBuilder errorMsg = TraceBuilder.appendStackTrace("isFloatContainer error: ", e);
            ExceptionLogger.logException(e, errorMsg, TAG);
       }
        return false;
    }

    /**
     * 默认的用户头像
     */
    public static int getDefaultUserIcon(@Nullable MeetingUserBase user) {
        // A null user gets the generic avatar; for a non-null user the meeting-room check is
        // tested before the positive-wpsUserId check, so a room-only user with an id still gets
        // the room avatar.
        if (user == null) {
            return MeetingSdkResources.drawable.ic_index_default_avatar;
        } else {
            if (user.isOnlyMeetingRoomUser()) {
                return MeetingSdkResources.drawable.meetingsdk_default_room_user_avatar;
            } else if (user.getWpsUserId() > 0) {
                return MeetingSdkResources.drawable.meetingsdk_default_wps_user_avatar;
            } else {
                return MeetingSdkResources.drawable.ic_index_default_avatar;
            }
        }
    }

    /**
     * 默认的用户头像
     */
    public static int getDefaultUserIcon(SpeakApplyUser user) {
        // Same decision order as the MeetingUserBase overload, but reads the wpsUserId field
        // directly from SpeakApplyUser.
        if (user == null) {
            return MeetingSdkResources.drawable.ic_index_default_avatar;
        } else {
            if (user.isOnlyMeetingRoomUser()) {
                return MeetingSdkResources.drawable.meetingsdk_default_room_user_avatar;
            } else if (user.wpsUserId > 0) {
                return MeetingSdkResources.drawable.meetingsdk_default_wps_user_avatar;
            } else {
                return MeetingSdkResources.drawable.ic_index_default_avatar;
            }
        }
    }

    /**
     * 状态栏的背景资源
     */
    public static int getStatusBarBgResource() {
        // On pad the rounded top-right corner background is used; on phone the user-info
        // background is returned.
        if (MeetingSDKApp.getInstance().isPad()) {
            return MeetingSdkResources.drawable.meetingsdk_right_top_corner_round_bg;
        } else {
            return MeetingSdkResources.drawable.meetingsdk_item_userinfo_bg;
        }
    }

    public static int getBigStatusBarBgResource() {
        // Pad returns the same rounded-corner background as getStatusBarBgResource; only the phone
        // case differs, using the big user-info background.
        if (MeetingSDKApp.getInstance().isPad()) {
            return MeetingSdkResources.drawable.meetingsdk_right_top_corner_round_bg;
        } else {
            return MeetingSdkResources.drawable.meetingsdk_item_userinfo_big_bg;
        }
    }


    /**
     * 格式化密码，用于展示
     * @param password 原是密码
     * @return 展示密码
     */
    public static String getFormatAccessCode(String password) {
        // Only exactly ten-character codes are regrouped; empty, null or other lengths come back
        // unchanged, so a nine-character code is shown as typed.
        if (TextUtils.isEmpty(password) || password.length() != 10) {
            return password;
        } else {
            StringBuilder stringBuilderFormat = new StringBuilder();
            stringBuilderFormat.append("\u200E");//unicode从左到右标记字符(LRM)，保证密码按从左到右显示
            // Splits as 3-3-4 behind a left-to-right mark; for example "1234567890" becomes the
            // mark followed by "123 456 7890".
            return stringBuilderFormat.append(password, 0, 3)
                    .append(" ")
                    .append(password, 3, 6)
                    .append(" ")
                    .append(password, 6, 10).toString();
        }
    }

    /**
     * 去除密码中所有的空白和横线后重新格式化
     * @param accessCode 原密码
     * @return 格式化的密码
     */
    public static String getCopyableAccessCode(String accessCode) {
        if (TextUtils.isEmpty(accessCode)) {
            return accessCode;
        }
        // Strips every whitespace character and hyphen before formatting, so "123-456 7890"
        // becomes "1234567890" and then the grouped form; input that is not ten characters after
        // stripping is returned stripped but ungrouped.
        String pwd = accessCode.replaceAll("[\\s-]", "");
        return getFormatAccessCode(pwd);
    }

    /**
     * 根据音量返回本地麦克风图标
     */
    public static int getLocalAudioVolumeResId(int volume) {
        int resId;
        // Thresholds are checked from the top down, so each volume falls into the first bucket it
        // reaches; 75 gives the 80 icon, and anything below 10, including negatives, gives the
        // plain open-mic icon.
        if (volume >= 90) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_100;
        } else if (volume >= 70) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_80;
        } else if (volume >= 50) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_60;
        } else if (volume >= 30) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_40;
        } else if (volume >= 10) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_20;
        } else {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open;
        }
        return resId;
    }
    public static int getLocalAudioVolumeResIdForPrePage(int level) {
        int resId = MeetingSdkResources.drawable.meetingsdk_icon_microphone_open_pre_pad;
        // Takes a discrete level rather than a raw volume: levels 1 to 5 pick the 20 to 100
        // pre-page icons, and any other value, including 0 or 6, keeps the open-microphone
        // default.
        if (5 == level) {
            resId = MeetingSdkResources.drawable.meetingsdk_icon_microphone_100_pre_pad;
        } else if (4 == level) {
            resId = MeetingSdkResources.drawable.meetingsdk_icon_microphone_80_pre_pad;
        } else if (3 == level) {
            resId = MeetingSdkResources.drawable.meetingsdk_icon_microphone_60_pre_pad;
        } else if (2 == level) {
            resId = MeetingSdkResources.drawable.meetingsdk_icon_microphone_40_pre_pad;
        } else if (1 == level) {
            resId = MeetingSdkResources.drawable.meetingsdk_icon_microphone_20_pre_pad;
        }
        return resId;
    }

    public static int getLocalAudioVolumeResIdForUserList(int volume) {
        int resId;
        // Member-list icons top out at the 80 icon, so 70 and above all map to it; below 10 the
        // plain mic-on icon is shown.
        if (volume >= 70) {
            resId = MeetingSdkResources.drawable.meetingsdk_member_audio_level_80;
        } else if (volume >= 50) {
            resId = MeetingSdkResources.drawable.meetingsdk_member_audio_level_60;
        } else if (volume >= 30) {
            resId = MeetingSdkResources.drawable.meetingsdk_member_audio_level_40;
        } else if (volume >= 10) {
            resId = MeetingSdkResources.drawable.meetingsdk_member_audio_level_20;
        } else {
            resId = MeetingSdkResources.drawable.meetingsdk_member_mic_on;
        }

        return resId;
    }

    /**
     * 根据音量返回本地麦克风图标(pad端)
     */
    public static int getLocalAudioVolumeResIdForPad(int volume) {
        int resId;
        // Same thresholds as getLocalAudioVolumeResId (90/70/50/30/10), using the pad drawables.
        if (volume >= 90) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_100_pad;
        } else if (volume >= 70) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_80_pad;
        } else if (volume >= 50) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_60_pad;
        } else if (volume >= 30) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_40_pad;
        } else if (volume >= 10) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_20_pad;
        } else {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_pad;
        }
        return resId;
    }

    /**
     * 聊天页的话机显示
     */
    public static int getLocalAudioVolumeResIdCallRoom(int volume) {
        int resId;
        // Uses only four buckets with thresholds 90, 70 and 40; for example volume 55 shows the 20
        // icon and 39 shows the 0 icon.
        if (volume >= 90) {
            resId = MeetingSdkResources.drawable.ic_voip_call_micro_phone_volume_100;
        } else if (volume >= 70) {
            resId = MeetingSdkResources.drawable.ic_voip_call_micro_phone_volume_60;
        } else if (volume >= 40) {
            resId = MeetingSdkResources.drawable.ic_voip_call_micro_phone_volume_20;
        } else {
            resId = MeetingSdkResources.drawable.ic_voip_call_micro_phone_volume_0;
        }
        return resId;
    }

    public static int getLocalAudioVolumeResIdForDark(int volume) {
        int resId;
        // Same thresholds as getLocalAudioVolumeResId, using the white drawables.
        if (volume >= 90) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_100_white;
        } else if (volume >= 70) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_80_white;
        } else if (volume >= 50) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_60_white;
        } else if (volume >= 30) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_40_white;
        } else if (volume >= 10) {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_volume_20_white;
        } else {
            resId = MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white;
        }
        return resId;
    }

    /**
     * 根据音量返回音量图标
     */
    public static int getAudioVolumeResId(int audioLevel) {
        int resId;
        // Five buckets with thresholds 70/50/30/10; for example 55 maps to the 60 icon, which is
        // the same icon getAudioVolumeResIdByLevel gives for level 3.
        if (audioLevel >= 70) {
            resId = MeetingSdkResources.drawable.ic_index_volume_80;
        } else if (audioLevel >= 50) {
            resId = MeetingSdkResources.drawable.ic_index_volume_60;
        } else if (audioLevel >= 30) {
            resId = MeetingSdkResources.drawable.ic_index_volume_40;
        } else if (audioLevel >= 10) {
            resId = MeetingSdkResources.drawable.ic_index_volume_20;
        } else {
            resId = MeetingSdkResources.drawable.ic_index_volume_0;
        }
        return resId;
    }

    public static int getAudioVolumeResIdByLevel(int level) {
        int resId;
        // Levels 1 to 4 select the 20 to 80 icons; 0 and any value outside 1–4 (negatives, 5 and
        // above) fall through to the 0 icon.
        switch (level) {
            case 1:
                resId = MeetingSdkResources.drawable.ic_index_volume_20;
                break;
            case 2:
                resId = MeetingSdkResources.drawable.ic_index_volume_40;
                break;
            case 3:
                resId = MeetingSdkResources.drawable.ic_index_volume_60;
                break;
            case 4:
                resId = MeetingSdkResources.drawable.ic_index_volume_80;
                break;
            case 0:
            default:
                resId = MeetingSdkResources.drawable.ic_index_volume_0;
        }
        return resId;
    }

    public static int getVolumeLevel(int volume) {
        int level;
        // Converts a raw volume to 0–4 with the same thresholds as getAudioVolumeResId; for
        // example 55 becomes 3, which getAudioVolumeResIdByLevel turns into the 60 icon.
        if (volume >= 70) {
            level = 4;
        } else if (volume >= 50) {
            level = 3;
        } else if (volume >= 30) {
            level = 2;
        } else if (volume >= 10) {
            level = 1;
        } else {
            level = 0;
        }
        return level;
    }

    public static int getAudioVolumeLevel(int volume) {
        int level;
        // Same thresholds and results as getVolumeLevel; 9 gives 0 and 10 gives 1.
        if (volume >= 70) {
            level = 4;
        } else if (volume >= 50) {
            level = 3;
        } else if (volume >= 30) {
            level = 2;
        } else if (volume >= 10) {
            level = 1;
        } else {
            level = 0;
        }
        return level;
    }

    public static void updateAudioStatusWithVideo(RecyclerViewHolder holder, boolean light, SessionManager sessionManager,
                                                  MeetingUserBean userBean, String localUserId) {
        // Looks up the volume icon and the loading bar in the row holder by id, then runs the
        // shared refresh with them.
        updateAudioStatusWithVideo(light, (ImageView) holder.getView(MeetingSdkResources.id.item_iv_volume),
                (ProgressBar) holder.getView(MeetingSdkResources.id.item_pb_loading), sessionManager, userBean, localUserId);
    }

    public static void updateAudioStatusWithVideoForFloat(RecyclerViewHolder holder, boolean light, SessionManager sessionManager,
                                                          MeetingUserBean userBean, String localUserId) {
        // Same lookup as the non-float holder overload, but delegates to the float refresh, which
        // uses the float disabled-mic drawable.
        updateAudioStatusWithVideoForFloat(light, (ImageView) holder.getView(MeetingSdkResources.id.item_iv_volume),
                (ProgressBar) holder.getView(MeetingSdkResources.id.item_pb_loading), sessionManager, userBean, localUserId);
    }

    /**
     * 刷新用户的音频状态图标，本地用户与远端用户分别处理
     */
    @SuppressLint("WrongConstant")
    public static void updateAudioStatusWithVideo(boolean light, @NonNull ImageView volumeView, @NonNull ProgressBar loadingBar,
                                                  SessionManager sessionManager, MeetingUserBean userBean, String localUserId) {
        // Alpha is reset to fully opaque before any early return, so a recycled row never keeps
        // the half-transparent look from an earlier user.
        if (volumeView == null) {
            return;
        }
        volumeView.setAlpha(1f);
        if (userBean == null) {
            return;
        }
        AudioSession audioSession = null;
        // Rows are split by comparing user ids; a null localUserId sends every row, including the
        // local user's, down the remote branch.
        if (localUserId != null && TextUtils.equals(localUserId, userBean.getUserId())) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.GONE);
            }
            volumeView.setVisibility(View.VISIBLE);
            // The off icon is shown only when the local stream and all remote streams are both
            // muted; either one alone falls through to the volume lookup.
            if (sessionManager != null && sessionManager.isMuteLocalAudioStream() && sessionManager.isMuteAllRemoteAudioStream()) {
                volumeView.setImageResource(light ? MeetingSdkResources.drawable.ic_index_rtc_off_light
                        : MeetingSdkResources.drawable.ic_index_rtc_off_dark_30x30);
            } else {
                if (sessionManager != null) {
                    // The local user's audio session is looked up under id 0, while remote users
                    // below are looked up by their own agora user id.
                    audioSession = sessionManager.getAudioSession(0);
                }
                if (audioSession != null) {
                    volumeView.setImageResource(getAudioVolumeResIdByLevel(audioSession.getVolumeLevel()));
                } else {
                    // With no session, the disabled icon is dimmed to half opacity only when the
                    // session manager reports that microphone permission is not granted.
                    if (sessionManager != null && !sessionManager.isGrantMicrophonePermission()) {
                        volumeView.setAlpha(0.5f);
                    }
                    volumeView.setImageResource(light ? MeetingSdkResources.drawable.meetingsdk_ic_index_audio_min_disable_2
                            : MeetingSdkResources.drawable.meetingsdk_ic_index_audio_dark_disable_30x30);
                }
            }
        } else {
            // A user status of 1 swaps the volume icon for the loading bar; the image is still
            // chosen below even though the view is hidden.
            if (userBean.getUserStatus() == 1) {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
                volumeView.setVisibility(View.GONE);
            } else {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                volumeView.setVisibility(View.VISIBLE);
            }
            // The volume lookup runs only when both rtcState and audioState differ from 1;
            // otherwise the off icon is shown.
            if (userBean.getRtcState() != 1 && userBean.getAudioState() != 1) {
                if (sessionManager != null) {
                    audioSession = sessionManager.getAudioSession(userBean.getAgoraUserId());
                }
                int micState = userBean.getMicState();
                // For micState values other than 0, 1, 3 and 4, a live session drives the level
                // icon and micState 2 without a session shows the zero-volume icon. Any other
                // value without a session leaves the previous image on the view.
                if (micState != 4 && micState != 3 && micState != 1 && micState != 0) {
                    if (audioSession != null) {
                        volumeView.setImageResource(getAudioVolumeResIdByLevel(audioSession.getVolumeLevel()));
                    } else if (userBean.getMicState() == 2) {
                        volumeView.setImageResource(MeetingSdkResources.drawable.ic_index_volume_0);
                    }
                } else {
                    if (userBean.getMicState() == 4 || userBean.getMicState() == 3) {
                        // micState 3 and 4 get the dimmed disabled icon, while 0 and 1 get the
                        // same icon at full opacity.
                        volumeView.setAlpha(0.5f);
                    }
                    volumeView.setImageResource(light ? MeetingSdkResources.drawable.meetingsdk_ic_index_audio_min_disable_2
                            : MeetingSdkResources.drawable.meetingsdk_ic_index_audio_dark_disable_30x30);
                }
            } else {
                volumeView.setImageResource(light ? MeetingSdkResources.drawable.ic_index_rtc_off_light
                        : MeetingSdkResources.drawable.ic_index_rtc_off_dark_30x30);
            }
        }
    }

    /**
     * 刷新悬浮窗中用户的音频状态图标
     */
    @SuppressLint("WrongConstant")
    public static void updateAudioStatusWithVideoForFloat(boolean light, @NonNull ImageView volumeView, @NonNull ProgressBar loadingBar,
                                                          SessionManager sessionManager, MeetingUserBean userBean, String localUserId) {
        if (volumeView == null) {
            return;
        }
        volumeView.setAlpha(1f);
        if (userBean == null) {
            return;
        }
        AudioSession audioSession = null;
        // Follows the same branch structure as updateAudioStatusWithVideo; the differences are in
        // which disabled icon is used and when the view is dimmed.
        if (localUserId != null && TextUtils.equals(localUserId, userBean.getUserId())) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.GONE);
            }
            volumeView.setVisibility(View.VISIBLE);
            if (sessionManager != null && sessionManager.isMuteLocalAudioStream() && sessionManager.isMuteAllRemoteAudioStream()) {
                volumeView.setImageResource(light ? MeetingSdkResources.drawable.ic_index_rtc_off_light
                        : MeetingSdkResources.drawable.ic_index_rtc_off_dark_30x30);
            } else {
                if (sessionManager != null) {
                    audioSession = sessionManager.getAudioSession(0);
                }
                if (audioSession != null) {
                    volumeView.setImageResource(getAudioVolumeResIdByLevel(audioSession.getVolumeLevel()));
                } else {
                    // The float window shows its own disabled-mic drawable and does not check
                    // microphone permission or dim the icon.
                    volumeView.setImageResource(MeetingSdkResources.drawable.meetingsdk_float_mic_disable);
                }
            }
        } else {
            if (userBean.getUserStatus() == 1) {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
                volumeView.setVisibility(View.GONE);
            } else {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                volumeView.setVisibility(View.VISIBLE);
            }
            if (userBean.getRtcState() != 1 && userBean.getAudioState() != 1) {
                if (sessionManager != null) {
                    audioSession = sessionManager.getAudioSession(userBean.getAgoraUserId());
                }
                int micState = userBean.getMicState();
                if (micState != 4 && micState != 3 && micState != 1 && micState != 0) {
                    if (audioSession != null) {
                        volumeView.setImageResource(getAudioVolumeResIdByLevel(audioSession.getVolumeLevel()));
                    } else if (userBean.getMicState() == 2) {
                        volumeView.setImageResource(MeetingSdkResources.drawable.ic_index_volume_0);
                    }
                } else {
                    // micState 0, 1, 3 and 4 all show the float disabled icon at full opacity;
                    // there is no dimming by mic state here.
                    volumeView.setImageResource(MeetingSdkResources.drawable.meetingsdk_float_mic_disable);
                }
            } else {
                volumeView.setImageResource(light ? MeetingSdkResources.drawable.ic_index_rtc_off_light
                        : MeetingSdkResources.drawable.ic_index_rtc_off_dark_30x30);
            }
        }
    }

    /**
     * 显示多端登录的icon(白色半透明背景)
     */
    public static int getTypeLogoWithBg(String typeStr) {
        // Returns -1 for unknown types, so callers must check before using the id. typeStr must be
        // non-null, since a switch on a null String throws NullPointerException.
        int typeLogoId = -1;
        switch (typeStr) {
            case "phone":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_logo_mobile_bg;
                break;
            case "pc":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_logo_pc_bg;
                break;
            case "pad":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_logo_pad_bg;
                break;
            case "tv":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_logo_tv_bg;
                break;
            default:
                break;
        }
        return typeLogoId;
    }

    /**
     * 显示多端登录的icon(pad端显示)
     *
     */
    public static int getDeviceTypeIconForPad(String typeStr) {
        // Null and unknown types both return -1, so the caller can use one check to hide the icon.
        int typeLogoId = -1;
        if (typeStr == null) {
            return typeLogoId;
        }
        switch (typeStr) {
            case "phone":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_multi_device_mobile;
                break;
            case "pc":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_multi_device_pc;
                break;
            case "pad":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_multi_device_pad;
                break;
            case "tv":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_multi_device_tv;
                break;
            default:
                break;
        }
        return typeLogoId;
    }

    /**
     * 显示多端登录的icon
     *
     */
    public static int getDeviceTypeIcon(String typeStr) {
        // Same null and unknown handling as getDeviceTypeIconForPad, returning the bottom-badge
        // drawables.
        int typeLogoId = -1;
        if (typeStr == null) {
            return typeLogoId;
        }
        switch (typeStr) {
            case "phone":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_logo_mobile_bottom;
                break;
            case "pc":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_logo_pc_bottom;
                break;
            case "pad":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_logo_pad_bottom;
                break;
            case "tv":
                typeLogoId = MeetingSdkResources.drawable.meetingsdk_ic_logo_tv_bottom;
                break;
            default:
                break;
        }
        return typeLogoId;
    }

    public static int getDeviceType(String deviceTypeStr) {
        // Empty, null and unrecognised strings all give 0; the known types map to pad 1, phone 2,
        // pc 3 and tv 4.
        if (TextUtils.isEmpty(deviceTypeStr)) {
            return 0;
        }
        switch (deviceTypeStr) {
            case "pc":
                return 3;
            case "pad":
                return 1;
            case "phone":
                return 2;
            case "tv":
                return 4;
            default:
                return 0;
        }
    }

    /**
     * 设备类型的显示名称
     */
    public static String getDeviceTypeName(String typeStr) {
        // Null and unknown types return the empty string, so a TextView set from it shows nothing.
        String typeName = "";
        if (typeStr == null) {
            return typeName;
        }
        switch (typeStr) {
            case "phone":
                typeName = AppUtil.getString(MeetingSdkResources.string.meetingsdk_device_type_phone);
                break;
            case "pc":
                typeName = AppUtil.getString(MeetingSdkResources.string.meetingsdk_device_type_pc);
                break;
            case "pad":
                typeName = AppUtil.getString(MeetingSdkResources.string.meetingsdk_device_type_pad);
                break;
            case "tv":
                typeName = AppUtil.getString(MeetingSdkResources.string.meetingsdk_device_type_tv);
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * 显示状态
     */
    public static int getUnJoinedStatus(int state) {
        // Maps states -1 to 4 to string resource ids and returns -1 for anything else, which
        // updateUnJoinedDescribe uses to hide the label.
        switch (state) {
            case -1:
                return MeetingSdkResources.string.meetingsdk_not_joined_meeting;
            case 0:
                return MeetingSdkResources.string.meetingsdk_inviting;
            case 1:
                return MeetingSdkResources.string.meetingsdk_unjoin_member_noresponse;
            case 2:
                return MeetingSdkResources.string.meetingsdk_unjoin_member_refuse;
            case 3:
                return MeetingSdkResources.string.meetingsdk_unjoin_member_connecting;
            case 4:
                return MeetingSdkResources.string.meetingsdk_unjoin_member_connect_failed;
            default:
                return -1;
        }
    }

    /**
     * 用户未进会状态描述
     */
    public static void updateUnJoinedDescribe(TextView tvStatus,
                                              TextView tvConflict,
                                              MeetingUnjoinedUser data) {
        if (data == null) {
            return;
        }
        if (tvStatus != null) {
            // The check for 0 or below catches the -1 that getUnJoinedStatus returns for unknown
            // states; for example state 7 hides the status text.
            int unJoinedStatus = getUnJoinedStatus(data.getState());
            if (unJoinedStatus <= 0) {
                tvStatus.setVisibility(View.GONE);
            } else {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(unJoinedStatus);
            }
        }
        if (tvConflict != null) {
            // The conflict tip can appear only in state 0 and only when the user has a conflict
            // flag; in every other state it is hidden.
            if (data.getState() == 0) {
                if (data.getMeetingConflict()) {
                    tvConflict.setText(MeetingSdkResources.string.meetingsdk_meeting_conflict_tip);
                    tvConflict.setVisibility(View.VISIBLE);
                } else {
                    tvConflict.setVisibility(View.GONE);
                }
            } else {
                tvConflict.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 用户未进会邀请按钮状态
     */
    public static void updateUnJoinedInviteButton(TextView tvInvite, MeetingUnjoinedUser data) {
        if (data == null || tvInvite == null) {
            return;
        }
        // 禁止邀请时，按钮置灰且不可点击
        if (Boolean.TRUE.equals(data.getDisable_invite())) {
            tvInvite.setText(MeetingSdkResources.string.meetingsdk_invite);
            tvInvite.setClickable(false);
            tvInvite.setAlpha(0.5f);
            return;
        }
        // States 0 and 3 show the cancel text, others the invite text. State 3 is also made
        // unclickable and half transparent, and clickability and alpha are reset for every other
        // state so recycled rows recover.
        if (data.getState() == 0 || data.getState() == 3) {
            tvInvite.setText(MeetingBaseResources.string.meetingbase_public_cancel);
        } else {
            tvInvite.setText(MeetingSdkResources.string.meetingsdk_invite);
        }
        boolean clickable = data.getState() != 3;
        tvInvite.setClickable(clickable);
        tvInvite.setAlpha(clickable ? 1f : 0.5f);
    }

    /**
     * 在列表中查找未进会用户的位置，找不到时返回-1
     */
    public static int findUnjoinUserPosition(int wpsUserId, List<IRecyclerItemType> itemTypeList) {
        int position = -1;
        if (itemTypeList != null && !itemTypeList.isEmpty()) {
            for (int i = 0; i < itemTypeList.size(); i++) {
                IRecyclerItemType itemType = itemTypeList.get(i);
                // The loop does not stop at the first hit, so if several rows share a wpsUserId
                // the last matching index is returned.
                if (itemType instanceof MeetingUnjoinedUser && ((MeetingUnjoinedUser) itemType).getWpsUserId() == wpsUserId) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * 收到新的加入成员，获取新增成员列表，若成员数超过3名，则显示“某某、某某、某某等X人已加入会议”若成员数不超过3名，则显示“某某、某某已加入会议”
     */
    public static String getNewJoinMemberToastContent(List<IRecyclerItemType> itemTypeList, List<CombUser> combUserList) {
        if (itemTypeList == null || itemTypeList.isEmpty()
                || combUserList == null || combUserList.isEmpty()) {
            return null;
        }
        // A single incoming user gives no toast at all, even when that user is new.
        if (combUserList.size() == 1) {
            return null;
        }
        Map<Long, MeetingUserBase> userBaseMap = new HashMap<>();
        for (IRecyclerItemType iRecyclerItemType : itemTypeList) {
            if (iRecyclerItemType instanceof CombUser) {
                // Indexes the users already in the list by wpsUserId so that each incoming user
                // can be checked in constant time; a later entry with the same id replaces the
                // earlier one.
                userBaseMap.put(((CombUser) iRecyclerItemType).getWpsUserId(), (MeetingUserBase) iRecyclerItemType);
            }
        }

        List<CombUser> incrementList = new ArrayList<>();
        for (CombUser combUser : combUserList) {
            if (!userBaseMap.containsKey(combUser.getWpsUserId())) {
                incrementList.add(combUser);
            }
        }
        int size = incrementList.size();
        if (size == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Up to three new users are all named, separated by "、", followed by the joined text. For
        // example, new users A and B give "A、B" plus the joined string.
        if (size <= 3) {
            for (int i = 0; i < size; i++) {
                CombUser user = incrementList.get(i);
                stringBuilder.append(user.getShortName());
                if (i != size - 1) {
                    stringBuilder.append("、");
                }
            }
            stringBuilder.append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_joined));
        } else {
            // With more than three new users only the first three are named. The formatted suffix
            // receives the full count, so for five new users A to E the text is "A、B、C" plus the
            // others-joined string filled with 5.
            for (int i = 0; i < 3; i++) {
                CombUser user = incrementList.get(i);
                stringBuilder.append(user.getShortName());
                if (i != 2) {
                    stringBuilder.append("、");
                }
            }
            stringBuilder.append(String.format(AppUtil.getString(MeetingSdkResources.string.meetingsdk_others_joined),
                    size));
        }
        return stringBuilder.toString();
    }

    /**
     * 刷新会议倒计时文案
     */
    public static String getReaminingTimeDesc(long remainingSeconds) {
        // Zero or negative time gives the used-up text. Up to and including 60 seconds the value
        // is shown in seconds, so 60 reads as 60 seconds rather than 1 minute.
        if (remainingSeconds <= 0L) {
            return AppUtil.getString(MeetingSdkResources.string.meetingsdk_time_used_up);
        } else if (remainingSeconds <= 60L) {
            return String.format(AppUtil.getString(MeetingSdkResources.string.meetingsdk_time_only_left_seconds), ((int) remainingSeconds));
        } else if (remainingSeconds < 60 * 60) {
            // Whole minutes are rounded down; for example 125 seconds gives floor(125 / 60f) = 2
            // minutes. From 3600 seconds upward the method returns an empty string.
            return String.format(AppUtil.getString(MeetingSdkResources.string.meetingsdk_time_only_left_minutes), (int) Math.floor(remainingSeconds / 60f));
        } else {
            return "";
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void startTimer(CustomChronometer chronometer, MeetingUnjoinedUser data) {
        if (chronometer == null || data == null) {
            return;
        }
        // Only state 2 starts the countdown; for other states the chronometer's visibility and
        // running state are left as they were.
        if (data.getState() == 2) {
            chronometer.setVisibility(View.VISIBLE);
            chronometer.setCountDown(true);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // The base lies in the future by the remaining seconds in milliseconds; for example 30
            // remaining seconds puts it 30000 ms past now, so the count-down chronometer runs from
            // 30 toward zero.
            chronometer.setBase(elapsedRealtime + data.getRemainTime() * 1000L);
            chronometer.start();
        }
    }

    /**
     * 本地网络状态对应的图标，gray为true时使用灰色图标
     */
    public static int getNetworkStatusLevelResId(int networkStatus, boolean gray) {
        int resId = -1;
        switch (networkStatus) {
            // Statuses 4 and 5 choose between the gray and normal icons, status 6 uses a single
            // disconnect icon whatever gray is, and any other status returns -1.
            case 4:
                resId = gray ? MeetingSdkResources.drawable.meetingsdk_net_poor_gray : MeetingSdkResources.drawable.meetingsdk_net_poor;
                break;
            case 5:
                resId = gray ? MeetingSdkResources.drawable.meetingsdk_net_bad_gray : MeetingSdkResources.drawable.meetingsdk_net_bad;
                break;
            case 6: // 无网络
                resId = MeetingSdkResources.drawable.meetingsdk_net_disconnect;
                break;
        }

        return resId;
    }

    /**
     * 本地网络状态对应的文字描述，gray为true时不显示文字
     */
    public static String getNetworkStatusLevelTxt(int networkStatus, boolean gray) {
        String resId = "";
        // The gray mode shows the icon only, so the empty string is returned before the status is
        // looked at; non-gray statuses other than 4, 5 and 6 also return the empty string.
        if(gray){
            return resId;
        }

        switch (networkStatus) {
            case 4:
                resId = AppUtil.getString(MeetingSdkResources.string.meetingsdk_network_poor);
                break;
            case 5:
                resId = AppUtil.getString(MeetingSdkResources.string.meetingsdk_network_bad);
                break;
            case 6: // 无网络
                resId = AppUtil.getString(MeetingSdkResources.string.meetingsdk_network_none);
                break;
        }

        return resId;
    }


    /**
     * 音量升高、降低的动画
     *
     * @param type   1 与其他值使用不同的 level-list 动画样式
     * @param volume 动画结束时的 imageLevel
     */
    public static void startAudioVolumeAnim(int type, LevelImageView volumeIconImageView, int volume) {
        // The view is not null-checked and must be non-null.
        if (type == 1) {
            volumeIconImageView.setImageResource(MeetingSdkResources.drawable.meetingsdk_levellist_audio_anim_style_1);
        } else {
            volumeIconImageView.setImageResource(MeetingSdkResources.drawable.meetingsdk_levellist_audio_anim_style_2);
        }
        // The animation starts two levels below the target, clamped at 0; for example volume 5
        // animates from 3 to 5 and volume 1 animates from 0 to 1.
        int startLevel = volume >= 2 ? volume - 2 : 0;
        // ObjectAnimator drives the "imageLevel" property through the view's setImageLevel setter,
        // which selects the matching level-list frame.
        ObjectAnimator animator = ObjectAnimator.ofInt(volumeIconImageView, "imageLevel", startLevel, volume);
        // One RESTART repeat plays the 300 ms rise twice, about 600 ms in total, and ends at the
        // target level.
        animator.setRepeatCount(1);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(300L);
        animator.start();
    }

    public static AnimationSet getMemberCountAnimation() {
        AnimationSet currentAnimation = new AnimationSet(true);
        AlphaAnimation alphaAnimationIn = new AlphaAnimation(0.5f, 1f);
        alphaAnimationIn.setDuration(300);

        AlphaAnimation alphaAnimationOut = new AlphaAnimation(1f, 0f);
        alphaAnimationOut.setStartOffset(300);
        alphaAnimationOut.setDuration(300);

        // The translation moves the view right by 20% of its own width and up by 30% of its own
        // height, while the scale grows it to 1.8 times around its centre.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.3f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.8f, 1, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        currentAnimation.addAnimation(alphaAnimationIn);
        currentAnimation.addAnimation(alphaAnimationOut);
        currentAnimation.addAnimation(translateAnimation);
        currentAnimation.addAnimation(scaleAnimation);
        currentAnimation.setInterpolator(new DecelerateInterpolator());
        // The set runs 600 ms and repeats once in REVERSE, so the view moves out and then plays
        // back. Because fillAfter is false, the view returns to its normal state when the set
        // finishes.
        currentAnimation.setDuration(600);
        currentAnimation.setFillAfter(false);
        currentAnimation.setRepeatMode(Animation.REVERSE);
        currentAnimation.setRepeatCount(1);

        return currentAnimation;
    }

    public static String genMeetingUA(Context mContext, String otInfo) {
        // Gathers the channel, device id and pad flag for the user agent; mContext must be
        // non-null, as the string is resolved through it.
        String channel = MeetingAppUtil.getChannel();
        String device = MeetingSDKApp.getInstance().getDeviceId();
        boolean isPad = MeetingSDKApp.getInstance().isPad();
        String deviceType = isPad ? "tablet" : "mobile";
        String appVersion = "2.04.330";
        // Argument order must match the placeholders in the user-agent string resource: otInfo,
        // the fixed app version, channel, device id, then "tablet" or "mobile".
        return mContext.getString(MeetingSdkResources.string.meetingsdk_h5_user_agent, otInfo, appVersion, channel, device, deviceType);
    }

    public static void setSwitchCameraIconVisible(CombUser item, View switchCameraIcon, IMeetingEngine meetingEngine) {
        // On pad the method returns without touching the icon, so its visibility and listener stay
        // as the caller left them.
        if (MeetingSDKApp.getInstance().isPad()) {
            return;
        }
        String mCurrentLocalDeviceId = null;
        if (meetingEngine != null && meetingEngine.getMeetingData() != null) {
            mCurrentLocalDeviceId = meetingEngine.getMeetingData().getLocalUserDeviceId();
        }

        // The icon is shown only when the row's camera user has the same device id as the local
        // device and the meeting view model reports camera status 2.
        if ((item != null) && item.getCameraUser() != null &&
                TextUtils.equals(mCurrentLocalDeviceId, item.getCameraUser().getDeviceId()) &&
                meetingEngine != null &&
                meetingEngine.getMeetingVM() != null &&
                meetingEngine.getMeetingVM().getCameraStatus() == 2) {
            switchCameraIcon.setVisibility(View.VISIBLE);
            switchCameraIcon.setOnClickListener(v -> {
                if (meetingEngine != null) {
                    meetingEngine.onClickSwitchCamera();
                }
            });
        } else {
            // Hiding also clears the click listener, so a recycled row cannot trigger a camera
            // switch for a user it no longer shows.
            switchCameraIcon.setVisibility(View.GONE);
            switchCameraIcon.setOnClickListener(null);
        }
    }

    /**
     * 统一分享文本中的密码格式
     * @param shareText 分享文本
     * @param accessCode 原始密码
     * @return 处理后的分享文本
     */
    public static String normalizeAccessCodeInShareText(String shareText, String accessCode) {
        if (TextUtils.isEmpty(shareText) || TextUtils.isEmpty(accessCode)) {
            return shareText;
        }

        // 去除密码中的所有空白和横线
        String cleanPwd = accessCode.replaceAll("[\\s-]", "");

        // Only codes that are exactly ten characters after stripping are rewritten; anything else
        // returns the share text untouched.
        if (cleanPwd.length() != 10) {
            return shareText;
        }

        // 获取格式化的密码
        String formattedPwd = getCopyableAccessCode(cleanPwd);

        // 去处理可能存在的方向控制字符
        String formattedPwdNoDirection = formattedPwd.replace("\u200E", "").replace("\u200F", "");

        // 将分享文本中的原始密码替换为格式化的密码
        String result = shareText.replace(cleanPwd, formattedPwd);

        // 文本中不带方向控制字符的格式化密码，也替换为带方向控制字符的格式化密码
        if (!formattedPwdNoDirection.equals(cleanPwd)) {
            // Grouped occurrences that lack the mark are then replaced with the marked form, so
            // the code appears in the text in one format.
            result = result.replace(formattedPwdNoDirection, formattedPwd);
        }

        return result;
    }

    public static void showDebugToast(Activity activity, String message) {

    }

    public static void showSingletonCenterToast(Activity activity, String msg) {
        showSingletonCenterToast(activity, msg, Toast.LENGTH_SHORT);
    }

    public static void showSingletonCenterToast(Activity activity, int resId) {
        showSingletonCenterToast(activity, resId, Toast.LENGTH_SHORT);
    }

    /**
     * The activity is used only for the null check; the toast itself goes through ToastUtil, which
     * does not take the activity.
     */
    public static void showSingletonCenterToast(Activity activity, int resId, int duration) {
        if (activity == null) return;
        ToastUtil.showSingletonCenterToast(resId, duration);
    }

    public static void showSingletonCenterToast(Activity activity, String msg, int duration) {
        // Unlike the resource-id overload, the activity is not checked here, so a null activity
        // still shows the toast.
        ToastUtil.showSingletonCenterToast(msg, duration);
    }
    public static void showLeftBottomToast(Activity activity, String msg, int duration) {
        ToastUtil.showLeftBottomToast(msg, duration);
    }

    /**
     * Spins the view one full turn around its centre with deceleration. count is the repeat count,
     * so 0 plays once and 2 plays three turns, each lasting duration milliseconds.
     */
    public static RotateAnimation rotate(final View view, int duration, int count) {
        RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new DecelerateInterpolator());
        rotateAnim.setDuration(duration);
        rotateAnim.setRepeatCount(count);
        view.setAnimation(rotateAnim);
        view.startAnimation(rotateAnim);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the rotation ends, the animation is cleared from the view through AnimUtil,
                // so it does not remain attached to the view.
                AnimUtil.clearAnimation(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return rotateAnim;
    }

    /**
     * 透明度渐变动画，show为true时淡入，否则淡出
     */
    public static void alphaWithAnim(View view, boolean show) {
        float fromAlpha = 1f;
        float toAlpha = 0f;
        if (show) {
            fromAlpha = 0f;
            toAlpha = 1f;
        }
        // No duration is set, so ValueAnimator's default of 300 ms applies. Only alpha changes: a
        // faded-out view stays VISIBLE and can still receive touches.
        ValueAnimator animator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        animator.addUpdateListener(animation -> {
            float alpha = (Float) animation.getAnimatedValue();
            view.setAlpha(alpha);
        });
        animator.start();
    }

    public static void setMeetingDialogButtonColor(AlertDialog alertDialog) {
        if (alertDialog != null) {
            // getButton can return null before the dialog has been shown, and the null checks
            // tolerate that, so the colours apply only when this is called after show().
            TextView button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setTextColor(Color.parseColor("#417FF9"));
            }
            button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null) {
                button.setTextColor(Color.GRAY);
            }
        }
    }

    public static void showWarnHowlingPopup(boolean visible, boolean isTablet, View tipView, View anchor) {
        // Hiding uses INVISIBLE rather than GONE, so the tip keeps its place in the layout. anchor
        // is used without a null check and must be non-null when visible is true.
        if (tipView == null) return;

        if (!visible) {
            tipView.setVisibility(View.INVISIBLE);
            return;
        }
        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        LogUtil.i(TAG, "getLocationOnScreen:" + location[0] + "," + location[1]);
        // The window location overwrites the screen location in the same array, so only window
        // coordinates feed the position; the screen value is only logged.
        anchor.getLocationInWindow(location);
        LogUtil.i(TAG, "getLocationInWindow:" + location[0] + "," + location[1]);
        float px = location[0];
        float py = location[1];
        int statusBarHeight = 0;
        // The context is cast to Activity, so the tip must belong to an Activity window. The
        // status bar height is subtracted only while the bar is shown.
        if(SystemUiUtil.isStatusBarShown((Activity) tipView.getContext())) {
            statusBarHeight = SystemUiUtil.getStatusBarHeight(tipView.getContext());
        }
        LogUtil.i(TAG, "状态栏高度：" + statusBarHeight);
        // Measured sizes are used, so both views must already have been measured; unmeasured views
        // report 0 and the tip would be placed wrongly.
        int pw = anchor.getMeasuredWidth();
        int ph = anchor.getMeasuredHeight();
        IntPairLogHelper.logIntPair(pw, ph, "pw=", "，ph=", TAG);
        int dw = tipView.getMeasuredWidth();
        int dh = tipView.getMeasuredHeight();
        IntPairLogHelper.logIntPair(dw, dh, "dw=", "，dh=", TAG);
        int dx;
        int dy;
        int dt = (int) (-10);
        if (isTablet) {
            tipView.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_ic_vector_warn_howling_middle);
            // On tablet the tip is centred over the anchor. For example px 100, anchor width 40
            // and tip width 200 give 100 - (200 - 40) / 2 = 20.
            dx = (int) (px - (dw - pw) / 2f);
        } else {
            tipView.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_ic_vector_warn_howling);
            // On phone the tip's left edge goes to the anchor centre minus a fifth of the tip
            // width, so with the same numbers dx = 100 + 20 - 40 = 80.
            dx = (int) (px + pw / 2f - dw / 5f);
        }
        // Places the tip above the anchor with a 10-pixel gap. For example py 800, tip height 60
        // and status bar 50 give 800 - 60 - 50 - 10 = 680.
        dy = (int) (py - dh - statusBarHeight + dt);
        IntPairLogHelper.logIntPair(dx, dy, "dx=", "，dy=", TAG);
        tipView.setX(dx);
        tipView.setY(dy);
        tipView.setVisibility(View.VISIBLE);
    }

    public static void showInviteMembersPopup(boolean visible, TextView tipView, View anchor) {
        if (tipView == null) return;

        if (!visible) {
            tipView.setVisibility(View.INVISIBLE);
            return;
        }
        // Uses the same coordinate steps and preconditions as showWarnHowlingPopup: window
        // coordinates, an Activity context, a non-null anchor and measured views.
        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        LogUtil.i(TAG, "getLocationOnScreen:" + location[0] + "," + location[1]);
        anchor.getLocationInWindow(location);
        LogUtil.i(TAG, "getLocationInWindow:" + location[0] + "," + location[1]);
        float px = location[0];
        float py = location[1];
        int statusBarHeight = 0;
        if(SystemUiUtil.isStatusBarShown((Activity) tipView.getContext())) {
            statusBarHeight = SystemUiUtil.getStatusBarHeight(tipView.getContext());
        }
        LogUtil.i(TAG, "状态栏高度：" + statusBarHeight);
        int pw = anchor.getMeasuredWidth();
        int ph = anchor.getMeasuredHeight();
        IntPairLogHelper.logIntPair(pw, ph, "pw=", "，ph=", TAG);
        int dw = tipView.getMeasuredWidth();
        int dh = tipView.getMeasuredHeight();
        LogUtil.i(TAG, "dw=" + dw + "，dh=" + dh);
        int dx;
        int dy;
        int dt = (int) (-10);
        // The tip is always centred horizontally over the anchor, as in the tablet branch of the
        // howling popup, and is raised above it by the same 10-pixel gap.
        dx = (int) (px - (dw - pw) / 2f);
        dy = (int) (py - dh - statusBarHeight + dt);
        IntPairLogHelper.logIntPair(dx, dy, "dx=", "，dy=", TAG);
        tipView.setX(dx);
        tipView.setY(dy);
        tipView.setVisibility(View.VISIBLE);
    }
}
