package cn.norvavio.yun.meetingsdk.ui.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * A view model that owns one model (its data and requests). The model is made by initModel(),
 * which runs when the view model is created.
 */
public abstract class ViewModelBase<M> extends AndroidViewModel {
    protected M model;

    public ViewModelBase(@NonNull Application application) {
        super(application);
        initModel();
    }

    public abstract void initModel();
}
