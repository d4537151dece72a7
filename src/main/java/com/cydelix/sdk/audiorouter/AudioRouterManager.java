/*
 * Keeps one shared controller that chooses and applies the audio output among speaker (0),
 * earpiece (1), wired headset (2) and Bluetooth headset (3). init stores the context, builds a
 * helper that holds connection flags and drives AudioManager, and builds a director that picks
 * modes. It then sets a first route and registers broadcast receivers. Plug, Bluetooth,
 * active-device and SCO broadcasts, and on API 34 and later a headset-profile proxy with a polling
 * timer, update the flags, ask the director for a mode and apply it. Listeners are told under one
 * lock. setInMeeting switches audio mode, focus and the background thread that delayed
 * notifications use.
 */
package com.cydelix.sdk.audiorouter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 音频路由控管类，提供音频路由选择设置、获取、状态回调等接口
 */
public class AudioRouterManager {

    private static final String TAG = "AudioRouterManager";

    /**
     * Action of the active headset device broadcast; the receiver listens for it only on API 33
     * and lower and acts on it only from API 28.
     */
    private static final String ACTION_ACTIVE_DEVICE_CHANGED = "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED";
    /**
     * The single instance lives for the process and keeps the Context passed to init.
     */
    @SuppressLint("StaticFieldLeak")
    private static AudioRouterManager mAudioRouterManager;

    /**
     * Receivers are registered and unregistered through this context's application context, so it
     * must be set by init before reset or unregistering.
     */
    private Context mContext;

    /**
     * Taken from the application context in innerInit; null until init has run.
     */
    public AudioManager audioManager;

    /**
     * Holds the wired and Bluetooth connected flags and applies mode numbers; reset replaces it,
     * so the flags start afresh.
     */
    private AudioRouterHelper mRouterChangeHelper;

    // 是否已经初始化过了
    private boolean hasInit = false;

    /**
     * Created only once per manager; initRouter tests it for null, so the headset proxy is
     * requested only on the first call that finds it missing.
     */
    private BluetoothProfile.ServiceListener bluetoothProfileServiceListener;

    /**
     * Decides which mode number to use on plug events, taps and restores; reset replaces it.
     */
    public AudioRouterDirector audioDirector;


    // 进会状态
    private boolean isInMeeting = false;
    // 通知供会议中业务层
    public List<AudioRouterChangeReceiver> routerChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Guards every walk over the listener list and every add or remove.
     */
    private final Object mRouterChangeLock = new Object();

    /**
     * Main-looper handler, created in innerInit and used by the Bluetooth retry loop and by posts
     * from timer and worker threads.
     */
    private Handler mHandler;

    /**
     * Exists only between setInMeeting(true) and setInMeeting(false); mBackHandler being null is
     * what changeAudioRouter and selectAudioRoute treat as being outside a meeting.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackHandler;

    // 默认状态
    private int mDefaultMode;

    /**
     * Null unless an enable method or init creates it; it receives every SCO state transition.
     */
    private PhoneStateHelper phoneStateHelper;


    /**
     * Construction goes only through getInstance.
     */
    private AudioRouterManager() {

    }


