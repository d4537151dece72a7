/*
 * Collects analytics events in an in-memory buffer, adds device, app, user and meeting fields to
 * each one, and uploads them in batches. onEvent does nothing unless function config 5 is
 * available. Otherwise it passes the enriched event to the web callback if one is still alive, and
 * on the first call starts a background HandlerThread and two timers. The buffer is flushed when
 * it holds 20 entries and every 60 seconds: a flush snapshots and clears the list, then posts the
 * upload to the handler thread after a delay that grows with consecutive failures. Every 120
 * seconds the buffer is serialized to a file, which is reloaded at startup and deleted after an
 * upload succeeds. init should run before the first event so the context is available for the disk
 * backup.
 */
package cn.norvavio.yun.meetingsdk.util.datacollection;

import cn.norvavio.yun.meetingsdk.util.ParamMapFactory;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.interceptor.HeaderInterceptor;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.DeviceUtil;
import cn.norvavio.yun.meetingbase.util.FileUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.NetUtil;
import cn.norvavio.yun.meetingbase.util.SystemUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataCollectionUtils {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile  DataCollectionUtils instance;

    private Context context = null;
    /**
     * A soft reference, so the callback can be cleared under memory pressure. getDelegate then
     * returns null, and flushAll goes back to uploading locally.
     */
    private SoftReference<IWebMeetingCallback> delegate = null;
    private Handler handler = null;
    private Timer flushTimer;//定时刷新
    private Timer backupTimer;//事件的定时备份
    private HandlerThread  handlerThread = null;
    /**
     * Synchronized because callers, both Timer threads and the handler thread all add to or read
     * this list. Compound steps still need to lock the list, as flush does.
     */
    private List<HashMap<String, Object>> events = Collections.synchronizedList(new ArrayList<HashMap<String, Object>>());
    /**
     * Counts uploads that failed in a row and drives the retry delay in flush. It is reset to zero
     * on any successful upload.
     */
    private int failUploadEventsCount = 0;


    /**
     * Set on the first onEvent so the thread and timers are created only once.
     */
    private boolean inited = false;

    private int wpsUserID = 0;

    private DataCollectionUtils() {
    }

    /**
     * Returns null if init was never called or if the soft reference has been cleared.
     */
    private static IWebMeetingCallback getDelegate() {
        if (getInstance().delegate == null) {
            return null;
        } else {
            return getInstance().delegate.get();
        }
    }

    public static DataCollectionUtils getInstance() {
        if (instance == null) {
            synchronized (DataCollectionUtils.class) {
                if (instance == null) {
                    instance = new DataCollectionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Only stores the context and the callback. Threads and timers are not started until the first
     * event arrives.
     */
    public static void init(Context context, IWebMeetingCallback delegate) {
        DataCollectionUtils.getInstance().context = context;
        DataCollectionUtils.getInstance().delegate = new SoftReference<>(delegate);
    }

    /**
     * 发送事件
     *
     * @param name 事件名
     * @param attributes 事件属性
     */
    public static void onEvent(String name, HashMap<String, Object> attributes) {
        // When feature 5 is unavailable, events are dropped completely rather than buffered.
        if (!FunctionConfigManager.getInstance().isFuncAvailable(5)){
            return;
        }
        if (name == null) {
            return;
        }

        // The caller's map is changed in place, or replaced with a new one if null, so the caller
        // sees the added common fields as well.
        attributes = updateCommonData(attributes);
        IWebMeetingCallback callback = getDelegate();
        if (callback != null) {
            // Events forwarded to the callback are still buffered and uploaded locally too.
            callback.onEvent(name, attributes);
        }
        if (!getInstance().inited) {
            getInstance().inited = true;
            // Setup runs before addEvent, so the handler exists if this first add already reaches
            // the flush threshold.
            getInstance().setupCustomCollection();
        }
        getInstance().addEvent(name, attributes);
        if (attributes != null) {
            LogUtil.i("DataCollectionUtils onEvent", "event:" + name + " attributes:" + attributes.toString());
        } else {
            LogUtil.i("DataCollectionUtils onEvent", "event:" + name);
        }
    }

    /**
     * 强制刷新
     */
    public static void flushAll() {
        if (!FunctionConfigManager.getInstance().isFuncAvailable(5)){
            return;
        }
        getInstance();
        // With a live callback this does nothing; the local buffer is then uploaded only by the
        // timer or the size threshold.
        if (getDelegate() == null) {
            getInstance().flush();
        }
    }


    private void addEvent(String name, HashMap<String, Object> attributes) {
        // Wraps the event as a record with name, time in whole seconds and data; for example,
        // 12345678 ms becomes 12345.
        HashMap map = ParamMapFactory.create("name", name);
        map.put("time", (int) (System.currentTimeMillis() / 1000.0));
        map.put("data", attributes);
        ArrayList<HashMap<String, Object>> list = new ArrayList();
        list.add(map);
        addEvents(list);
    }

    /**
     * Shared by new events, events recovered from disk and failed batches put back after an
     * upload. A re-queued batch of 25 therefore triggers another flush at once, which still waits
     * for the backoff delay.
     */
    private void addEvents(ArrayList<HashMap<String, Object>> uploadEvents) {
        if (events != null) {
            events.addAll(uploadEvents);
            if (events.size() >= 20) {
                flush();
            }
        }
    }

    /**
     * Disk recovery is queued first on the new thread. Both timers fire immediately and then
     * repeat. Exceptions are swallowed; if the thread is not created, handler stays null and every
     * flush returns early.
     */
    private void setupCustomCollection() {
        try {
            handlerThread = new HandlerThread("data_collection_thread", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            if (handlerThread != null && handlerThread.getLooper() != null) {
                handler = new Handler(handlerThread.getLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the background thread so the file read stays off the thread that
                        // sent the event.
                        recoveryEventsFromDisk();
                    }
                });
            }
            startFlushTimer();
            startBackupTimer();
        } catch (Exception e) {

        }
    }

    private void startBackupTimer() {
        backupTimer = new Timer();
        backupTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    // Posted to the handler so backups run on the same thread as recovery and
                    // uploads, one after another.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            backupEventsToDisk();
                        }
                    });
                }
            }
        }, 0, 120 * 1000);
    }

    private void startFlushTimer() {
        flushTimer = new Timer();
        flushTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. flush only snapshots the list and posts the actual
                // upload to the handler.
                flush();
            }
        }, 0, 60 * 1000);
    }

    /**
     * Some keys are always overwritten (os_name, device and network fields, identity fields,
     * time). Others are filled in only when the caller left them out or mapped them to null:
     * os_version, device_type, app version and package, channel, rtc ids, room_id, user_id,
     * access_code and start_time.
     */
    private static HashMap<String, Object> updateCommonData(HashMap<String, Object> properties) {
        if (properties == null) {
            properties = new HashMap<>();
        }

        properties.put("os_name", "Android");
        if (properties.get("os_version") == null) {
            properties.put("os_version", SystemUtil.getSystemVersion());
        }
        if (properties.get("device_type") == null) {
            properties.put("device_type", MeetingSDKApp.getInstance().isPad() ? "Pad" : "Phone");
        }
        if (properties.get("app_version") == null) {
            properties.put("app_version", MeetingAppUtil.getAppVersionName());
        }
        if (properties.get("app_package_name") == null) {
            properties.put("app_package_name", MeetingAppUtil.getPackageName());
        }

        properties.put("device_brand", SystemUtil.getDeviceBrand());
        properties.put("device_model", SystemUtil.getSystemModel());
        properties.put("device_id", MeetingSDKApp.getInstance().getDeviceId());
        properties.put("meeting_version", MeetingSDKApp.getInstance().getMeetingSDKVersion());
        properties.put("rtc_version", MeetingSDKApp.getInstance().getRtcSDKVersion());
        // Non-numeric IDs become 0, and so do room and user IDs below.
        properties.put("wps_user_id", CommonUtil.parseInt(MeetingSDKApp.getInstance().getWpsUserId(), 0));
        properties.put("wps_nickname", MeetingSDKApp.getInstance().getUserName());
        properties.put("company_id", MeetingSDKApp.getInstance().getCompanyId());
        properties.put("company_name", MeetingSDKApp.getInstance().getCompanyName());
        properties.put("cpu_usage", DeviceUtil.getTotalCpuRate());
        properties.put("memory_usage", DeviceUtil.getProcessMemoryRate());
        properties.put("network_type", NetUtil.getNetworkType());
        properties.put("network_available", NetUtil.isUsingNetwork() ? 1 : 0);
        properties.put("ip", HeaderInterceptor.getClientIp());
        properties.put("local_ip", NetUtil.ip);

        if (properties.get("channel") == null) {
            properties.put("channel", MeetingAppUtil.getChannel());
        }

        if (properties.get("rtc_uid") == null) {
            properties.put("rtc_uid", MeetingSDKApp.getInstance().getRtcUserId());
        }
        if (properties.get("rtc_channel") == null) {
            properties.put("rtc_channel", MeetingSDKApp.getInstance().getRtcChannel());
        }

        if (properties.get("room_id") == null) {
            properties.put("room_id", CommonUtil.parseInt(MeetingSDKApp.getInstance().getRoomId(), 0));
        }
        if (properties.get("user_id") == null) {
            properties.put("user_id", CommonUtil.parseInt(MeetingSDKApp.getInstance().getRoomUserId(), 0));
        }
        if (properties.get("access_code") == null) {
            properties.put("access_code", MeetingSDKApp.getInstance().getAccessCode());
        }

        // start_time is stored in milliseconds and time in seconds, both taken from this same
        // clock reading.
        long currentTimeInMillis = System.currentTimeMillis();
        if (properties.get("start_time") == null) {
            properties.put("start_time", currentTimeInMillis);
        }

        properties.put("time", (int) (currentTimeInMillis / 1000.0));


        return properties;
    }

    /**
     * Does nothing until setupCustomCollection has created the handler, so events added earlier
     * stay buffered.
     */
    public void flush() {
        if (handler == null) {
            return;
        }

        if (events != null && events.size() > 0) {
            // Snapshot then clear under the list's lock, so events added during the upload go into
            // the next batch.
            final ArrayList<HashMap<String, Object>> uploadEvents;
            synchronized (events) {
                uploadEvents = new ArrayList<>(events);
                events.clear();
            }
            // The delay is five seconds per consecutive failure, up to 60 seconds: 3 failures give
            // 15 s, and 12 or more give 60 s. postDelayed needs milliseconds, hence the factor of
            // 1000.
            int delayTime = Math.min((failUploadEventsCount * 5), 60);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadEvents(uploadEvents);
                }
            }, delayTime * 1000);
        }
    }


    private void backupEventsToDisk() {
        // An empty buffer leaves the existing file alone, so an earlier backup survives while its
        // events are in flight after a flush.
        if (context == null || events.size() == 0) {
            return;
        }
        ObjectOutputStream oos = null;
        try {
            File file = FileUtil.getEventsFile(context);
            // The file is deleted and rewritten, so it always holds a snapshot of the whole
            // current buffer, not appended data.
            file.delete();
            oos = new ObjectOutputStream(new FileOutputStream(file));
            // Every attribute value must be Serializable for this write to succeed; any exception
            // is printed and the method returns.
            oos.writeObject(events);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Recovered events are appended to the buffer. The file is kept until a later upload succeeds.
     */
    private void recoveryEventsFromDisk() {
        if (context == null) {
            return;
        }
        ObjectInputStream ois = null;
        try {
            File file = FileUtil.getEventsFile(context);
            if (file.exists()) {
                ois = new ObjectInputStream(new FileInputStream(file));
                Object savedEvents = ois.readObject();
                if (savedEvents != null && savedEvents instanceof List) {
                    // The saved list is copied into a new ArrayList before addEvents, which may
                    // start a flush right away.
                    addEvents(new ArrayList<HashMap<String, Object>>((List<HashMap<String, Object>>) savedEvents));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void uploadEvents(final ArrayList<HashMap<String, Object>> uploadEvents) {
        // In privatization mode the batch is discarded and not re-queued.
        if (CommonApp.INSTANCE.isPrivatization()){
            return;
        }
        if (uploadEvents != null && uploadEvents.size() > 0) {
            ApiServer.getInstance().uploadEvents(uploadEvents, new HttpCallback<Boolean>() {

                @Override
                public void onSucceedSource(int status, @NonNull HttpResponse resp) {
                    super.onSucceedSource(status, resp);
                    // After a successful upload the backup is no longer needed, so the file is
                    // removed. The next backup rewrites it if events are still buffered.
                    if (context != null) {
                        File file = FileUtil.getEventsFile(context);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    failUploadEventsCount = 0;
                }

                @Override
                public void onFailed(int status, int code, String msg) {
                    super.onFailed(status, code, msg);
                    // The failed batch returns to the buffer, and the higher count makes the next
                    // flush wait longer.
                    failUploadEventsCount++;
                    addEvents(uploadEvents);
                }
            });
        }
    }

    public Context getContext() {
        return context;
    }

    public int getWpsUserID() {
        return wpsUserID;
    }

    public void setWpsUserID(int wpsUserID) {
        this.wpsUserID = wpsUserID;
    }
}
