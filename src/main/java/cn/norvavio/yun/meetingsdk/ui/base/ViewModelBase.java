package cn.norvavio.yun.meetingsdk.ui.base;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

/**
 * A view model that owns one model (its data and requests). The model is made by initModel(),
 * which runs when the view model is created.
 */
public abstract class ViewModelBase<M> extends AndroidViewModel {
    protected M model;
    /** The host's fragment and web callbacks, set by the screen's view holder. */
    protected IFragmentCallback fragmentCallback;
    protected IWebMeetingCallback mCallBack;

    public ViewModelBase(@NonNull Application application) {
        super(application);
        initModel();
    }

    public abstract void initModel();

    public void setFragmentManager(IFragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public void setCallBack(IWebMeetingCallback callBack) {
        mCallBack = callBack;
    }

    protected Context getContext() {
        return getApplication();
    }
}
