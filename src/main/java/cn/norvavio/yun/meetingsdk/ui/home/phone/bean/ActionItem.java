/*
 * Holds the data for one action cell. It carries an integer ID compared against the ID_*
 * constants, drawable resource IDs for the icon and its background (0 makes the adapters leave
 * that image as it was), a title, and an optional click callback that receives the item itself.
 * The adapters read it through its getters on every bind, so setter changes appear after the
 * adapter is refreshed.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.bean;

import androidx.annotation.Keep;

/**
 * 功能项实体类
 */
@Keep
public class ActionItem {
    // 功能项ID常量
    public static final int ID_NEW_MEETING = 1001;
    /**
     * The IDs run from 1001 to 1008, one per action; the adapters compare only
     * ID_SCHEDULE_MEETING, to give that cell its own view ID.
     */
    public static final int ID_JOIN_MEETING = 1002;
    public static final int ID_SCHEDULE_MEETING = 1003;
    public static final int ID_MEETING_ROOM = 1004;
    public static final int ID_PROJECTION = 1005;
    public static final int ID_SPEECH = 1006;
    public static final int ID_RECORD = 1007;
    public static final int ID_WHITEBOARD = 1008;


    private int id;
    private int iconRes;
    private int backgroundRes;
    private String title;
    /**
     * When this is null, the adapters clear any click handler on the cell.
     */
    private OnClickListener onClickListener;

    // 带点击监听器的构造函数
    public ActionItem(int id, int iconRes, int backgroundRes, String title, OnClickListener onClickListener) {
        this.id = id;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.title = title;
        this.onClickListener = onClickListener;
    }

    /**
     * 构造函数
     */
    public ActionItem(int id, int iconRes, int backgroundRes, String title) {
        // This constructor leaves onClickListener null; attach one with setOnClickListener before
        // the item is bound.
        this.id = id;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.title = title;
    }

    /**
     * 获取背景资源ID
     */
    public int getBackgroundRes() {
        return backgroundRes;
    }


    /**
     * 获取图标资源ID
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * 获取功能项ID
     */
    public int getId() {
        return id;
    }

    /**
     * 获取点击监听器
     */
    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * 获取标题文本
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置背景资源ID
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * 设置图标资源ID
     */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * 设置功能项ID
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置点击监听器
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        // A bound cell calls getOnClickListener at click time, so swapping one listener for
        // another takes effect at once. Going between null and non-null needs a rebind, because
        // the adapters decide at bind time whether the cell has a handler.
        this.onClickListener = onClickListener;
    }

    /**
     * 设置标题文本
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 功能项点击监听器接口
     */
    public interface OnClickListener {
        /**
         * The item is passed instead of a View, so one listener can serve several items by
         * switching on getId().
         */
        void onClick(ActionItem item);
    }
}
