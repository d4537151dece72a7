/*
 * Holds shared event streams for the meeting home screen and tracks whether the home page is in
 * the foreground. Callers reach each stream through its getter, while requestScheduleRefresh and
 * updateHomeForeground post values themselves. Foreground state lives in two flags guarded by
 * homeVisibilityLock. The first updateHomeForeground call only records that state; later changes
 * post a SHOW or HIDE value, plus a numbered HomeForegroundEvent on turning to foreground.
 */
package cn.norvavio.yun.meetingsdk.ui.viewmodel;

import app.log.ExceptionLogger;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.yun.meetingbase.bean.MeetingScheduleUpdateData;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.WaitInitBean;
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MeetingViewModel extends AndroidViewModel {
    private static final String TAG = "MeetingViewModel";

    public MeetingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 点击全部会议/日程列表事件
     */
    private ProtectedUnPeekLiveData<HomePageListBean> clickListEventLiveData = new ProtectedUnPeekLiveData<>();

    /**
     * 点击会议列表中的加入会议按钮事件
     */
    private ProtectedUnPeekLiveData<HomePageListBean> clickListJoinBtLiveData = new ProtectedUnPeekLiveData<>();

    /**
     * 点击创建会议按钮事件
     */
    private ProtectedUnPeekLiveData<Boolean> clickCreateMeeting = new ProtectedUnPeekLiveData<>();

    private ProtectedUnPeekLiveData<HashMap<String, Integer>> preSwitchConfig = new ProtectedUnPeekLiveData<>();

    /**
     * 关闭等候室数据
     */
    private ProtectedUnPeekLiveData<String> closeWaitFragmentLiveData = new ProtectedUnPeekLiveData<>();

    /**
     * 关闭等候室数据
     */
    private ProtectedUnPeekLiveData<String> closeWaitOuterFragmentLiveData = new ProtectedUnPeekLiveData<>();


    /**
     * 首页MeetingFragment
     * 生命周期回调（显示1，隐藏2）
     */
    private ProtectedUnPeekLiveData<MeetingFragmentLifeCycle> liveCycleLiveData = new ProtectedUnPeekLiveData<>();

    /**
     * 首页前后台状态事件
     */
    private final ProtectedUnPeekLiveData<HomeForegroundEvent> homeForegroundLiveData =
            new ProtectedUnPeekLiveData<>();

    /**
     * Guards homeVisibilityInitialized and homeForeground together, so isHomeForeground never
     * reads one flag updated without the other.
     */
    private final Object homeVisibilityLock = new Object();
    /**
     * Starts at 0, so the first HomeForegroundEvent carries sequence 1 and each later one a larger
     * number.
     */
    private final AtomicLong homeForegroundSequence = new AtomicLong(0L);
    /**
     * Stays false until the first updateHomeForeground call, which sets the flags and posts
     * nothing.
     */
    private boolean homeVisibilityInitialized = false;
    private boolean homeForeground = false;

    private ProtectedUnPeekLiveData<Boolean> notifyRefreshData = new ProtectedUnPeekLiveData<>();

    /**
     * 进入等候室
     */
    private ProtectedUnPeekLiveData<WaitInitBean> enterWaitRoomLiveData = new ProtectedUnPeekLiveData<>();

    private ProtectedUnPeekLiveData<MeetingScheduleUpdateData.MeetingScheduleUpdateBean> detailRefreshLiveData = new ProtectedUnPeekLiveData<>();

    /**
     * These two are plain MutableLiveData, unlike the streams above, so a newly added observer
     * receives the last value set.
     */
    private MutableLiveData<Boolean> scheduleTodayRefreshFinishLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> scheduleAllRefreshFinishLiveData = new MutableLiveData<>();

    public ProtectedUnPeekLiveData<Boolean> getClickCreateMeeting() {
        return clickCreateMeeting;
    }

    public ProtectedUnPeekLiveData<HomePageListBean> getClickListEventLiveData() {
        return clickListEventLiveData;
    }

    public ProtectedUnPeekLiveData<HomePageListBean> getClickListJoinBtLiveData() {
        return clickListJoinBtLiveData;
    }

    public ProtectedUnPeekLiveData<String> getCloseWaitFragmentLiveData() {
        return closeWaitFragmentLiveData;
    }

    public ProtectedUnPeekLiveData<String> getCloseWaitOuterFragmentLiveData() {
        return closeWaitOuterFragmentLiveData;
    }

    public ProtectedUnPeekLiveData<MeetingScheduleUpdateData.MeetingScheduleUpdateBean> getDetailRefreshLiveData() {
        return detailRefreshLiveData;
    }

    public ProtectedUnPeekLiveData<WaitInitBean> getEnterWaitRoomLiveData() {
        return enterWaitRoomLiveData;
    }

    public ProtectedUnPeekLiveData<HomeForegroundEvent> getHomeForegroundLiveData() {
        return homeForegroundLiveData;
    }

    public ProtectedUnPeekLiveData<MeetingFragmentLifeCycle> getLiveCycleLiveData() {
        return liveCycleLiveData;
    }

    public ProtectedUnPeekLiveData<Boolean> getNotifyRefreshData() {
        return notifyRefreshData;
    }

    public ProtectedUnPeekLiveData<HashMap<String, Integer>> getPreSwitchConfig() {
        return preSwitchConfig;
    }

    public MutableLiveData<Boolean> getScheduleAllRefreshFinishLiveData() {
        return scheduleAllRefreshFinishLiveData;
    }

    public MutableLiveData<Boolean> getScheduleTodayRefreshFinishLiveData() {
        return scheduleTodayRefreshFinishLiveData;
    }

    /**
     * Reports false before any updateHomeForeground call, then the last recorded state.
     */
    public boolean isHomeForeground() {
        synchronized (homeVisibilityLock) {
            return homeVisibilityInitialized && homeForeground;
        }
    }

    /**
     * 发出刷新请求
     * @param source
     */
    public void requestScheduleRefresh(String source) {
        // A null or empty source is logged as EXTERNAL. The source affects only the log line, not
        // the posted value.
        String sourceTag = source == null || source.length() == 0 ? "EXTERNAL" : source;
        LogUtil.d(TAG, "收到外部主动日程刷新请求，source=" + sourceTag);
        // A failure while posting is logged and swallowed, so the caller gets no exception from
        // the post.
        try {
            notifyRefreshData.postValue(true);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("发布外部日程刷新请求异常："), TAG);
        }
    }

    /**
     * 更新首页前后台状态
     * @param foreground
     * @param source
     */
    public void updateHomeForeground(boolean foreground, String source) {
        // The source defaults to UNKNOWN for logging and for the event's source field, which is
        // declared non-null.
        String sourceTag = source == null || source.length() == 0 ? "UNKNOWN" : source;
        boolean previousForeground;
        MeetingFragmentLifeCycle currentLifeCycle;
        HomeForegroundEvent homeForegroundEvent = null;
        synchronized (homeVisibilityLock) {
            // The first call only seeds the state, so nothing is posted for the initial
            // visibility. Tracing the calls true, true, false, true: the first seeds the state,
            // the second is ignored as a repeat, the third posts HIDE, and the fourth posts SHOW
            // with an event of sequence 1.
            if (!homeVisibilityInitialized) {
                homeVisibilityInitialized = true;
                homeForeground = foreground;
                LogUtil.d(TAG, "初始化首页可见状态，foreground=" + foreground + "，source=" + sourceTag);
                return;
            }

            previousForeground = homeForeground;
            if (previousForeground == foreground) {
                LogUtil.d(TAG, "忽略重复首页可见状态，foreground=" + foreground + "，source=" + sourceTag);
                return;
            }

            homeForeground = foreground;
            currentLifeCycle = foreground ? MeetingFragmentLifeCycle.SHOW : MeetingFragmentLifeCycle.HIDE;
            // Only a change to foreground creates an event. Its sequence is taken inside the lock,
            // so the numbers follow the order of the state changes.
            if (foreground) {
                homeForegroundEvent = new HomeForegroundEvent(
                        homeForegroundSequence.incrementAndGet(),
                        sourceTag,
                        System.currentTimeMillis()
                );
            }

            LogUtil.d(TAG, "首页可见状态变化，foreground=" + previousForeground + " -> " + foreground
                    + "，source=" + sourceTag);
        }

        // Posting runs outside the synchronized block using the values captured inside it. If
        // posting the lifecycle value fails, the event post is skipped, since both share this try.
        try {
            liveCycleLiveData.postValue(currentLifeCycle);
            if (homeForegroundEvent != null) {
                // 仅在首页切回前台时发消息
                homeForegroundLiveData.postValue(homeForegroundEvent);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("发布首页可见状态异常："), TAG);
        }
    }

    /**
     * Same as passing EXTERNAL, which is also the tag used for a null or empty source.
     */
    public void requestScheduleRefresh() {
        requestScheduleRefresh("EXTERNAL");
    }

    /**
     * Immutable record of one switch of the home page to the foreground: its sequence number, the
     * source tag, and, as built by updateHomeForeground, the wall-clock time in milliseconds.
     */
    public static final class HomeForegroundEvent {
        public final long sequence;
        @NonNull
        public final String source;
        public final long timestamp;

        public HomeForegroundEvent(long sequence, @NonNull String source, long timestamp) {
            this.sequence = sequence;
            this.source = source;
            this.timestamp = timestamp;
        }
    }

    public enum MeetingFragmentLifeCycle {
        SHOW(1),
        HIDE(2);

        private int value;
        MeetingFragmentLifeCycle(int value) {
            this.value = value;
        }
    }

}
