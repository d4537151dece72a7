/*
 * Detects when a muted user seems to start speaking by watching a stream of volume readings.
 * addVolumeInfo averages raw readings in batches, and each batch average goes into a sliding
 * window. When the average of the latest three entries beats the average of the older entries by
 * more than 20%, that value goes to executeCallback. executeCallback drops values under 40 and
 * fires at most once per 180 seconds. onDestroy detaches the callback and resetCallback clears all
 * stored state.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import android.content.Context;
import android.util.Log;

import cn.norvavio.yun.meetingbase.common.iInterface.LifeCycle;

import java.util.LinkedList;

/**
 * 用于监测麦克风静音时，说话动作检测帮助类，
 * 当从静音环境变到说话状态时，触发回调
 */
public class MuteMicroPhoneVolumeCheckHelper implements LifeCycle {
    /**
     * The window is trimmed before each add, so it can hold up to MAX_SIZE + 1 entries, which is
     * 31.
     */
    private static final int MAX_SIZE = 30;
    private static final int THRESHOLD = 40;
    private static final int NOW_RANGE = 3;
    // 180 秒
    private static final int DIFF_DURATION = 180000;
    private static final String TAG = "MuteMicroVolumeCheck";

    public interface MicroPhoneVolumeCallback {
        void onVolume(double volume);
    }

    private MicroPhoneVolumeCallback mCallback;

    // 上一次调用时间(毫秒）:
    private long lastCallbackTime = 0L;

    private final int unit_count;

    /**
     * unit_count is the number of raw readings averaged per window entry; for example, frequency
     * 10 gives 1000 / 10 = 100. A frequency outside 1 to 999 gives 1.
     */
    public MuteMicroPhoneVolumeCheckHelper(MicroPhoneVolumeCallback callback, int frequency) {
        this.mCallback = callback;
        if (frequency > 0 && frequency < 1000) {
            unit_count = 1000 / frequency;
        } else {
            unit_count = 1;
        }
    }

    private final LinkedList<Integer> linkedList = new LinkedList<>();

    /**
     * 缓存单位，当达到 unit_count 时，
     * 就向 linklist 里插入一个 均值。
     */
    private int count = 0;
    private long total = 0;

    /**
     * 频率太高，这里控制 unit_count
     * @param value 当前音量回调信息
     */
    public synchronized void addVolumeInfo(int value) {

        // The reading that arrives when count already equals unit_count starts the flush and is
        // not added to total. Each batch therefore spans unit_count + 1 calls, and only the first
        // unit_count readings are averaged.
        if (count < unit_count) {
            total += value;
            count++;
        } else {
            int m = (int) (total / unit_count);
            addVolumeInfoInner(m);
            count = 0;
            total = 0;
        }
    }

    /**
     * @param value 当前音量回调信息
     */
    private void addVolumeInfoInner(int value) {
        synchronized (linkedList) {
            while (linkedList.size() > MAX_SIZE) {
                linkedList.removeFirst();
            }
            linkedList.add(value);
            Log.d(TAG, " add db value:" + value);
            // Comparison needs at least four entries: the latest three make "now" and the rest
            // make "before". Example: [30,30,30,30,50,50,50] gives now 50 and before 30. Since 50
            // > 36, executeCallback(50) is called, and it passes the threshold of 40.
            if (linkedList.size() >= NOW_RANGE + 1) {
                int nowSize = linkedList.size();
                int nowSum = 0;
                for (int i = nowSize - 1; i >= 0 && i >= (nowSize - NOW_RANGE); i--) {
                    nowSum += linkedList.get(i);
                }
                // Integer division truncates, so the sums 40+40+41 give an average of 40.
                int nowVolumeAvg = nowSum / NOW_RANGE;

                int before = nowSize - NOW_RANGE;
                int beforeSum = 0;
                for (int i = 0; i < before; i++) {
                    beforeSum += linkedList.get(i);
                }
                int beforeVolumeAvg = beforeSum / Math.max(1, before);
                if (nowVolumeAvg > beforeVolumeAvg * 1.2) {
                    Log.d(TAG, "nowVolumeAvg > beforeVolumeAvg * 1.2 , executeCallback() ");
                    executeCallback(nowVolumeAvg);
                }
            } else {
                // With fewer than four entries there is nothing to compare against, so the plain
                // average goes straight to the threshold and throttle checks.
                int sum = 0;
                for (int i = 0; i < linkedList.size(); i++) {
                    sum += linkedList.get(i);
                }
                executeCallback(sum / Math.max(1, linkedList.size()));
            }
        }
    }

    /**
     * lastCallbackTime starts at 0, so the first value of 40 or more fires at once; later ones
     * wait 180000 ms from the last firing.
     */
    private void executeCallback(int nowVolumeAvg) {
        if (nowVolumeAvg < THRESHOLD) {
            return;
        }
        if (mCallback == null) {
            return;
        }
        if (System.currentTimeMillis() - lastCallbackTime >= DIFF_DURATION) {
            Log.d(TAG, "mCallback.onVolume(volume) ：" + nowVolumeAvg);
            mCallback.onVolume(nowVolumeAvg);
            lastCallbackTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
        // executeCallback returns early while mCallback is null; setCallback can attach a callback
        // again.
        this.mCallback = null;
    }

    /**
     * Returns all stored state to its initial values, so the next qualifying average fires without
     * waiting; the callback itself is kept.
     */
    public void resetCallback() {
        synchronized (linkedList) {
            linkedList.clear();
        }
        count = 0;
        total = 0;
        lastCallbackTime = 0;
    }

    public void setCallback(MicroPhoneVolumeCallback callback) {
        this.mCallback = callback;
    }
}
