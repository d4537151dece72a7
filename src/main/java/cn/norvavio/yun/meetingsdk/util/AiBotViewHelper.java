/*
 * Styles an item view's avatar border and AI bot badges for participants. applyAiBotStyle finds
 * the avatar and two badge views under a root view. It turns the user's show type and the
 * video-frame flag into a target type: 0 is normal, 1 is assistant and 2 is hosting. It stores
 * that type in a tag on the avatar, so a repeat call with the same type does nothing.
 * resetToNormalStyle takes the same path with a null user. applyAiBotOnlyVisibility is separate:
 * it reads the show type directly and only hides status and control views for type 2.
 */
package cn.norvavio.yun.meetingsdk.util;

import android.view.View;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.roundedimageview.RoundedImageView;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/**
 * AI Bot 虚拟参会者·视图表现辅助类。
 *
 * <p>集中管理条目视图中 AI Bot 相关的视觉样式，包括：
 * <ul>
 *   <li>表现形态（正常/AI 助理/托管中）对应的头像边框颜色和宽度</li>
 *   <li>徽标（AI 助理、托管中）的显隐</li>
 *   <li>通过头像控件上的 tag 缓存当前形态，形态未变化时不重复渲染</li>
 * </ul>
 *
 * <p>当已有视频画面时，不使用紫边和徽标，恢复普通样式。
 */
public final class AiBotViewHelper {

    private static final String TAG = "AiBotViewHelper";

    /** 普通用户头像边框宽度（dp） */
    private static final float NORMAL_BORDER_WIDTH_DP = 2f;
    /** AI/Bot 头像边框宽度（dp） */
    private static final float AI_BOT_BORDER_WIDTH_DP = 2.5f;

    private AiBotViewHelper() {
        // no instance
    }

    /**
     * 按 AI Bot 视觉表现渲染头像边框和徽标。
     *
     * @param rootView      条目布局根 View
     * @param user          信令用户对象（为空或未识别时自动恢复普通样式）
     * @param hasVideoFrame 是否已有视频画面
     */
    public static void applyAiBotStyle(@Nullable View rootView, @Nullable CombUser user, boolean hasVideoFrame) {
        if (rootView == null) {
            LogUtil.w(TAG, "AI Bot 样式渲染跳过：rootView 为空");
            return;
        }
        RoundedImageView avatarView = findAvatar(rootView);
        // Either badge lookup may return null in layouts without that view, and setVisible then
        // ignores it, whereas a missing avatar aborts styling below.
        View badgeView = rootView.findViewById(MeetingSdkResources.id.ll_ai_assistant_badge);
        View hostingBadgeView = rootView.findViewById(MeetingSdkResources.id.ll_ai_bot_hosting);
        // findAvatar also returns null when the view exists but is not a RoundedImageView, so such
        // layouts are skipped without touching the cache tag.
        if (avatarView == null) {
            LogUtil.w(TAG, "AI Bot 样式渲染跳过：未找到头像控件，layout=" + rootView.getClass().getSimpleName());
            return;
        }

        // Example: a user with show type 2 and no video gives 2 (hosting); the same user with a
        // video frame gives 0, and a null user gives 0.
        int targetShowType = resolveTargetShowType(user, hasVideoFrame);

        // 缓存命中 → 不重复渲染
        Object tag = avatarView.getTag(MeetingSdkResources.id.meetingsdk_tag_ai_bot_show_type);
        // The tag lives on the avatar view, so a reused item view keeps the type from its last
        // bind; skipping here is sound because the drawn style depends on nothing but this type.
        if (tag instanceof Integer && (Integer) tag == targetShowType) {
            return;
        }
        // The tag is written before the switch, and every branch sets border color, border width
        // and both badges, so the cached type matches what gets drawn.
        avatarView.setTag(MeetingSdkResources.id.meetingsdk_tag_ai_bot_show_type, targetShowType);
        LogUtil.d(TAG, "AI Bot 展示形态变更"
                + " name=" + (user != null ? user.getName() : "null")
                + " showType=" + targetShowType
                + " 已有视频画面=" + hasVideoFrame);

        // Border widths are in dp and are converted to pixels here; at density 3.0, 2.5dp gives
        // 7.5px and 2dp gives 6px.
        float density = rootView.getResources().getDisplayMetrics().density;
        switch (targetShowType) {
            case 1: // AI助理：紫色边框 + 助理徽标
                avatarView.setBorderColor(rootView.getResources().getColor(MeetingSdkResources.color.meetingsdk_ai_bot_purple));
                avatarView.setBorderWidth(AI_BOT_BORDER_WIDTH_DP * density);
                setVisible(badgeView, true);
                setVisible(hostingBadgeView, false);
                break;
            case 2: // 托管中：紫色边框 + 托管徽标
                avatarView.setBorderColor(rootView.getResources().getColor(MeetingSdkResources.color.meetingsdk_ai_bot_purple));
                avatarView.setBorderWidth(AI_BOT_BORDER_WIDTH_DP * density);
                setVisible(badgeView, false);
                setVisible(hostingBadgeView, true);
                break;
            // Type 0 and any show type other than 1 or 2 land here, restoring a white border and
            // hiding both badges.
            default: // 正常态 / 已有视频画面
                avatarView.setBorderColor(rootView.getResources().getColor(android.R.color.white));
                avatarView.setBorderWidth(NORMAL_BORDER_WIDTH_DP * density);
                setVisible(badgeView, false);
                setVisible(hostingBadgeView, false);
        }
    }

