package com.cydelix.meeting.pool;

/**
 * Plain int constants compared with ==, not an enum. Negative values mark placeholders rather than
 * content.
 */
public class ViewType {
    public static final int NONE = 0; //空白
    public static final int VIDEO = 1; //视频
    public static final int DESKTOP = 2; //桌面共享
    public static final int DOC = 3; //文档共享
    public static final int WHITEBOARD = 4; //白板共享
    public static final int DATA = 5; //数据共享，比如传镜像
    public static final int INVISIBLE = 6; //不可见的视频,比如无权限查看、声音的人
    public static final int AVATAR = 7; //头像
    public static final int IMMERSE = 8; //沉浸式
    public static final int CUSTOM_TEXT = 9; //自定义内容 文字
    public static final int CUSTOM_IMAGE = 10; //自定义内容 图片
    public static final int CUSTOM_NAMEPLATE = 11; //自定义内容 姓名牌
    public static final int CUSTOM_PLACE_HOLDER = 12; //自定义内容 占位图
    public static final int VIDEO_ANNOTATION = 13; //视频批注
    public static final int DESKTOP_RTMP = 14; // rtmp推流
    public static final int CLASSROOM_PLACE_HOLDER = 15; //回放占位图
    public static final int CUSTOM_SHARE_PLACE_HOLDER = 16; //自定义共享 占位图
    public static final int CLASSROOM_NETWORK_ERROR_PLACE_HOLDER = 17; //回放网络异常占位图
    public static final int CUSTOM_CAPTION = 18; // 字幕
    public static final int CUSTOM_PLAYER = 19; // 自定义播放器
    public static final int WPS_DOC = 20; // WPS文档

    public static final int PLACEHOLDER_VIDEO = -1; //占位画面 --无效数据 画面
    public static final int PLACEHOLDER_TIP = -2; //占位提示， 不占格子，只显示占位文字信息
    /**
     * The only type removed by ViewPageHelper.removePlaceHolder and ViewPage.getRealMediaList;
     * PLACEHOLDER_VIDEO and PLACEHOLDER_TIP are kept.
     */
    public static final int PLACEHOLDER = -3; //占位，在调用函数的时候指定宫格占位
}