    /**
     * Toggles the route by asking the director which mode a user tap leads to, applies that mode
     * through the helper, then tells listeners. It posts to mBackHandler, which exists only in a
     * meeting; its only caller, changeAudioRouter(boolean), returns early when that handler is
     * null.
     */
    private void changeAudioRouter() {
        TangLogUtil.i("AudioRouterManager changeAudioRouter()", true);

        int output = audioDirector.userClickForChange();
        TangLogUtil.i("AudioRouterManager changeAudioRouter() output=" + getModeName(output), true);

        // -1 means the director has no mode to switch to, so nothing is applied or announced.
        if (output == -1) {
            return;
        }

        mRouterChangeHelper.audioRouteChangeWithMode(output);

        // Listeners run on the background thread, not the caller's, 800 ms after the route has
        // been applied.
        mBackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (mRouterChangeLock) {
                    for (AudioRouterChangeReceiver f : AudioRouterManager.this.routerChangeListeners) {
                        f.onAudioRouterChanged(AudioRouterType.enumOf(output));
                    }
                }
            }
        }, 800);

    }


    /**
     * Reads the route from the connection flags and the speaker state, in this order: wired
     * headset, then Bluetooth, then speaker, else earpiece. For example, with a wired headset
     * flagged and the speaker on, it switches back to headset mode and returns 2, so this getter
     * can change the route as a side effect.
     */
    private int getCurrentRouteState() {
        if (isWireHeadSetConnected()) {
            if (audioManager.isSpeakerphoneOn()) {
                // 有线耳机已连接但扬声器打开时，切回耳机模式
                mRouterChangeHelper.changeToHeadsetMode();
            }
            return 2;
        }
        if (isBluetoothHeadSetConnected()) {
            return 3;

        }
        if (audioManager.isSpeakerphoneOn()) {
            return 0;

        }
        return 1;
    }

    /**
     * Lazily creates the instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static AudioRouterManager getInstance() {
        synchronized (AudioRouterManager.class) {
            if (mAudioRouterManager == null) {
                mAudioRouterManager = new AudioRouterManager();
            }
            return mAudioRouterManager;
        }
    }


    /**
     * Maps a mode number to a label used only in log lines; any value outside 0 to 3, including
     * -1, is logged as unknown.
     */
    private String getModeName(int mode) {
        if (mode == 0) {
            return "扬声器";
        } else if (mode == 1) {
            return "听筒";
        } else if (mode == 2) {
            return "耳机";
        } else if (mode == 3) {
            return "蓝牙";
        }

        return "未知";
    }

    /**
     * Requests the Bluetooth headset profile proxy once. The listener built here keeps the proxy
     * and, once connected, checks the headset state and then applies defaultMode through
     * setRouter. When the listener already exists nothing is requested again, so later calls, such
     * as from reset, do not repeat the check.
     */
    private void initRouter(int defaultMode) {
        TangLogUtil.i(TAG + ", initRouter()", true);

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothProfileServiceListener == null) {
            bluetoothProfileServiceListener = new BluetoothProfile.ServiceListener() {
                // Proxy received in onServiceConnected; the monitor timer does no work while it is
                // null.
                private BluetoothHeadset bluetoothHeadset;
                // Polling timer, started only on API 34 and later; it is cancelled on service
                // disconnect or when monitoring restarts.
                private Timer bluetoothMonitorTimer;
                // Counts failed polls in checkBluetoothDeviceConnected; it goes back to 0 on
                // success or when the limit is passed.
                private int tryCount = 0;

                /**
                 * 检查当前蓝牙耳机状态
                 */
                private void checkCurrentBluetoothState() {

                    // Any failure, including the reflective call below, is logged, and setRouter
                    // is not reached on this pass.
                    try {
                        // API 29 and later scan the proxy's connected devices; older releases call
                        // getActiveDevice through reflection.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            // Without BLUETOOTH_CONNECT the flag keeps its earlier value and only
                            // an error is logged; the check after this block still acts on that
                            // earlier flag.
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                                // 获取当前连接的设备列表
                                List<BluetoothDevice> connectedDevices = bluetoothHeadset.getConnectedDevices();
                                // 检查是否有处于已连接状态的蓝牙耳机
                                boolean bluetoothDeviceConnected = false;
                                // Stops at the first device in STATE_CONNECTED; an empty list
                                // leaves the flag false.
                                for (BluetoothDevice d : connectedDevices) {
                                    TangLogUtil.i("AudioRouterManager, BluetoothProfile->device found :" + d.getName(), true);

                                    int connectionState = bluetoothHeadset.getConnectionState(d);
                                    TangLogUtil.i("AudioRouterManager, BluetoothProfile-> connectionState " + connectionState + " note:2 is OK", true);
                                    if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                                        bluetoothDeviceConnected = true;
                                        break;
                                    }
                                }
                                // 更新接口状态
                                mRouterChangeHelper.setBluetoothHeadSetConnected(bluetoothDeviceConnected);
                                if (bluetoothDeviceConnected) {
                                    TangLogUtil.i("AudioRouterManager, BluetoothProfile-> 检测到已连接的蓝牙耳机", true);

                                } else {
                                    TangLogUtil.i("AudioRouterManager, BluetoothProfile-> 未检测到已连接的蓝牙耳机", true);
                                }
                            } else {
                                TangLogUtil.e("AudioRouterManager, BluetoothProfile->has no bluetooth connect permission", true);

                            }

                        } else {
                            // 旧版本的方式
                            BluetoothDevice device = (BluetoothDevice) BluetoothHeadset.class.getMethod("getActiveDevice").invoke(bluetoothHeadset);
                            // A null active device counts as disconnected.
                            boolean connected = device != null;
                            // 更新接口状态后再设置router
                            mRouterChangeHelper.setBluetoothHeadSetConnected(connected);
                            if (device != null) {

                                // The permission only decides whether the device name is logged;
                                // the connected flag has already been set either way.
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                                    TangLogUtil.i("AudioRouterManager, BluetoothProfile->getActiveDevice: name: " + device.getName(), true);
                                } else {
                                    TangLogUtil.e("AudioRouterManager, BluetoothProfile->has no bluetooth connect permission", true);

                                }
                            } else {
                                TangLogUtil.i("AudioRouterManager, BluetoothProfile->getActiveDevice: device == null", true);
                            }
                        }

                        // With no headset seen yet, routing is handed to the 500 ms retry loop
                        // instead of being applied now.
                        if (!mRouterChangeHelper.isBluetoothHeadSetConnected()) {
                            // 未检测到设备，间隔500ms多次再尝试
                            checkBluetoothDeviceConnected();
                            return;
                        }

                        // A headset is present, so the route list now includes Bluetooth and the
                        // director's pick is applied.
                        setRouter(defaultMode);
                    } catch (Exception ex) {
                        TangLogUtil.e("AudioRouterManager, BluetoothProfile-> checkCurrentBluetoothState error: " + ex.getMessage(), true);

                    }
                }


                /**
                 * 多次检测蓝牙设备是否已连接
                 */
                private void checkBluetoothDeviceConnected() {
                    // tryCount must exceed 6, so seven failed checks, about 3.5 s, run before the
                    // loop gives up without ever calling setRouter.
                    final int time = 6;
                    // Runs on the main thread and only reads the helper's flag, so it succeeds
                    // only if another path, such as a receiver or the monitor, sets the flag
                    // within that window.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mRouterChangeHelper.isBluetoothHeadSetConnected()) {
                                TangLogUtil.i("AudioRouterManager isBluetoothHeadSetConnected, setRouter() ", true);
                                setRouter(defaultMode);
                                tryCount = 0;
                            } else {
                                tryCount += 1;
                                TangLogUtil.i("AudioRouterManager checkBluetoothDeviceConnected, tryCount: " + tryCount, true);
                                if (tryCount > time) {
                                    tryCount = 0;
                                    return;
                                }
                                // Each failure schedules one more check 500 ms later.
                                checkBluetoothDeviceConnected();
                            }
                        }
                    }, 500);
                }

                /**
                 * 启动定时检测蓝牙状态变化
                 */
                private void startBluetoothStateMonitoring() {
                    // Cancels any earlier timer so that only one monitor runs for this listener.
                    if (bluetoothMonitorTimer != null) {
                        bluetoothMonitorTimer.cancel();
                    }
                    bluetoothMonitorTimer = new Timer();

                    // First poll after 2 s, then every 3 s on the timer's own thread; any routing
                    // work found there is posted to the main handler.
                    bluetoothMonitorTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (bluetoothHeadset != null) {
                                checkBluetoothStateChange();
                            }
                        }
                    }, 2000, 3000); // 3秒检测一次

                    TangLogUtil.i("AudioRouterManager, BluetoothProfile-> 启动蓝牙状态监控", true);
                }


                /**
                 * 检测蓝牙状态变化，用于13以上版本
                 */
                private void checkBluetoothStateChange() {

                    try {
                        // Without BLUETOOTH_CONNECT every poll ends here and no change is ever
                        // detected.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {

                            return;
                        }
                        // The helper flag is the last known state; only a difference from the
                        // proxy's real state triggers work, so polls with no change do nothing.
                        boolean currentState = mRouterChangeHelper.isBluetoothHeadSetConnected();

                        // 获取当前连接状态
                        List<BluetoothDevice> connectedDevices = bluetoothHeadset.getConnectedDevices();
                        boolean realConnected = false;
                        for (BluetoothDevice d : connectedDevices) {
                            if (bluetoothHeadset.getConnectionState(d) == BluetoothProfile.STATE_CONNECTED) {
                                realConnected = true;
                                break;
                            }
                        }

                        // 如果状态发生变化
                        if (currentState != realConnected) {
                            TangLogUtil.i("AudioRouterManager, BluetoothProfile-> 蓝牙耳机状态变化: " + currentState + " -> " + realConnected, true);

                            // 更新状态
                            mRouterChangeHelper.setBluetoothHeadSetConnected(realConnected);
                            // A connect maps to devicePlugForChange(3, 1) and a disconnect to (3,
                            // 0); -1 from the director means no route change and no notification.
                            if (realConnected) {
                                // 蓝牙耳机插入
                                int output = audioDirector.devicePlugForChange(3, 1);
                                if (output != -1) {

                                    // Applying the route and notifying run on the main thread in
                                    // that order, so listeners see the mode already set.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRouterChangeHelper.audioRouteChangeWithMode(output);

                                            synchronized (mRouterChangeLock) {
                                                for (AudioRouterChangeReceiver f : AudioRouterManager.this.routerChangeListeners) {
                                                    f.onAudioRouterChanged(AudioRouterType.enumOf(output));
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                // 蓝牙耳机拔出
                                int output = audioDirector.devicePlugForChange(3, 0);
                                if (output != -1) {
                                    // On disconnect the SCO link is also stopped after the new
                                    // mode is applied, which also clears the SCO retry flag.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRouterChangeHelper.audioRouteChangeWithMode(output);

                                            // 停止蓝牙通道
                                            stopBluetooth();
                                            synchronized (mRouterChangeLock) {
                                                for (AudioRouterChangeReceiver f : AudioRouterManager.this.routerChangeListeners) {
                                                    f.onAudioRouterChanged(AudioRouterType.enumOf(output));
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception ex) {
                        TangLogUtil.e("AudioRouterManager, BluetoothProfile-> checkBluetoothStateChange error: " + ex.getMessage(), true);
                    }
                }

                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    TangLogUtil.i("AudioRouterManager, BluetoothProfile -> onServiceConnected(), " + proxy.toString(), true);

                    // Only a headset proxy is handled, matching the HEADSET profile requested
                    // below.
                    if (proxy instanceof BluetoothHeadset) {
                        bluetoothHeadset = (BluetoothHeadset) proxy;
                        try {
                            checkCurrentBluetoothState();
                            // 13以上特殊处理，启动蓝牙状态监听
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                                // Polling starts after the first check and only on API 34 and
                                // later, where the plug receiver does not listen for Bluetooth
                                // broadcasts.
                                startBluetoothStateMonitoring();
                            }
                        } catch (Exception e) {
                            TangLogUtil.i("AudioRouterManager, BluetoothProfile-> error: " + e.getMessage(), true);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    TangLogUtil.i("AudioRouterManager, BluetoothProfile-> onServiceDisconnected ", true);
                    // 清理定时器
                    if (bluetoothMonitorTimer != null) {
                        // Only the timer stops and the proxy field is kept; polling resumes only
                        // if the service connects again.
                        bluetoothMonitorTimer.cancel();
                        bluetoothMonitorTimer = null;
                    }
                }
            };
            // The proxy arrives asynchronously through the listener, so Bluetooth state is not yet
            // known when this call returns.
            bluetoothAdapter.getProfileProxy(mContext, bluetoothProfileServiceListener, BluetoothProfile.HEADSET);
        }
    }


    /**
     * Stores the context and default mode, builds the helper and director, sets the first route by
     * API level, then registers the receivers. On API 34 and later the proxy check is
     * asynchronous, so the default is applied at once when no headset is flagged, and again from
     * the listener once one is found. On API 28 to 33 the proxy is used only if the fresh helper
     * already reports a headset; below 28 the default is applied directly.
     */
    private void innerInit(Context context, int defaultMode) {
        mContext = context;
        mDefaultMode = defaultMode;
        audioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mRouterChangeHelper = new AudioRouterHelper(audioManager, mContext);
        audioDirector = new AudioRouterDirector();

        mHandler = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            initRouter(defaultMode);
            if (!mRouterChangeHelper.isBluetoothHeadSetConnected()) {
                // 如果没有蓝牙设备立刻直接设定默认状态
                setRouter(mDefaultMode);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (mRouterChangeHelper.isBluetoothHeadSetConnected()) {
                initRouter(defaultMode);
            } else {
                setRouter(mDefaultMode);
            }
        } else {
            setRouter(mDefaultMode);

        }
        // Registered after the helper, director and handler exist, since both receivers use all
        // three.
        registerOutputDevicesChangeObserver();

    }

    /**
     * Builds two receivers. The plug receiver always hears wired headset plugs, and on API 33 and
     * lower it also hears adapter, headset connection and active-device broadcasts. The SCO
     * receiver hears SCO audio state updates on every API level.
     */
    private void registerOutputDevicesChangeObserver() {
        TangLogUtil.i("AudioRouterManager, registerOutputDevicesChangeObserver()");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            intentFilter.addAction(ACTION_ACTIVE_DEVICE_CHANGED); // 用于检测当前活动设备的变化
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // On API 34 and later the receiver is not exported and senders must hold
            // BLUETOOTH_CONNECT.
            mContext.getApplicationContext().registerReceiver(headsetAndBluetoothReceiver, intentFilter, Manifest.permission.BLUETOOTH_CONNECT, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 34 senders must hold BLUETOOTH.
            mContext.getApplicationContext().registerReceiver(headsetAndBluetoothReceiver, intentFilter, Manifest.permission.BLUETOOTH, null);
        }
        // 注册蓝牙SCO状态变化监听
        IntentFilter scoFilter = new IntentFilter();
        scoFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        // From API 33 the SCO receiver is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.getApplicationContext().registerReceiver(scoStateReceiver, scoFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.getApplicationContext().registerReceiver(scoStateReceiver, scoFilter);
        }
    }


    // 当前蓝牙SCO状态
    private int currentScoState = -1;

    /**
     * Each branch updates a connection flag in the helper and asks the director for a mode with
     * devicePlugForChange(device, plugged), where 2 is wired and 3 is Bluetooth. It then applies
     * the mode and sets outputChange. Listeners are told once, at the end, on the broadcast
     * thread.
     */
    private final BroadcastReceiver headsetAndBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and empty actions are dropped before any state changes.
            if (intent == null) {
                Log.e(TAG, "intent is null return ");
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                Log.e(TAG, "action is null or 0-length return ");
                return;
            }
            // 是否需要通知业务层
            boolean outputChange = false;
            // 输出模式
            int output = -1;

            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // The extra is 0 for unplug and 1 for plug; any other value, including the -1
                    // default, matches no case and changes nothing.
                    int headSetState = intent.getIntExtra("state", -1);
                    switch (headSetState) {
                        case 0:
                            TangLogUtil.i(TAG + ", Headset-> 拔出耳机", true);
                            // An unplug broadcast is ignored while AudioManager still reports a
                            // wired headset, so the flag and the route stay as they were.
                            if (audioManager.isWiredHeadsetOn()) {
                                // 实际上耳机还连着,直接返回
                                TangLogUtil.i(TAG + ", Headset-> 拔出耳机,实际上耳机还连着,直接返回", true);
                                return;
                            }
                            mRouterChangeHelper.setWireHeadSetConnected(false);

                            output = audioDirector.devicePlugForChange(2, 0);
                            if (output != -1) {
                                // If the director falls back to Bluetooth outside a meeting, the
                                // method returns before applying it, so no SCO link is opened and
                                // listeners are not told.
                                if (output == 3 && !isInMeeting) {
                                    TangLogUtil.i(TAG + ", Headset-> 拔出耳机,但是VOIP并未打开,不需要打开sco通道，直接返回", true);
                                    return;
                                }
                                mRouterChangeHelper.audioRouteChangeWithMode(output);
                            }
                            TangLogUtil.i(TAG + ", Headset-> 拔出耳机, output=" + getModeName(output), true);
                            // Set even when output is -1; the final check then skips the
                            // notification.
                            outputChange = true;

                            break;
                        case 1:

                            TangLogUtil.i(TAG + ", Headset-> 插入耳机", true);
                            mRouterChangeHelper.setWireHeadSetConnected(true);
                            // A wired headset takes over from Bluetooth, so any SCO link is
                            // stopped before the director picks the new mode.
                            if (mRouterChangeHelper.isBluetoothHeadSetConnected()) {
                                TangLogUtil.i(TAG + ", Headset-> " + "插入耳机,如果有蓝牙存在,需要断开蓝牙通道", true);
                                stopBluetooth();
                            }
                            output = audioDirector.devicePlugForChange(2, 1);
                            TangLogUtil.i(TAG + ", Headset-> 插入耳机, output" + getModeName(output), true);

                            if (output != -1) {
                                mRouterChangeHelper.audioRouteChangeWithMode(output);
                            }
                            outputChange = true;

                            break;
                    }
                    break;
                // 蓝牙开关状态变化，仅处理13及以下版本
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // These actions are not added to the filter on API 34 and later, so they are
                    // ignored there.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        return;
                    }
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                    // Adapter off counts as a Bluetooth unplug: the flag is cleared, SCO is
                    // stopped and the director is asked with (3, 0). Adapter on changes nothing,
                    // because connection broadcasts come separately.
                    if (state == BluetoothAdapter.STATE_OFF) {
                        mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                        TangLogUtil.i(TAG + ", 蓝牙关闭", true);

                        output = audioDirector.devicePlugForChange(3, 0);
                        TangLogUtil.i(TAG + ", 蓝牙关闭, output = " + getModeName(output), true);
                        stopBluetooth();
                        if (output != -1) {
                            mRouterChangeHelper.audioRouteChangeWithMode(output);
                        }
                        outputChange = true;

                    } else if (state == BluetoothAdapter.STATE_ON) {
                        TangLogUtil.i(TAG + ", 蓝牙打开", true);

                    }
                    break;
                // 蓝牙耳机连接状态变化，仅处理13及以下版本
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        return;
                    }

                    // The -1 default matches neither state, so only the log line runs.
                    int connectState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                    TangLogUtil.i(TAG + ", BluetoothHeadset-> state change = " + connectState, true);

                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Below API 28 a disconnect is routed here in full; on 28 to 33 the
                    // active-device broadcast does the routing and this branch only logs.
                    if (connectState == BluetoothProfile.STATE_DISCONNECTED) {
                        // 断开,设置接口
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            TangLogUtil.i(TAG + ", BluetoothHeadset-> devicePlugForChange()", true);

                            mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                            output = audioDirector.devicePlugForChange(3, 0);
                            TangLogUtil.i(TAG + ", BluetoothHeadset-> devicePlugForChange() output=" + getModeName(output), true);
                            stopBluetooth();
                            if (output != -1) {
                                mRouterChangeHelper.audioRouteChangeWithMode(output);
                            }
                            outputChange = true;

                        }
                        // A missing device only shortens the log; break still reaches the final
                        // notification check.
                        if (device == null) {
                            TangLogUtil.i(TAG + ", BluetoothHeadset-> 蓝牙耳机断开", true);

                            break;
                        }
                        // The device name is logged only when BLUETOOTH_CONNECT is granted.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                            TangLogUtil.i(TAG + ", BluetoothHeadset-> 蓝牙耳机断开, 设备名称 = " + device.getName(), true);

                        }
                    } else if (connectState == BluetoothProfile.STATE_CONNECTED) {

                        // requireNonNull throws when the broadcast carries no device, so this
                        // branch expects one.
                        TangLogUtil.i(TAG + ", BluetoothHeadset-> 蓝牙耳机连接 ,设备地址 = " + Objects.requireNonNull(device).getAddress(), true);
                        // 连接,设置接口
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            // Below API 28 a connect sets the flag and hands routing to a worker
                            // thread; output stays -1, so this receiver does not notify and the
                            // thread does.
                            TangLogUtil.i(TAG + ", BluetoothHeadset-> start BlueToothThread()", true);

                            mRouterChangeHelper.setBluetoothHeadSetConnected(true);
                            new BlueToothThread().start();
                        }
                    }
                    break;

                // Handled only on API 28 to 33: a non-null device means a headset became active,
                // and null means none is.
                case ACTION_ACTIVE_DEVICE_CHANGED:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        return;
                    }
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (bluetoothDevice != null) {
                        TangLogUtil.i(TAG + ", BluetoothHeadset-> ACTION_ACTIVE_DEVICE_CHANGED 带上蓝牙耳机 address = " + bluetoothDevice.getAddress(), true);

                        // Same path as a connect on older releases: the flag is set and routing is
                        // left to BlueToothThread.
                        mRouterChangeHelper.setBluetoothHeadSetConnected(true);
                        new BlueToothThread().start();
                    } else {
                        TangLogUtil.i(TAG + ", BluetoothHeadset-> ACTION_ACTIVE_DEVICE_CHANGED 摘除蓝牙耳机", true);

                        mRouterChangeHelper.setBluetoothHeadSetConnected(false);

                        // 断开,设置接口
                        output = audioDirector.devicePlugForChange(3, 0);
                        TangLogUtil.i(TAG + ", BluetoothHeadset-> ACTION_ACTIVE_DEVICE_CHANGED 摘除蓝牙耳机", true);
                        if (output != -1) {
                            final int finalOutput = output;
                            // The route change is applied 800 ms later on the main thread, while
                            // SCO stops at once below and listeners are told at once with the new
                            // output.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRouterChangeHelper.audioRouteChangeWithMode(finalOutput);

                                }
                            }, 800);


                        }
                        stopBluetooth();

                    }
                    // Set in both cases; after a new active device output is still -1, so only a
                    // removal leads to a notification.
                    outputChange = true;

                    break;
            }

            // Notifies only when a branch produced a real mode; for example, a wired unplug where
            // the director returns 1 sends enumOf(1) to every listener.
            if (outputChange && output != -1) {
                TangLogUtil.i(TAG + ", Notify to business, output =  " + getModeName(output), true);

                synchronized (mRouterChangeLock) {
                    for (AudioRouterChangeReceiver f : AudioRouterManager.this.routerChangeListeners) {
                        f.onAudioRouterChanged(AudioRouterType.enumOf(output));
                    }
                }
            }
        }
    };

    /**
     * True after startBluetoothAndReset and false after stopBluetooth; a failed SCO connect is
     * retried only while it is true.
     */
    private boolean needRetryStartBluetoothSco = false;
    /**
     * Retries made since the last startBluetoothAndReset; capped at 10.
     */
    private int retryCount = 0;
    /**
     * Follows SCO audio state transitions. A drop from connected stops the SCO link, a failed
     * connect is retried while retries are allowed, and a finished connect tells listeners the
     * route is Bluetooth. When a phone state helper exists, every update is also forwarded to it.
     */
    private final BroadcastReceiver scoStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -2 marks a missing extra and matches none of the checked transitions.
            int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -2);
            int preScoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -2);

            // Saved so that startBluetooth and startBluetoothAndReset skip a new request while a
            // connect is in progress; -1 means no update has been seen since registering.
            currentScoState = scoState;
            TangLogUtil.i(TAG + ", preScoState: " + preScoState + ", scoState: " + scoState, true);

            if (preScoState == AudioManager.SCO_AUDIO_STATE_CONNECTED && scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                // SCO 已断开
                TangLogUtil.i(TAG + ", -------------->  stopBluetoothSco");
                stopBluetooth();

            } else if (preScoState == AudioManager.SCO_AUDIO_STATE_CONNECTING && scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                TangLogUtil.i(TAG + ", need retry: " + needRetryStartBluetoothSco + ", retryCount: " + retryCount);
                // The counter rises before each attempt, so at most 10 retries follow each
                // startBluetoothAndReset; once retryCount reaches 10, further failures are
                // ignored.
                if (needRetryStartBluetoothSco && retryCount < 10) {
                    retryCount++;
                    // Retries only while a headset is flagged and the director still routes to
                    // Bluetooth; otherwise the attempt is used up without starting SCO.
                    if (mRouterChangeHelper.isBluetoothHeadSetConnected() && audioDirector.getAudioRouter(false) == 3) {
                        //  蓝牙链接，并且当前路由是蓝牙时，启动蓝牙
                        startBluetooth();
                    }

                }
            } else if (preScoState == AudioManager.SCO_AUDIO_STATE_CONNECTING && scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                // SCO 连接成功
                TangLogUtil.i(TAG + ", bluetooth is connected: " + getModeName(3), true);

                // Sent on the broadcast thread with mode 3, whatever the director currently holds.
                synchronized (mRouterChangeLock) {
                    for (AudioRouterChangeReceiver f : AudioRouterManager.this.routerChangeListeners) {
                        f.onAudioRouterChanged(AudioRouterType.enumOf(3));
                    }
                }
            }

            // 通知状态
            if (phoneStateHelper != null) {
                phoneStateHelper.handleBluetoothScoState(preScoState, scoState);
            }
        }
    };

    /**
     * Worker started when a Bluetooth headset appears on API 33 and lower. It asks the director
     * for the plug-in mode, tells listeners at once, then waits 2 s. In a meeting it starts SCO if
     * the route has not moved; outside one it turns the speaker off, sets normal mode and enables
     * A2DP.
     */
    private class BlueToothThread extends Thread {
        @Override
        public void run() {
            TangLogUtil.i(TAG + ", BlueToothThread-> bluetooth insert", true);
            // (3, 1) is a Bluetooth plug-in; -1 skips the immediate notification, but the delayed
            // steps still run.
            final int output = audioDirector.devicePlugForChange(3, 1);
            TangLogUtil.i(TAG + ", BlueToothThread-> output=" + getModeName(output), true);

            if (output != -1) {
                synchronized (mRouterChangeLock) {
                    TangLogUtil.i(TAG + ", BlueToothThread-> notify to business", true);

                    for (AudioRouterChangeReceiver f : AudioRouterManager.this.routerChangeListeners) {
                        f.onAudioRouterChanged(AudioRouterType.enumOf(output));
                    }
                }
            }
            try {
                // The wait blocks this worker, not the main thread; an interrupt skips every step
                // below.
                Thread.sleep(2 * 1000);

                TangLogUtil.i(TAG + ", BlueToothThread isInMeeting=" + isInMeeting, true);

                // isInMeeting is read after the wait, so a meeting joined during those 2 s counts.
                // Outside a meeting the A2DP steps run directly on this worker thread.
                if (isInMeeting) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread; if the route changed during the wait, for
                            // example a wired plug that moved it to 2, the SCO start is dropped.
                            int newOutput = audioDirector.getAudioRouter(false);
                            TangLogUtil.i(TAG + ", BlueToothThread-> newOutput=" + getModeName(newOutput) + " , output=" + getModeName(output), true);
                            if (newOutput == output) {
                                TangLogUtil.i(TAG + ", BlueToothThread start bluetooth SCO", true);

                                audioManager.setSpeakerphoneOn(false);
                                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                // Resets the retry state so a failed SCO connect can be retried up
                                // to 10 times.
                                startBluetoothAndReset();
                            }
                        }
                    });
                } else {
                    // 关闭外放
                    audioManager.setSpeakerphoneOn(false);

                    //  设置为非通话模式
                    audioManager.setMode(AudioManager.MODE_NORMAL);

                    // 非会议中，需要开启a2dp
                    mRouterChangeHelper.setBluetoothA2dpOn();
                }
            } catch (InterruptedException e) {

            }
        }
    }


    /**
     * true requests transient voice-call focus with no listener and logs a failure; false abandons
     * focus. On devices whose model string contains the checked marker, focus is requested once
     * more just before it is abandoned.
     */
    private void setAudioFocus(boolean s) {
        if (s) {
            int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                TangLogUtil.i("AudioRouterManager  request AudioFocus failed!", true);

            }
        } else {
            // 适配小米
            if (Build.MODEL.contains("MI-ONE")) {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                audioManager.abandonAudioFocus(null);
            } else {
                audioManager.abandonAudioFocus(null);
            }
        }
    }


    /**
     * Communication mode in a meeting, normal mode outside one.
     */
    private void setAudioMode(boolean isInMeet) {
        if (isInMeet) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }

    }

    /**
     * Builds the candidate list for the director: first 1 for an earpiece default or 0 otherwise,
     * then 2 if a wired headset is flagged and 3 if Bluetooth is. The director's pick is applied
     * and the default is stored. For example, defaultMode -1 with the speaker on and a wired
     * headset gives type 0 and the list [0, 2].
     */
    private void setRouter(int audioRouterType) {

        boolean hasWiredHeadset = mRouterChangeHelper.isWireHeadSetConnected();
        boolean hasBluetoothDevice = mRouterChangeHelper.isBluetoothHeadSetConnected();
        ArrayList<Integer> routerList = new ArrayList<>();
        // Any negative value means follow the current speaker state.
        if (audioRouterType <= -1) {
            boolean isSpeakerOn = audioManager.isSpeakerphoneOn();
            TangLogUtil.i(TAG + " setRouter(), isSpeakerphoneOn=" + isSpeakerOn, true);
            audioRouterType = isSpeakerOn ? 0 : 1;
        }
        // Any value other than 1, such as 2 or 3, puts speaker (0) at the head of the list.
        if (audioRouterType == 1) {
            routerList.add(1);
        } else {
            routerList.add(0);
        }
        if (hasWiredHeadset) {
            routerList.add(2);

        }
        if (hasBluetoothDevice) {
            routerList.add(3);

        }
        int output = audioDirector.init(routerList);
        // The resolved value is stored, never a negative one.
        audioDirector.setDefaultAudioMode(audioRouterType);
        mRouterChangeHelper.audioRouteChangeWithMode(output);

    }


    /**
     * Creates the thread whose handler marks the in-meeting state for delayed notifications; only
     * setInMeeting(true) calls it.
     */
    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("background");
        mBackgroundThread.start();
        mBackHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * 启动蓝牙通道，不重置重试标志
     */
    private void startBluetooth() {
        TangLogUtil.i(TAG + ", startBluetooth()", true);
        // No new request is made while the SCO receiver last saw a connect in progress; the retry
        // flags are left as they are.
        if (currentScoState != AudioManager.SCO_AUDIO_STATE_CONNECTING) {
            mRouterChangeHelper.enableBluetooth(true);
        } else {
            TangLogUtil.i(TAG + ", bluetooth sco is connecting", true);
        }

    }

    /**
     * 启动蓝牙通道，重置重试标志
     */
    private void startBluetoothAndReset() {
        TangLogUtil.i(TAG + ", startBluetoothAndReset()", true);
        // Retries are armed before the request, so a failed connect reported by the SCO receiver
        // can start it again.
        needRetryStartBluetoothSco = true;
        retryCount = 0;
        if (currentScoState != AudioManager.SCO_AUDIO_STATE_CONNECTING) {
            mRouterChangeHelper.enableBluetooth(true);
        } else {
            TangLogUtil.i(TAG + ", bluetooth sco is connecting", true);
        }

    }


    private void stopBackgroundThread() {

        // Quitting drops any pending delayed notifications, and join blocks the caller until the
        // thread ends; afterwards both fields are null.
        if (mBackgroundThread != null) {
            mBackgroundThread.quit();
            try {
                mBackgroundThread.join();
            } catch (InterruptedException e) {
                TangLogUtil.i("AudioRouterManager mHandlerThread quit, exception: " + e.getMessage(), true);
            }
            TangLogUtil.i("AudioRouterManager mHandlerThread quit, alive: " + mBackgroundThread.isAlive(), true);

            mBackgroundThread = null;
        }

        if (mBackHandler != null) {

            mBackHandler = null;
        }

    }


    private void stopBluetooth() {
        TangLogUtil.i(TAG + ", stopBluetooth()", true);
        // Ends SCO through the helper and disarms retries, so a later failed-connect update is not
        // retried.
        mRouterChangeHelper.enableBluetooth(false);
        needRetryStartBluetoothSco = false;
    }


    private void unregisterOutputDevicesChangeObserver() {
        TangLogUtil.i("AudioRouterManager unregisterOutputDevicesChangeObserver", true);

        // Both receivers must already be registered, through init or an earlier register call, or
        // unregisterReceiver throws IllegalArgumentException.
        mContext.getApplicationContext().unregisterReceiver(headsetAndBluetoothReceiver);
        mContext.getApplicationContext().unregisterReceiver(scoStateReceiver);
        // Back to the unknown state, so a stale connecting value cannot block the next start.
        currentScoState = -1;
    }


    /**
     * 添加会议中的音频状态改变监听器
     *
     * @param listener listener
     */
    public void addRouterChangeListener(AudioRouterChangeReceiver listener) {
        // Null is ignored; a listener added twice is stored twice and notified twice.
        if (listener == null) {
            return;
        }
        synchronized (mRouterChangeLock) {

            // The add runs as part of building the log message, so it happens whether or not the
            // line is written.
            TangLogUtil.i("AudioRouterManager addRouterChangeListener :" + routerChangeListeners.add(listener) + " now number is : " + routerChangeListeners.size());
        }
    }

    /**
     * 校准音频路由到当前的设置
     *
     * @return 音频模式
     */
    public int calibrationAudioRoute() {
        // Reapplies the director's current mode without changing it and returns that mode; -1 is
        // returned and passed to the helper when the director has none.
        int output = audioDirector.getAudioRouter(false);
        TangLogUtil.i(TAG + ", calibration-> output=" + getModeName(output), true);
        mRouterChangeHelper.audioRouteChangeWithMode(output);
        return output;
    }


    /**
     * @param enable true:切换至扬声器
     *               false：切换至听筒
     */
    public void enableLoudSpeaker(boolean enable) {
        // Switches the route first, then stores the new default: 0 for speaker, 1 for earpiece.
        // The default is stored even when the switch is skipped outside a meeting.
        changeAudioRouter(enable);
        audioDirector.setDefaultAudioMode(!enable ? 1 : 0);
    }


    /**
     * 是否使用扬声器播放声音
     *
     * @return 是/否
     */
    public Boolean isSpeakerphoneOn() {
        // Reports the director's mode, not AudioManager's speaker flag.
        return audioDirector.getAudioRouter(false) == 0;
    }

    /**
     * 有线耳机是否连接
     *
     * @return 是/否
     */
    public boolean isWireHeadSetConnected() {
        // Returns the flag as last set by the plug receiver.
        return mRouterChangeHelper.isWireHeadSetConnected();
    }

    /**
     * 蓝牙耳机是否连接
     *
     * @return 是/否
     */
    public boolean isBluetoothHeadSetConnected() {
        // Returns the flag as last set by the receivers, the proxy check or the polling.
        return mRouterChangeHelper.isBluetoothHeadSetConnected();
    }

    /**
     * 通话结束后恢复音频路由
     */
    public void recoveryAfterCall() {
        // In a meeting the stored route is restored after a delay on a one-shot Timer: Bluetooth
        // after 1 s by restarting SCO, and other modes after 2 s only if the director still
        // reports the same mode. Outside a meeting a plain thread waits 2 s and reapplies any mode
        // except -1 and 3.
        if (isInMeeting) {
            int output = audioDirector.getAudioRouter(true);

            TangLogUtil.i("AudioRouterManager  recoveryAfterCall-> old output=" + getModeName(output), true);

            if (output == 3) {

                // Each call makes its own Timer, and the task cancels it, so the timer's thread
                // ends after the single run.
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();

                        // Listeners are told 3 on the timer thread right after the SCO request,
                        // before the SCO receiver confirms the link.
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        startBluetoothAndReset();

                        TangLogUtil.i("AudioRouterManager  CallState-> CALL_STATE_IDL output=" + getModeName(output), true);
                        synchronized (mRouterChangeLock) {
                            for (AudioRouterChangeReceiver f : AudioRouterManager.this.routerChangeListeners) {
                                f.onAudioRouterChanged(AudioRouterType.enumOf(output));
                            }
                        }
                    }
                };
                timer.schedule(timerTask, 1000);
                return;
            }
            if (output != -1) {

                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        int newOutput = audioDirector.getAudioRouter(false);
                        TangLogUtil.i("AudioRouterManager  recoveryAfterCall-> new output=" + getModeName(newOutput) + " , output=" + getModeName(output), true);

                        // A change during the wait, such as a plugged-in headset, makes newOutput
                        // differ and the restore is skipped.
                        if (newOutput == output) {
                            mRouterChangeHelper.audioRouteChangeWithMode(output);
                            TangLogUtil.i("AudioRouterManager  CallState-> CALL_STATE_IDL output=" + getModeName(output), true);
                            synchronized (mRouterChangeLock) {
                                for (AudioRouterChangeReceiver f : AudioRouterManager.this.routerChangeListeners) {
                                    f.onAudioRouterChanged(AudioRouterType.enumOf(output));
                                }
                            }
                        }
                    }
                };
                timer.schedule(timerTask, 2000);

            }
            return;
        }
        setInMeeting(false);

        // The 2 s wait runs on a new thread so the caller is not blocked; an interrupt only cuts
        // the wait short.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    TangLogUtil.i("AudioRouterManager  The thread occurs interrupted exception.", true);
                }
                int output = audioDirector.getAudioRouter(true);
                TangLogUtil.i("AudioRouterManager  CALL_STATE_IDLE-> getAudioRouter() output=" + getModeName(output), true);

                // Outside a meeting a Bluetooth route is left alone, as is an unknown mode.
                if (output == -1 || output == 3) {
                    return;
                }
                mRouterChangeHelper.audioRouteChangeWithMode(output);
            }
        });
        thread.start();
    }


    /**
     * 移除会议里面的音频状态改变监听器
     */
    public void removeRouterChangeListener(AudioRouterChangeReceiver listener) {
        if (listener == null) {
            return;
        }
        synchronized (mRouterChangeLock) {
            // Removes one occurrence of the listener; whether it was found is logged.
            TangLogUtil.i("AudioRouterManager removeRouterChangeListener :" + routerChangeListeners.remove(listener) + " now number is : " + routerChangeListeners.size());
        }
    }

    /**
     * 重置音频设备
     */
    public void reset() {
        // Rebuilds the helper and director, so connection flags and director state start afresh.
        // It then reapplies the default route with the same API-level choices as innerInit and
        // re-registers both receivers. init must have run first, because the context and the
        // registered receivers are needed.
        TangLogUtil.i(TAG + ", reset()", true);
        mRouterChangeHelper = new AudioRouterHelper(audioManager, mContext);
        audioDirector = new AudioRouterDirector();
        // On API 34 and later initRouter requests the proxy only when no listener exists yet, so
        // with one in place only the immediate default below runs here; if the fresh flag differs
        // from the proxy's state, the next poll treats that as a change.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            initRouter(mDefaultMode);
            if (!mRouterChangeHelper.isBluetoothHeadSetConnected()) {
                // 如果没有蓝牙设备立刻直接设定默认状态
                setRouter(mDefaultMode);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 to 33 the proxy is requested only when the fresh helper reports a headset
            // and no listener exists yet; otherwise the default is applied directly.
            if (mRouterChangeHelper.isBluetoothHeadSetConnected()) {
                // android9.0以上可以检测蓝牙耳机
                if (bluetoothProfileServiceListener == null) {
                    initRouter(mDefaultMode);
                } else {
                    setRouter(mDefaultMode);
                }
            } else {
                setRouter(mDefaultMode);
            }
        } else {
            setRouter(mDefaultMode);
        }
        // 取消监听
        unregisterOutputDevicesChangeObserver();
        // 重新注册监听
        registerOutputDevicesChangeObserver();
    }


    /**
     * 重置音频路由，获取当前输出设备并改变当前路由
     *
     * @return 当前音频路由模式
     */
    public int resetAudioRoute() {

        // Like calibrationAudioRoute, but reads the director with true.
        int output = audioDirector.getAudioRouter(true);
        TangLogUtil.i("AudioRouterManager  resetAudioRoute->output=" + getModeName(output), true);
        mRouterChangeHelper.audioRouteChangeWithMode(output);
        return output;

    }

    /**
     * 用于选择路由
     *
     * @param router 目标路由
     */
    public void selectAudioRoute(int router) {
        // Compares against AudioManager's live state through getCurrentRouter, not against the
        // director, and does nothing when they already match.
        AudioRouterType currentRouter = getCurrentRouter();
        TangLogUtil.i(TAG + " selectAudioRoute(), router:" + router + ", curRouter: " + currentRouter.getValue(), true);

        if (router == currentRouter.getValue()) {
            return;
        }
        // Each mode drives AudioManager directly and bypasses the director's choice; only the
        // stored default changes: 0 for speaker, 1 for earpiece, and 0 for Bluetooth and wired as
        // well.
        if (router == 0) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            audioDirector.setDefaultAudioMode(0);
        } else if (router == 1) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            audioDirector.setDefaultAudioMode(1);
        } else if (router == 3) {
            // Bluetooth and wired requests are ignored when the matching flag is not set, as are
            // values outside 0 to 3.
            if (!this.isBluetoothHeadSetConnected()) {
                return;
            }
            //启动蓝牙通道，切换为蓝牙链路
            audioManager.startBluetoothSco();
            // SCO is requested before routing is switched to it; the link completes
            // asynchronously, and the SCO receiver reports it.
            audioManager.setBluetoothScoOn(true);
            audioManager.setSpeakerphoneOn(false);
            audioDirector.setDefaultAudioMode(0);
        } else if (router == 2) {
            if (!this.isWireHeadSetConnected()) {
                return;
            }
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            audioDirector.setDefaultAudioMode(0);
        } else {
            return;
        }
        TangLogUtil.i("AudioRouterManager selectAudioRoute(), succeed", true);

        // 后台线程只在会议中存在
        if (mBackHandler == null) {
            return;
        }
        // Listeners are told 800 ms later on the background thread, and only in a meeting; outside
        // one the route still changes but nobody is notified.
        mBackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (mRouterChangeLock) {
                    for (AudioRouterChangeReceiver f : AudioRouterManager.this.routerChangeListeners) {
                        f.onAudioRouterChanged(AudioRouterType.enumOf(router));
                    }
                }
            }
        }, 800);

    }

    /**
     * 设置是否在会议中
     */
    public void setInMeeting(boolean inMeeting) {
        // Entering a meeting sets speaker as the default, starts the background thread, and sets
        // communication mode with transient focus. Leaving stops the thread, sets normal mode and
        // drops focus. Then Bluetooth, wired or default handling follows, and listeners are told
        // on entry.
        TangLogUtil.i("AudioRouterManager  setInMeeting->: old=" + isInMeeting + ", new=" + inMeeting, true);

        // Repeated calls with the same value do nothing, so the thread is never started twice.
        if (isInMeeting == inMeeting) {
            TangLogUtil.i("AudioRouterManager  setInMeeting-> current  status is same as input, so return!", true);
            return;
        }

        isInMeeting = inMeeting;
        if (isInMeeting) {
            // 会议中，需要设置为扬声器模式
            audioDirector.setDefaultAudioMode(0);
            startBackgroundThread();

        } else {
            stopBackgroundThread();
        }

        //  设置对应的音频模式
        try {
            // Mode and focus failures are logged and the remaining steps still run.
            this.setAudioMode(inMeeting);
            // 设置对应的音频焦点
            this.setAudioFocus(inMeeting);
        } catch (Exception e) {
            TangLogUtil.i("AudioRouterManager setAudioMode fail" + e.getMessage(), true);

        }

        // 需要根据设备来判断
        if (this.isBluetoothHeadSetConnected() && audioDirector.getAudioRouter(true) == 3) {
            // Bluetooth applies only when it is flagged and the director's route is 3; entering
            // starts SCO with fresh retries, and leaving switches to A2DP. A wired route forces
            // headset mode only on entry.
            if (inMeeting) {
                startBluetoothAndReset();
            } else {
                mRouterChangeHelper.setBluetoothA2dpOn();
            }

        } else if (this.isWireHeadSetConnected() && audioDirector.getAudioRouter(true) == 2 && inMeeting) {
            mRouterChangeHelper.changeToHeadsetMode();
        }
        // 通知状态
        if (inMeeting) {
            // The reported mode comes from getCurrentRouteState, which may switch back to headset
            // mode when a wired headset is flagged while the speaker is on.
            int output = this.getCurrentRouteState();
            synchronized (mRouterChangeLock) {
                for (AudioRouterChangeReceiver f : AudioRouterManager.this.routerChangeListeners) {
                    f.onAudioRouterChanged(AudioRouterType.enumOf(output));
                }
            }
        } else {
            // On exit an earpiece state (1), such as no headset with the speaker off, turns the
            // speaker on; the default from init then replaces the meeting's speaker default.
            int output = this.getCurrentRouteState();
            if (output == 1) {
                audioManager.setSpeakerphoneOn(true);
            }
            // 恢复默认路由模式
            audioDirector.setDefaultAudioMode(mDefaultMode);
            TangLogUtil.i(TAG + ", reset audio router when exit meeting");
        }

    }


    /**
     * 改变音频mode
     *
     * @param isVoip 是否为通话模式
     */
    public void setVoipMode(boolean isVoip) {
        //  设置对应的音频模式
        if (isVoip) {
            // Only the mode changes; routing, focus and meeting state are left as they are.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * 启动蓝牙链接
     */
    public void startBluetoothSco() {
        // Does nothing unless a headset is flagged and the director's route, read with true, is 3.
        if (!this.isBluetoothHeadSetConnected()) {
            return;
        }
        if (audioDirector.getAudioRouter(true) != 3) {
            return;
        }
        TangLogUtil.i("AudioRouterManager  startBluetoothSco()", true);
        // Takes transient voice focus before turning SCO on and starting it; the retry flags are
        // not armed here.
        this.setAudioFocus(true);
        audioManager.setBluetoothScoOn(true);
        audioManager.startBluetoothSco();

    }

    /**
     * 停止蓝牙链接
     */
    public void stopBluetoothSco() {
        if (!this.isBluetoothHeadSetConnected()) {
            return;
        }
        if (audioDirector.getAudioRouter(true) != 3) {
            return;
        }

        TangLogUtil.i("AudioRouterManager  stopBluetoothSco()", true);

        // Same guards as startBluetoothSco; focus is kept and the retry flag is not cleared.
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();

    }


    /**
     * 启用手机状态监听
     */
    public PhoneStateHelper enablePhoneStateHelper(IPhoneStateListener listener) {
        // Replaces any earlier helper; the SCO receiver forwards each update to whichever helper
        // is set at that moment.
        phoneStateHelper = new PhoneStateHelper(listener);
        return phoneStateHelper;
    }

    /**
     * 启用手机状态监听，默认实现类
     */
    public PhoneStateHelper enablePhoneStateHelper() {
        // Uses the helper's no-listener constructor; init calls this when phone-call handling is
        // enabled and no helper exists yet.
        phoneStateHelper = new PhoneStateHelper();
        return phoneStateHelper;
    }

    /**
     * Null until an enable method or init creates a helper.
     */
    public PhoneStateHelper getPhoneStateHelper() {
        return phoneStateHelper;
    }


    /**
     * 获取当前状态
     *
     * @return AudioRouterType
     */
    public AudioRouterType getCurrentRouter() {
        // Checks SCO first, then speaker, then wired, then earpiece only while in communication or
        // call mode, else -1. For example, normal mode with no headset and the speaker off gives
        // -1.
        int currentMode;
        if ((audioManager.isBluetoothScoOn())) {
            currentMode = 3;
        } else if (audioManager.isSpeakerphoneOn()) {
            currentMode = 0;
        } else if (audioManager.isWiredHeadsetOn()) {
            currentMode = 2;
        } else {
            int audioMode = audioManager.getMode();
            if (audioMode == AudioManager.MODE_IN_COMMUNICATION || audioMode == AudioManager.MODE_IN_CALL) {
                currentMode = 1;
            } else {
                currentMode = -1;
            }
        }
        TangLogUtil.i("AudioRouterManager, getCurrentRouter is: " + currentMode, true);

        return AudioRouterType.enumOf(currentMode);
    }


    /**
     * 初始化，默认开启手机状态监听
     *
     * @param mContext    Context
     * @param defaultMode 默认的channelMode
     */
    public void init(Context mContext, int defaultMode) {
        // Shortcut that turns on the built-in phone state helper.
        init(mContext, defaultMode, true);
    }

    /**
     * 初始化
     *
     * @param mContext           Context
     * @param defaultMode        默认的channelMode
     * @param enablePhoneCallMng 是否开启手机状态管理（false： 则需要业务监听手机状态，并进行手机状态处理）
     */
    public void init(Context mContext, int defaultMode, boolean enablePhoneCallMng) {
        TangLogUtil.i("AudioRouterManager  init->defaultMode=" + getModeName(defaultMode), true);

        // Only the first successful call takes effect; later calls keep the first context and
        // default mode.
        if (hasInit) {
            TangLogUtil.i("AudioRouterManager  init->hasInit=true, defaultMode=" + getModeName(defaultMode), true);

            return;

        }

        // 未设置手机状态监听时，默认初始化一个
        if (enablePhoneCallMng && phoneStateHelper == null) {
            // A helper the caller set earlier is kept.
            this.enablePhoneStateHelper();

        }

        innerInit(mContext, defaultMode);

        // Set only after innerInit returns, so an exception there leaves the manager uninitialised
        // and init can run again.
        hasInit = true;


    }

    /**
     * Backs enableLoudSpeaker and does nothing outside a meeting, since it needs the background
     * handler. It reapplies the director's mode, then decides. For speaker it re-announces 0 or
     * toggles from any other valid mode; for earpiece it toggles only when the speaker is active.
     * For example, asking for speaker while on earpiece (1) toggles through changeAudioRouter().
     */
    private void changeAudioRouter(boolean isSpeaker) {
        TangLogUtil.i("AudioRouterManager changeAudioRouter(), isSpeaker:" + isSpeaker, true);

        if (mBackHandler == null) {
            TangLogUtil.i("AudioRouterManager changeAudioRouter-> mHandler not init yet!", true);
            return;
        }

        // Realigns the hardware with the director before deciding.
        int output = calibrationAudioRoute();


        if (isSpeaker) {
            // 切的扬声器
            if (output == 0) {
                // 防止前面切换失败，output对齐回正常的
                mRouterChangeHelper.audioRouteChangeWithMode(output);


                // Already on speaker: listeners still get a fresh notification after 800 ms.
                mBackHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mRouterChangeLock) {
                            for (AudioRouterChangeReceiver f : AudioRouterManager.this.routerChangeListeners) {
                                f.onAudioRouterChanged(AudioRouterType.enumOf(output));
                            }
                        }
                    }
                }, 800);


                return;
            }
            // Another valid mode while the speaker is wanted: toggle through the director.
            if (output != -1) {
                changeAudioRouter();
                return;
            }
        } else {
            // 切出去扬声器外
            if (output == 0 || output == -1) {

                // Speaker active and earpiece wanted: toggle away from it.
                if (output == 0) {
                    changeAudioRouter();
                    return;
                }

            } else {
                // Already off the speaker, so nothing changes and nobody is notified.
                TangLogUtil.i("AudioRouterManager changeAudioRouter-> 当前非外放状态,无需切换!!", true);
                return;

            }
        }
        // Reached only when output is -1, for either request.
        TangLogUtil.i("AudioRouterManager changeAudioRouter-> output=" + getModeName(output) + ", 逻辑异常", true);
    }
}
