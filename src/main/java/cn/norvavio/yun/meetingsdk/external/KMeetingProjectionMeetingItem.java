/*
 * Immutable value describing one meeting offered for projection: every field is final and set once
 * by the constructor, and it is the element type of the list passed to
 * IKMeetingProjectionListCallback.onSuccess.
 */
package cn.norvavio.yun.meetingsdk.external;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 名称：KMeetingProjectionMeetingItem<br>
 * 描述：投屏事件使用的会议项内容<br>
 */
@Keep
public final class KMeetingProjectionMeetingItem {
    /**
     * 入会码
     */
    @NonNull
    public final String accessCode;

    /**
     * 会议主题
     */
    @NonNull
    public final String meetingTheme;

    /**
     * 会议开始时间戳
     */
    public final long startTime;

    /**
     * 会议结束时间戳
     */
    public final long endTime;

    /**
     * 是否支持电子白板
     */
    public final boolean isSupportWhiteBoard;

    /**
     * 是否支持投屏
     */
    public final boolean isSupportProjection;

    public KMeetingProjectionMeetingItem(@NonNull String accessCode,
                                         @NonNull String meetingTheme,
                                         long startTime,
                                         long endTime,
                                         boolean isSupportWhiteBoard,
                                         boolean isSupportProjection) {
        this.accessCode = accessCode;
        this.meetingTheme = meetingTheme;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isSupportWhiteBoard = isSupportWhiteBoard;
        this.isSupportProjection = isSupportProjection;
    }
}