    /**
     * 托管中（showType=2）的 AI Bot 隐藏音量、加载、网络、设备及操作控件。
     */
    public static void applyAiBotOnlyVisibility(@Nullable View rootView, @Nullable CombUser user) {
        if (rootView == null || user == null) {
            return;
        }
        // Uses the raw show type and ignores whether video is present, unlike applyAiBotStyle.
        int showType = user.getShowType();
        // For any other type it returns without touching the controls, so this method never makes
        // them visible again; ids missing from the layout are skipped by setVisible.
        if (showType != 2) {
            return;
        }
        setVisible(rootView.findViewById(MeetingSdkResources.id.item_iv_volume), false);
        setVisible(rootView.findViewById(MeetingSdkResources.id.item_pb_loading), false);
        setVisible(rootView.findViewById(MeetingSdkResources.id.ll_net_status), false);
        setVisible(rootView.findViewById(MeetingSdkResources.id.ll_link_device_icon), false);
        setVisible(rootView.findViewById(MeetingSdkResources.id.iv_selected_audio_status), false);
        setVisible(rootView.findViewById(MeetingSdkResources.id.pb_selected_loading), false);
        setVisible(rootView.findViewById(MeetingSdkResources.id.ll_link_device), false);
        setVisible(rootView.findViewById(MeetingSdkResources.id.iv_switch_camera), false);
        setVisible(rootView.findViewById(MeetingSdkResources.id.micro_phone_image_view), false);
        setVisible(rootView.findViewById(MeetingSdkResources.id.camera_image_view), false);
        setVisible(rootView.findViewById(MeetingSdkResources.id.more_image_view), false);
    }

    @Nullable
    private static RoundedImageView findAvatar(View rootView) {
        // Prefers item_iv_image and falls back to iv_avatar, so layouts using either id are
        // supported.
        View avatar = rootView.findViewById(MeetingSdkResources.id.item_iv_image);
        if (avatar == null) {
            avatar = rootView.findViewById(MeetingSdkResources.id.iv_avatar);
        }
        return avatar instanceof RoundedImageView ? (RoundedImageView) avatar : null;
    }

    private static int resolveTargetShowType(@Nullable CombUser user, boolean hasVideoFrame) {
        // A null user maps to type 0, which is how resetToNormalStyle gets the plain style.
        if (user == null) {
            return 0;
        }
        // 已有视频画面时不再叠加 AI Bot 视觉
        return hasVideoFrame ? 0 : user.getShowType();
    }

    /**
     * 清除 AI Bot 样式，恢复普通用户边框。
     */
    public static void resetToNormalStyle(@Nullable View rootView) {
        // If the avatar's cached tag is already 0 this returns early without redrawing.
        applyAiBotStyle(rootView, null, false);
    }

    private static void setVisible(@Nullable View view, boolean visible) {
        if (view == null) {
            return;
        }
        // GONE rather than INVISIBLE, so hidden badges and controls take no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
