/*
 * Integer codes for media-pool layouts, compared against values such as
 * AbstractPoolContainer.currentLayout. The codes are distinct hexadecimal values from 0x01 to
 * 0x17, and no constant uses 0x03 or 0x08. The comments on each constant describe the grid, list,
 * floating and live-broadcast arrangements they stand for.
 */
package com.cydelix.meeting.pool;

public class PoolLayoutType {

    public static final int FULLSCREEN = 0x01;

    /**
     * 2等分 (左右)
     */
    public static final int AVERAGE_2 = 0x02;

    /**
     * 4 等分 (田)
     */
    public static final int AVERAGE_4 = 0x04;

    /**
     * 4 等分横屏模式
     */
    public static final int AVERAGE_4_LANDSCAPE_SCENE = 0x05;

    /**
     * 2等分横屏模式
     */
    public static final int LIST_2_LANDSCAPE_SCENE = 0x06;

    /**
     * 悬浮模式
     */
    public static final int FLOAT_2 = 0x07;

    /**
     * 列表模式
     */
    public static final int LIST_4 = 0x09;

    /**
     * 6 等分 (田)
     */
    public static final int AVERAGE_6 = 0x0A;

    /**
     * 数视 列表模式
     */
    public static final int DATA_AVERAGE = 0x0B;

    // 以下布局类型为直播态布局  OVERALL_4等于12
    public static final int OVERALL_4 = 0x0C;
    public static final int OVERALL_3 = 0x0D;
    public static final int OVERALL_2 = 0x0E;
    public static final int OVERALL_SHARE_2 = 0x0F;
    public static final int LIVE_AVERAGE_3 = 0x10;
    public static final int LIVE_AVERAGE_5 = 0x11;
    public static final int LIVE_SHARE_2 = 0x12;

    /**
     * The on-stage list and left-right codes continue the sequence at 0x13 to 0x16.
     */
    public static final int ON_STAGE_LIST_4 = 0x13;
    public static final int LEFT_RIGHT_2 = 0x14;
    public static final int LEFT_RIGHT_3 = 0x15;
    public static final int LEFT_RIGHT_4 = 0x16;

    /**
     * wps 文档共享
     */
    public static final int WPS_DOC_SHARE = 0x17;



}
