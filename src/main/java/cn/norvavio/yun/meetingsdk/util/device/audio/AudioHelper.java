/*
 * Manages one shared AudioRecord used to sample microphone loudness, list input devices and report
 * the current input route. getNoiseLevel and release are both posted to the RTC handler, so their
 * checks of isGetVoiceRun run in posting order. The reading itself happens on a separate thread,
 * which loops until the flag drops or the audioRecord field stops pointing at its record. That
 * thread turns each buffer into a decibel figure, maps it to a level from 0 to 4 and calls
 * mCallback only when the level changes. Device listing and AudioDeviceCallback registration go
 * straight to the system AudioManager.
 */
package cn.norvavio.yun.meetingsdk.util.device.audio;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRouting;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.util.ArrayList;

@Keep
public final class AudioHelper {

    private static final int AUDIO_SAMPLE_RATE = 16000;
    private static final int AUDIO_CHANNEL = 16;
    private static final int AUDIO_ENCODING = 2;
    private static final int AUDIO_INPUT = 1;

    private static final String TAG = AudioHelper.class.getSimpleName();
    /**
     * Last level sent to mCallback; because it starts at 0, a first reading at level 0 triggers no
     * callback until the level moves.
     */
    private int tempVolumeLevel = 0;

    /**
     * 0db-50db,50db-55db,55db-60db,60db - 70db,70db 以上
     */
    public static final int VOLUME_LEVEL_0 = 0;
    public static final int VOLUME_LEVEL_1 = 1;
    public static final int VOLUME_LEVEL_2 = 2;
    public static final int VOLUME_LEVEL_3 = 3;
    public static final int VOLUME_LEVEL_4 = 4;
    public static final int VOLUME_LEVEL_5 = 5;
    /**
     * Computed once at class load and used both as the AudioRecord buffer size and as the length,
     * in shorts, of every read buffer.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_INPUT, AUDIO_ENCODING);
    private static final String[] TV_INNER_AUDIO_PREFIX = {"MiTV-"};

    private volatile boolean isGetVoiceRun;// 是否在录制
    /**
     * The sampling thread copies this into a local before calling it, so a concurrent
     * setCallback(null) cannot clear it between the null check and the call.
     */
    private Callback mCallback;

    private AudioRecord audioRecord;
    /**
     * Guards the clearing of the audioRecord field by release and the sampling thread, and is the
     * monitor the sampling loop waits on between reads.
     */
    private final Object mLock = new Object();

    /**
     * The singleton tries to open the record as soon as the holder class is first used; a failure
     * leaves the field null for a later retry.
     */
    private AudioHelper() {
        initAudioRecord();
    }

    /**
     * True when the product name starts with one of TV_INNER_AUDIO_PREFIX; a null device or an
     * empty name gives false, and a prefix found later in the name does not count.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isTvInnerAudio(AudioDeviceInfo item) {
        if (item == null) {
            return false;
        }
        String productName = (String) item.getProductName();
        if (TextUtils.isEmpty(productName)) {
            return false;
        }
        String[] ss = TV_INNER_AUDIO_PREFIX;
        for (String s : ss) {
            if (productName.startsWith(s)) {
                return true;
            }
        }
        return false;
    }


    public static AudioHelper getInstance() {
        return AudioHelperHolder.getInstance();
    }

    //构造器私有
    public static class AudioHelperHolder {
        //类的初始化可以确保线程安全
        private final static AudioHelper instance = new AudioHelper();

        private AudioHelperHolder() {
        }

        static AudioHelper getInstance() {
            return instance;
        }
    }

    /**
     * Attaches to the AudioRecord current at call time, so the listener does not move to a record
     * that getNoiseLevel creates after that one is released; a null listener is replaced by one
     * that only logs the routed device.
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.N)
    public void addOnRoutingChangedListener(Context context, AudioRouting.OnRoutingChangedListener listener, Handler handler) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            AudioRecord audioRecord = getAudioRecord();
            if (audioRecord == null) {
                return;
            }
            audioRecord.addOnRoutingChangedListener(
                    listener == null ? new AudioRouting.OnRoutingChangedListener() {
                        @Override
                        public void onRoutingChanged(AudioRouting audioRouting) {

                            if (audioRouting != null) {
                                AudioDeviceInfo routedDevice = audioRouting.getRoutedDevice();
                                if (routedDevice != null) {
                                    Log.d(TAG, "当前录音路由改变:" + routedDevice.getProductName());
                                }
                            }
                        }
                    } : listener, handler);
        }
    }

    /**
     * 初始化 AudioRecord
     */
    public void initAudioRecord() {
        getAudioRecord();
    }

