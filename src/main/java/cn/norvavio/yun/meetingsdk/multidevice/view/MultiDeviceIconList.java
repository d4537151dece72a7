/*
 * Horizontal strip of small icons for the devices a user has linked. setDevicesIcons posts the
 * work to the view's queue, makes the strip visible, then rebuilds its children. On tablets each
 * device gets its own icon; elsewhere a single device shows its type icon and several devices
 * collapse into one merged icon followed by their count. The icon colour comes from
 * getDeviceLogoDrawableId, driven by the grey and white XML attributes together with night mode,
 * and the icon size comes from an XML dimension with a 12dp fallback.
 */
package cn.norvavio.yun.meetingsdk.multidevice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

import java.util.List;

/**
 * 类描述: 多设备图标列表
 */
public class MultiDeviceIconList extends LinearLayout {
    /**
     * 默认使用深色 icon(true 则使用浅色图标)
     */
    private boolean isNeedWhiteIcon = false;
    /**
     * 是否使用灰色图标(true 则使用灰色图标)
     */
    private boolean isNeedGreyIcon = false;
    /**
     * 图标大小
     */
    private float iconSize = 0;


    public MultiDeviceIconList(Context context) {
        this(context, null);
    }

    public MultiDeviceIconList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MultiDeviceIconList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,-1);
    }

    public MultiDeviceIconList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The three attributes are read only from the XML attributes passed in, and the TypedArray
        // must be recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, MeetingSdkResources.styleable.MultiDeviceIconList);
        isNeedWhiteIcon = ta.getBoolean(MeetingSdkResources.styleable.MultiDeviceIconList_need_use_white_icon, false);
        isNeedGreyIcon = ta.getBoolean(MeetingSdkResources.styleable.MultiDeviceIconList_need_use_grey_icon, false);
        iconSize = ta.getDimension(MeetingSdkResources.styleable.MultiDeviceIconList_icon_size, 0);
        ta.recycle();
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * A null user hides the whole strip, while an empty or invalid device list leaves it visible
     * but with no children. For example, three devices give the merged icon plus the text "3", and
     * one device of an unrecognised type draws nothing.
     */
    private void addIconMerge(CombUser data, boolean isNightMode) {
        if (data == null) {
            hide();
        } else {
            removeAllViews();
            List<MeetingUserBean> list = data.getLinkDeviceList();
            if (!CommonUtil.isListValid(list)) {
                return;
            }

            if (list.size() > 1) {
                int size = list.size();
                addIcon(isNeedGreyIcon ? MeetingSdkResources.drawable.meetingsdk_icon_device_grey : MeetingSdkResources.drawable.meetingsdk_icon_device_merge);
                //这里可能平板没有调用此方法
                addTextView(StringConcatUtil.concat(size,""));
            } else if (list.size() == 1) {
                MeetingUserBean userBean = list.get(0);
                if (userBean == null) {
                    return;
                }
                // The white variant is requested only when the white attribute is set and night
                // mode is on; grey still wins inside getDeviceLogoDrawableId.
                int resDrawId = getDeviceLogoDrawableId(userBean.getDeviceType(), isNeedWhiteIcon && isNightMode);
                if (resDrawId < 0) {
                    return;
                }
                addIcon(resDrawId);
            }
        }
    }

    /**
     * Every non-null device whose type maps to a drawable gets its own icon in list order; null
     * entries and unknown types are skipped without leaving a gap.
     */
    private void addIconNormal(CombUser data, boolean isNightMode) {
        if (data == null) {
            hide();
        } else {
            removeAllViews();
            List<MeetingUserBean> list = data.getLinkDeviceList();
            if (!CommonUtil.isListValid(list)) {
                return;
            }

            for (MeetingUserBean userBean : list) {
                if (userBean == null) {
                    continue;
                }
                int resDrawId = getDeviceLogoDrawableId(userBean.getDeviceType(), isNeedWhiteIcon && isNightMode);
                if (resDrawId < 0) {
                    continue;
                }
                addIcon(resDrawId);
            }
        }
    }

    /**
     * Clearing the children as well means a later setDevicesIcons starts from an empty strip even
     * if it is never rebuilt.
     */
    public void hide() {
        removeAllViews();
        setVisibility(GONE);
    }

    /**
     * 设置设备图标布局
     */
    public void setDevicesIcons(CombUser data, boolean isNightMode) {
        // The lambda runs later on the view's UI thread with the data captured now. Visibility is
        // restored first because hide may have set the strip to GONE.
        post(() -> {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            boolean isPad = MeetingSDKApp.getInstance().isPad();
            if (isPad) {
                addIconNormal(data, isNightMode);
            } else {
                addIconMerge(data, isNightMode);
            }
        });
    }

    /**
     * Returns -1 for an empty type or any value other than "pc", "phone", "tv" and "pad"; callers
     * treat a negative id as "draw nothing". The grey attribute takes precedence over the white
     * night variant, which takes precedence over the default icon. The night flag received here is
     * already combined with the white attribute.
     */
    private int getDeviceLogoDrawableId(String deviceType, boolean isNightMode) {
        if (TextUtils.isEmpty(deviceType)) {
            return -1;
        }
        int res = -1;
        switch (deviceType) {
            case "pc":
                res = isNeedGreyIcon ? MeetingSdkResources.drawable.meetingsdk_ic_logo_pc_small_grey : isNightMode ? MeetingSdkResources.drawable.meetingsdk_ic_logo_pc_small_white : MeetingSdkResources.drawable.meetingsdk_ic_logo_pc_small;
                break;
            case "phone":
                res = isNeedGreyIcon ? MeetingSdkResources.drawable.meetingsdk_ic_logo_mobile_small_grey : isNightMode ? MeetingSdkResources.drawable.meetingsdk_ic_logo_mobile_small_white : MeetingSdkResources.drawable.meetingsdk_ic_logo_mobile_small;
                break;
            case "tv":
                res = isNeedGreyIcon ? MeetingSdkResources.drawable.meetingsdk_ic_logo_tv_small_grey : isNightMode ? MeetingSdkResources.drawable.meetingsdk_ic_logo_tv_small_white : MeetingSdkResources.drawable.meetingsdk_ic_logo_tv_small;
                break;
            case "pad":
                res = isNeedGreyIcon ? MeetingSdkResources.drawable.meetingsdk_ic_logo_pad_small_grey : isNightMode ? MeetingSdkResources.drawable.meetingsdk_ic_logo_pad_small_white : MeetingSdkResources.drawable.meetingsdk_ic_logo_pad_small;
                break;
        }
        return res;
    }

    /**
     * The count label is 8dp text, bottom-aligned, with a 1dp start margin so it sits just after
     * the merged icon. Empty text adds nothing.
     */
    private void addTextView(String number){
        if (TextUtils.isEmpty(number)) {
            return;
        }
        TextView numberTv = new TextView(MeetingSDKApp.getInstance().getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.setMarginStart(DimensUtil.dp2px(MeetingSDKApp.getInstance().getContext(), 1));
        numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
        numberTv.setTextColor(getResources().getColor(MeetingSdkResources.color.meetingsdk_device_count_txt_color));
        numberTv.setText(number);
        addView(numberTv, params);
    }

    private void addIcon(int iconRes){
        if (iconRes < 0) {
            return;
        }
        ImageView imageView = new ImageView(MeetingSDKApp.getInstance().getContext());
        // An iconSize of 0 (attribute absent) means a 12dp square; otherwise the dimension is
        // truncated to whole pixels for both sides.
        int width = iconSize == 0 ? DimensUtil.dp2px(MeetingSDKApp.getInstance().getContext(), 12) : (int) iconSize;
        int height = iconSize == 0 ? DimensUtil.dp2px(MeetingSDKApp.getInstance().getContext(), 12) : (int) iconSize;
        LinearLayout.LayoutParams params = new LayoutParams(width, height);

        // Each icon, including the first, gets a 2dp start margin.
        params.setMarginStart(DimensUtil.dp2px(MeetingSDKApp.getInstance().getContext(), 2));
        imageView.setImageResource(iconRes);
        addView(imageView, params);
    }
}
