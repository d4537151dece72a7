/*
 * Holds the avatar state for a personal-info screen in two LiveData objects: a private one with
 * the avatar URL returned by the server, and a public one with the upload status. Views register
 * through addUserIconChangeListener, then either fetch the current URL with getRemoteUserIconUrl
 * or upload a local image with uploadUserIcon. Both network callbacks post the returned pic URL
 * into the same LiveData. An upload posts UPLOADING first, then FAILED or SUCCESS when its
 * callback fires. Every update uses postValue, so it can be issued from any thread and observers
 * receive it on the main thread.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.meeting.UserIconPicBean;
import cn.norvavio.yun.meetingsdk.ui.personal.net.UserInfoApiManager;

public class UploadPictureViewModel extends ViewModel  {

    private static final String TAG = "UploadPictureViewModel";

    /**
     * 上传头像状态，上传中、成功、失败
     */
    public enum UploadingState{
        UPLOADING(0),
        SUCCESS(1),
        FAILED(2);
        private int id;
        public UploadingState next(){
            // Cycles through the states by id modulo 3: UPLOADING(0) to SUCCESS(1) to FAILED(2),
            // then back to UPLOADING because (2+1)%3 is 0. This depends on each id matching the
            // constant's position in values().
            int cid = (id+1)%3;
            return UploadingState.values()[cid];
        }
        UploadingState(int id){
            this.id = id;
        }
    }

    /**
     * 服务器返回的用户头像地址
     */
    private MutableLiveData<String> userIconUrlData = new MutableLiveData<>();

    /**
     * 上传头像的状态
     */
    public MutableLiveData<UploadingState> state = new MutableLiveData<>();

    /**
     * 提供给View层获取服务器返回用户头像地址变化的接口
     */
    public void addUserIconChangeListener(@NonNull LifecycleOwner owner, @NonNull Observer<String> observer){
        if (userIconUrlData!=null){
            // The observer is bound to the owner's lifecycle, so LiveData removes it when the
            // owner is destroyed.
            userIconUrlData.observe(owner,observer);
        }
    }

    /**
     * 从服务器拉取用户头像地址
     */
    public void getRemoteUserIconUrl() {
        // Asks for the avatar of the locally logged-in user. A failure is only logged, and the
        // current URL stays as it is.
        UserInfoApiManager.getInstance().getUserIcon(
                MeetingSDKApp.getInstance().getLocalUserId(),
                new HttpCallback<UserIconPicBean>() {
                    @Override
                    public void onFailed(int code, int subCode, String msg) {
                        super.onFailed(code, subCode, msg);
                        LogUtil.e(TAG, msg);
                    }

                    @Override
                    public void onSucceed(int code, UserIconPicBean response) {
                        super.onSucceed(code, response);
                        // A null response or null pic keeps the previous URL instead of posting
                        // null.
                        if (userIconUrlData!=null&&response!=null&&response.pic!=null){
                            userIconUrlData.postValue(response.pic);
                        }
                    }
                }
        );
    }

    /**
     * 通知View层用户头像地址变化
     */
    public void notifyUserIconUrlChanged(String pictureUrl) {
        // Forwards the URL only after some URL has already been set. Before the first fetch or
        // upload succeeds, getValue() is null and the call is ignored.
        if (userIconUrlData!=null&&userIconUrlData.getValue()!=null){
            userIconUrlData.postValue(pictureUrl);
        }
    }

    /**
     * 上传用户头像到服务器
     * @param pictureLocalPath 上传头像的本地Path
     */
    public void uploadUserIcon(String pictureLocalPath){
        if (state!=null){
            // Posted before the request starts so observers can show progress while the upload
            // runs.
            state.postValue(UploadingState.UPLOADING);
        }
        UserInfoApiManager.getInstance().uploadUserIcon(pictureLocalPath,
                new HttpCallback<UserIconPicBean>(){
                    @Override
                    public void onFailed(int code, int subCode, String msg) {
                        super.onFailed(code, subCode, msg);
                        if (state!=null){
                            state.postValue(UploadingState.FAILED);
                        }
                    }

                    @Override
                    public void onSucceed(int code, UserIconPicBean data) {
                        super.onSucceed(code, data);
                        // The new URL is posted before SUCCESS. SUCCESS is still posted when data
                        // or pic is null, and in that case the URL is left unchanged.
                        if (userIconUrlData!=null&&data!=null&&data.pic!=null){
                            userIconUrlData.postValue(data.pic);
                        }
                        if (state!=null){
                            state.postValue(UploadingState.SUCCESS);
                        }
                    }
                });
    }

}
