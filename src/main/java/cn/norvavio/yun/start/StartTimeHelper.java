/*
 * Times the app's cold start in one process-wide instance. appColdStart stamps the start and
 * clearColdStart cancels it. appColdStartFinish computes costTime only while a start is still
 * stamped. uploadData sends the cost with device details as an app_start_cost event, then resets
 * both fields.
 */
package cn.norvavio.yun.start;

import android.util.Log;

import cn.norvavio.yun.meetingbase.util.DeviceUtil;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;

import java.util.HashMap;

/**
 * 冷启动耗时统计
 */
public class StartTimeHelper {


    /**
     * A value of 0 means no cold start is being timed; clearColdStart() sets it back to 0.
     */
    private long coldStartTime = 0;

    /**
     * Elapsed milliseconds from appColdStart to appColdStartFinish; 0 means there is nothing to
     * upload.
     */
    private long costTime = 0;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first access through getInstance.
     */
    private static class InstanceHolder {
        private static final StartTimeHelper INSTANCE = new StartTimeHelper();

        private static StartTimeHelper getInstance() {
            return INSTANCE;
        }
    }

    public static StartTimeHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public void appColdStart() {
        Log.d("StartTimeHelper","appColdStart() called");
        coldStartTime = System.currentTimeMillis();
    }

    public void appColdStartFinish() {
        Log.d("StartTimeHelper","appColdStartFinish() called");
        // After a clear, costTime keeps its old value, and uploadData() skips when costTime is 0.
        if (coldStartTime == 0) {
            return;
        }
        long coldStartFinishTime = System.currentTimeMillis();
        // E.g. a start stamped at 1000 and a finish at 2500 give a costTime of 1500.
        costTime = coldStartFinishTime - coldStartTime;
    }

    public void clearColdStart() {
        Log.d("StartTimeHelper","clearColdStart() called");
        coldStartTime = 0;
    }

    public void uploadData() {
        Log.d("StartTimeHelper","uploadData() called diff = " + costTime);
        if (costTime == 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("cost", costTime);
        map.put("start_time", coldStartTime);
        map.put("success", 1);

        //设备信息
        map.put("cpu", DeviceUtil.getCpuIsa());
        map.put("memory", DeviceUtil.getTotalMemory());
        map.put("storage", DeviceUtil.getAllAvailableSize());
        map.put("screen_size", DeviceUtil.getScreenPhysicalSize());
        map.put("resolution", DeviceUtil.getDisplayMetrics());

        Log.i("StartTimeHelper", "app_start_cost :" + costTime + "ms");
        DataCollectionUtils.onEvent("app_start_cost", map);

        // Resetting both fields makes a repeated uploadData call return early until another start
        // is measured.
        costTime=0;
        coldStartTime = 0;
    }

    private StartTimeHelper() {

    }
}
