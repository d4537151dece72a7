/*
 * Shows a panel for linking to a TV by scanning a QR code. Arguments carry a JSON map whose camera
 * flag is read in onCreate. The scan button checks camera permission through the host callback. It
 * then refuses when that flag is set or when any camera fails to open, and otherwise asks the host
 * to scan. The host reports back through onScanSuccess, which passes the text to linkTV for the
 * shared TV WebSocket, opening the socket first if needed, and then closes the panel.
 */
package cn.norvavio.yun.meetingsdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.GsonUtils;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketProxy;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeeting;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class TVForScreenFragment extends BaseAnimFragment implements IWebMeeting, TVEventCallback {
    private static final String TAG = "TVForScreenFragment";

    private View rootView;
    // title
    private View titleView;
    // 用于扫码链接
    private Button btScanCode;

    /**
     * Read from the arguments' camera entry; when true, scanCode shows the close-camera tip and
     * closes instead of scanning. It is false when the entry is absent or cannot be parsed.
     */
    private boolean isCameraOpened=false;

    /**
     * fragment的tag，使用类名
     *
     * @return tag
     */
    private String getFragmentTag() {
        // All instances share this class-name tag, so show can find any copy already added, and
        // close targets it by the same tag.
        return this.getClass().getName();
    }

    private void initAnimView() {
        setAnimPanel(rootView);
        setRootView(rootView);
    }

    public TVForScreenFragment() {
    }

    /**
     * The string is stored under url, but initBundle parses it as JSON mapping names to booleans,
     * e.g. {"camera":true}.
     */
    public static TVForScreenFragment newInstance(String params) {
        Bundle bundle = new Bundle();
        bundle.putString("url", params);
        TVForScreenFragment fragment = new TVForScreenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle(getArguments());
    }

    public void initBundle(Bundle bundle) {
        LogUtil.i(TAG, "onCreate :" + System.currentTimeMillis());
        if (bundle != null) {
            String json = bundle.getString("url");
            if (json != null) {
                try {
                    // {"camera":true} sets the flag and a missing key leaves it false. Malformed
                    // JSON, or null, which yields a null map, throws and is caught, leaving the
                    // flag false.
                    HashMap<String, Boolean> params = GsonUtils.NormalGson().fromJson(json, new TypeToken<HashMap<String, Boolean>>() {
                    }.getType());
                    isCameraOpened = params.get("camera") == null ? false : params.get("camera");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @SuppressLint("MissingPermission")
    public boolean isCameraCanUse() {
        // Stays true when there are no cameras, since the loop then never runs.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            int camerasCount= Camera.getNumberOfCameras();
            //依次尝试打开每个摄像头，任一失败则视为不可用
            for (int i=0 ;i<camerasCount;i++){
                // Each camera is opened, held about 100 ms on the calling thread, given an
                // orientation and released before the next is tried, so the check blocks roughly
                // 100 ms per camera. The first exception ends the check with false.
                mCamera = Camera.open(i);
                Thread.sleep(100);
                mCamera.setDisplayOrientation(90);
                mCamera.release();
                mCamera=null;
            }
        } catch (Exception e) {
            canUse = false;
        }finally {
            // Non-null only when an exception came after a successful open, so that camera is
            // still released.
            if(mCamera!=null){
                mCamera.release();
            }
        }
        return canUse;

    }

    public void scanCode() {
        try {
            // Stops when the host reports that camera permission is missing, using request code
            // 302. With no callback the check is skipped, and no scan is started either.
            if (mCallback != null && !mCallback.checkSelfPermission(Manifest.permission.CAMERA, 302, true)) {
                return;
            }
             // Because this branch comes first, cameras are never probed while the flag is set.
             if(isCameraOpened){//需要先关闭摄像头
                 showCameraTips();
                 close();
             }else if(isCameraCanUse()){
                 if (mCallback != null) {
                     mCallback.scanCode();
                 }
             }else{
                 showCameraTips();
                 close();
             }
        } catch (Exception ex) {
            // Any exception from the permission check, the probe or the host call ends in this
            // toast, and the panel stays open.
            ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_bd845b));
        }
    }

    @Override
    public void begin2Show() {
        setAnimaDirection(0);
        super.begin2Show();
    }

    @Override
    public void setCallback(IWebMeetingCallback callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public View getRoot() {
        return null;
    }

    @Override
    public void loadUrl(@NonNull String url) {

    }

    @Override
    public IWebMeeting setUA(@NonNull String ua) {
        return null;
    }

    @Override
    public IWebMeeting setWpsSid(@NonNull String wpsSid) {
        return null;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onTVDeviceInfo(TVDeviceInfoBean.DataBean dataBean) {

    }

    @Override
    public void onScanSuccess(@NonNull String result) {
        Log.i(TAG,"扫码后的结果是："+result);
        // When the result passes these checks, linkTV runs and the panel closes at once, without
        // waiting for the socket. Otherwise only the parse-failure toast shows.
        if (!CommonUtil.isStrNull(result) && result.startsWith("")) {
            linkTV(result);
            close();
        } else {
            ToastUtil.showCenterToast(R.string.meetingsdk_qrcode_parse_fail);
        }
    }

    @Override
    public void onBackClick() {

    }

    @Override
    public IWebMeeting setDebug(boolean debug) {
        return null;
    }

    private void linkTV(String result) {
        try {
            // Drops the first two characters, e.g. ABxyz becomes xyz. A result shorter than two
            // characters throws here and is caught below, so nothing is sent. Exactly two
            // characters gives an empty code, which is never sent.
            final String QRCode = result.substring(2);
            if (!TVWebSocketManager.getInstance().isConnect()) {
                // One-shot listener on the shared manager. It sends the code once the socket opens
                // and removes itself on open, close or failure, so it does not fire for later
                // connections.
                final TVWebSocketProxy.TVWebSocketCallback callback = new TVWebSocketProxy.TVWebSocketCallback() {
                    @Override
                    public void onSocketOpen() {
                        if (!TextUtils.isEmpty(QRCode)) {
                            TVWebSocketManager.getInstance().eventTVScanQRCode(QRCode);
                        }
                        TVWebSocketManager.getInstance().removeCallbackTVWSS(this);
                    }

                    @Override
                    public void onSocketMessage(String msg) {
                    }

                    @Override
                    public void onSocketClosed(int code, String reason) {
                        TVWebSocketManager.getInstance().removeCallbackTVWSS(this);
                    }

                    @Override
                    public void onSocketFailure(String errMsg) {
                        TVWebSocketManager.getInstance().removeCallbackTVWSS(this);
                        ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_0bffc6));
                    }
                };
                // Registering before createWebSocket puts the listener in place for whatever open
                // or failure event that call produces.
                TVWebSocketManager.getInstance().addCallbackTVWSS(callback);
                TVWebSocketManager.getInstance().createWebSocket();
            } else {
                if (!TextUtils.isEmpty(QRCode)) {
                    TVWebSocketManager.getInstance().eventTVScanQRCode(QRCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTVAudioRouteEvent(int route) {

    }

    @Override
    public void onTVCameraConfigEvent(int status) {

    }

    @Override
    public void onTVSpeakerConfigEvent(int mute) {

    }

    @Override
    public void onTVMicroConfigEvent(int status) {

    }

    @Override
    public void onTVOffline() {

    }

    @Override
    public void onTVDisconnectSucceed(int sourceType) {

    }

    @Override
    public void onTVLinkSuccess() {

    }

    private void close() {
        closeSelf(getFragmentTag());
    }

    private void showCameraTips() {
        DialogUtil.showTipDialog(getActivity(), AppUtil.getString(R.string.meetingsdk_tv_close_camera_first), null);
    }

    @Override
    public void onCreate() {

    }

    public void show(FragmentManager fm) {
        String tag = getFragmentTag();
        int id = MeetingSDKApp.getInstance().getFragmentCallback().getContainerId();
        // If a copy is present, the back stack is popped through its entry, removing it, and
        // nothing is added, so a second call acts as a toggle.
        if (fm.findFragmentByTag(tag) != null) {
            fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // Entry and fragment share the tag, which lets the inclusive pop above find this entry.
        transaction.addToBackStack(tag);
        transaction.add(id, this, tag);
        // Unlike commit, this does not throw if the host's state has already been saved, but the
        // add may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meetingsdk_fragment_tv_for_screen, container, false);
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        rootView = view.findViewById(R.id.v_share_selected_panel);
        if (MeetingSDKApp.getInstance().isPad()) {
            setMaxHeight(rootView);
        }
        titleView = view.findViewById(R.id.ll_title);
        btScanCode = view.findViewById(R.id.bt_scan_code);
        btScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanCode();
            }
        });
        initAnimView();
        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (MeetingSDKApp.getInstance().isPad()) {
            setMaxHeight(rootView);
        }
    }
}