    /**
     * Creates the record lazily; an IllegalArgumentException is logged and leaves null, so each
     * later call tries again and callers must handle null.
     */
    public AudioRecord getAudioRecord() {
        if (audioRecord == null) {
            try {
                audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "initAudioRecord failed --> " + e.getMessage());
            }
        }
        return audioRecord;
    }

    /**
     * Gives an empty list for a null context, below API 23 or when no inputs exist, and null only
     * if an exception escapes.
     */
    public ArrayList<AudioDeviceInfo> getDevices(Context context) {
        try {
            AudioDeviceInfo[] devices = getDevicesInner(context);
            ArrayList<AudioDeviceInfo> audioDeviceInfos = new ArrayList<>();
            if (devices != null && devices.length > 0) {
                for (AudioDeviceInfo device : devices) {
                    audioDeviceInfos.add(device);
                }
            }
            return audioDeviceInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The empty-array default is what comes back below API 23 or without an AudioManager; only a
     * null context yields null.
     */
    public AudioDeviceInfo[] getDevicesInner(Context context) {
        if (context == null) {
            return null;
        }
        AudioDeviceInfo[] audioDeviceInfos = new AudioDeviceInfo[0];
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
                    if (audioDeviceInfos != null && audioDeviceInfos.length > 0) {
                        for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfos) {
                            Log.d(TAG, "枚举当前接入的设备列表：" + audioDeviceInfo.getProductName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioDeviceInfos;
    }

    /**
     * 音量等级回调
     */
    public interface Callback {

        void onVolume(double volume);
    }

    /**
     * Returns at once; the isGetVoiceRun check runs on the RTC handler, so a request while
     * sampling is active is ignored instead of opening a second recording.
     */
    public void getNoiseLevel() {
        Log.d(TAG, "getNoiseLevel --> isGetVoiceRun = " + isGetVoiceRun);
        // 防止重复申请资源
        ThreadManager.getInstance().getRtcHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isGetVoiceRun) {
                        Log.e(TAG, "还在录着呢");
                        return;
                    }
                    Log.d(TAG, "getNoiseLevel start");
                    audioRecord = getAudioRecord();
                    if (audioRecord == null) {
                        return;
                    }
                    // The flag is raised before the thread starts, so a getNoiseLevel task queued
                    // right after this one already sees sampling as running.
                    isGetVoiceRun = true;
                    final AudioRecord startedRecord = audioRecord;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AudioRecord record = startedRecord;
                            try {
                                if (record == null) {
                                    return;
                                }
                                record.startRecording();
                                short[] buffer = new short[BUFFER_SIZE];
                                // Comparing the field with the captured record lets release stop
                                // the loop by nulling the field, even if the flag check races.
                                while (isGetVoiceRun && AudioHelper.this.audioRecord == record) {
                                    //r是实际读取的数据长度
                                    int r = record.read(buffer, 0, BUFFER_SIZE);
                                    long v = 0;
                                    // 将 buffer 内容取出，进行平方和运算
                                    for (int i = 0; i < buffer.length; i++) {
                                        v += buffer[i] * buffer[i];
                                    }
                                    // 平方和除以数据长度，得到音量大小
                                    double mean = v / (double) r;
                                    // Mean square converted to decibels: a mean square of 100000
                                    // gives 10 × log10(100000) = 50 dB, which maps to level 1;
                                    // 1000000 gives 60 dB, level 3.
                                    double volume = 10 * Math.log10(mean);
                                    Log.d(TAG, "db value:" + volume);
                                    // Only a change of level is reported, and onVolume receives
                                    // the level from 0 to 4, not the decibel value.
                                    if (tempVolumeLevel != getVolumeLeve(volume)) {
                                        tempVolumeLevel = getVolumeLeve(volume);
                                        Callback callback = mCallback;
                                        if (callback != null) {
                                            callback.onVolume(tempVolumeLevel);
                                        }
                                    }
                                    // 大概一秒十次
                                    synchronized (mLock) {
                                        try {
                                            // Waiting on mLock, rather than sleeping, releases the
                                            // monitor so release and the cleanup below can enter
                                            // their synchronized blocks meanwhile.
                                            mLock.wait(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Stopping here and clearing the field if it still holds this record
                                // makes the next getNoiseLevel create a fresh AudioRecord.
                                if (record != null) {
                                    try {
                                        record.stop();
                                        record.release();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                    synchronized (mLock) {
                                        if (audioRecord == record) {
                                            audioRecord = null;
                                        }
                                    }
                                }
                                Log.d(TAG, "getNoiseLevel finish");
                            } catch (Exception e) {
                                // On any failure the record is stopped and released, the field is
                                // cleared if it still holds it, and the flag is lowered so a later
                                // getNoiseLevel can start again.
                                e.printStackTrace();
                                if (record != null) {
                                    try {
                                        record.stop();
                                    } catch (IllegalStateException ignored) {
                                    }
                                    record.release();
                                    synchronized (mLock) {
                                        if (audioRecord == record) {
                                            audioRecord = null;
                                        }
                                    }
                                }
                                isGetVoiceRun = false;
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    // A failure while preparing or starting the thread lowers the flag so sampling
                    // is not left marked as running.
                    e.printStackTrace();
                    isGetVoiceRun = false;
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public AudioDeviceInfo getRoutedDevice() {
        AudioRecord record = getAudioRecord();
        if (record == null) {
            return null;
        }
        AudioDeviceInfo routedDevice = record.getRoutedDevice();
        if (routedDevice != null) {
            Log.d(TAG, "当前音频设备是:" + routedDevice.getProductName());
        }
        return routedDevice;
    }

    /**
     * @return 0：0db - 50db; 1:50db - 55db; 2: 55db - 60db; 3: 60db - 70db; 4: 70db以上
     */
    public int getVolumeLeve(double volume) {
        // Thresholds are checked from the highest down, so each band includes its lower bound: 60
        // gives 3, 59.9 gives 2, and negative infinity from an all-zero buffer gives 0.
        if (volume >= 70) {
            return 4;
        }
        if (volume >= 60) {
            return 3;
        }

        if (volume >= 55) {
            return 2;
        }
        if (volume >= 50) {
            return 1;
        }
        return 0;
    }

    /**
     * False below API 23, for a null context, on error, or when no input device is listed.
     */
    public boolean hasMic(Context context) {
        try {

            ArrayList<AudioDeviceInfo> audioDevices = getDevices(context);
            return (audioDevices != null && audioDevices.size() != 0) ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posted to the RTC handler, so it runs after earlier getNoiseLevel requests. While sampling
     * runs, it clears the flag and detaches the record from the field. The sampling thread then
     * releases that record, and mCallback is kept.
     */
    public void release() {
        Log.d(TAG, "release");
        ThreadManager.getInstance().getRtcHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isGetVoiceRun) {
                    isGetVoiceRun = false;
                    synchronized (mLock) {
                        audioRecord = null;
                    }
                    return;
                }
                // With no sampling active, this branch drops the callback and frees the idle
                // record itself; the next getAudioRecord call creates a new one.
                synchronized (mLock) {
                    mCallback = null;
                    if (audioRecord != null) {
                        try {
                            audioRecord.stop();
                            audioRecord.release();//释放资源
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        audioRecord = null;
                    }
                }
                Log.d(TAG, "release finish");
            }
        });
    }

    public boolean validateMicAvailability() {
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * A null callback is replaced by one that only logs additions and removals, and that
     * replacement is not kept for later unregistration; a null context does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void registerAudioDeviceCallback(@NonNull Context context, AudioDeviceCallback callback, Handler handler) {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceCallback audioDeviceCallback = callback == null ? new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                super.onAudioDevicesAdded(addedDevices);
                LogUtil.e(TAG, "有音频设备接入");
            }

            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                super.onAudioDevicesRemoved(removedDevices);
                LogUtil.e(TAG, "有音频设备被移除");
            }
        } : callback;
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, handler);
    }

}
