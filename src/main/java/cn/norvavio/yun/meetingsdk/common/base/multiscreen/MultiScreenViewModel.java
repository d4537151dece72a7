package cn.norvavio.yun.meetingsdk.common.base.multiscreen;

import android.app.Application;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingsdk.ui.base.ViewModelBase;

/** The view model of a MultiScreenBaseFragment, shared by its phone and pad holders. */
public abstract class MultiScreenViewModel<M> extends ViewModelBase<M> {
    public MultiScreenViewModel(@NonNull Application application) {
        super(application);
    }
}
