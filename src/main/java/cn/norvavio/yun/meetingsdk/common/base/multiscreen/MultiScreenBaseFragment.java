/*
 * Base fragment that chooses a phone or tablet view holder for one inflated layout and forwards
 * lifecycle events and back presses to it. onCreate sets the screen type, and onCreateView
 * inflates the layout and builds the matching holder. onViewCreated then hands the holder a
 * ViewModel obtained from this fragment's ViewModelProvider. reloadView swaps the holder at
 * runtime after re-evaluating the screen type, reusing the same root view.
 */
package cn.norvavio.yun.meetingsdk.common.base.multiscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;

/**
 * 每个页面自己的desc:MultiScreen
 */

public abstract class MultiScreenBaseFragment<VH extends MultiScreenViewHolder, VM extends MultiScreenViewModel>
        extends BaseFragment implements BaseActivityWithFragments.BackPressListener {
    private static final String TAG = "MultiScreenBaseFragment";
    // 是否适配平板
    protected boolean isPad = false;
    protected VM viewModel;
    protected VH viewHolder;
    /** Which holder layout the fragment uses. */
    public enum ScreenType { PHONE, PAD }

    /**
     * Defaults to PHONE; setScreenType recomputes it in onCreate and again in reloadView.
     */
    protected ScreenType screenType = ScreenType.PHONE;
    protected View rootView;
    /**
     * Starts true and becomes false on the first reloadView.
     */
    public boolean isFirstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so screenType is already decided by the time the base
        // class runs its own creation steps.
        setScreenType();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated against the container without attaching, as the fragment
        // framework expects from onCreateView.
        rootView = inflater.inflate(getLayout(), container, false);
        createView();
        return rootView;
    }

    private void createView() {
        // Any type other than PAD, which means PHONE, gets the phone holder.
        switch (screenType) {
            case PAD:
                viewHolder = getPadViewHolder(rootView);
                break;
            default:
                viewHolder = getPhoneViewHolder(rootView);
                break;
        }
    }

    /**
     * 设置布局资源
     *
     * @return 布局资源id
     */
    public abstract @LayoutRes
    int getLayout();

    /**
     * 设置所使用的ViewModel
     *
     * @return VM
     */
    public abstract Class<VM> getViewModelClass();


    /**
     * 获取手机屏幕管理类
     *
     * @param rootView 根布局
     * @return VH
     */
    public abstract VH getPhoneViewHolder(View rootView);

    /**
     * 获取PAD屏幕管理类
     *
     * @param rootView 根布局
     * @return VH
     */
    public abstract VH getPadViewHolder(View rootView);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The holder is released after the fragment's own view teardown; a null holder is skipped.
        if (viewHolder != null) {
            viewHolder.onDestroy();
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        // With no holder, the back press is reported as not handled.
        return viewHolder != null && viewHolder.onFragmentBackPressed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If a subclass returns null, no ViewModel is created and the holder never receives
        // onViewCreated.
        if (getViewModelClass() != null) {
            // ViewModelProvider(this) scopes the ViewModel to this fragment, so the same instance
            // is returned across configuration changes.
            viewModel = new ViewModelProvider(this).get(getViewModelClass());
        }
        if (viewHolder != null && viewModel != null) {
            viewHolder.onViewCreated(viewModel);
        }
    }

    /**
     * Destroys the current holder, re-evaluates pad or phone and builds a new holder on the
     * existing rootView. The layout is not re-inflated, and no ViewModel is passed to the new
     * holder here.
     */
    public void reloadView() {
        isFirstLoad = false;
        if (viewHolder != null) {
            viewHolder.onDestroy();
        }
        viewHolder = null;
        setScreenType();
        createView();
    }


    public void setScreenType() {
        // 按照当前的页面状态设置
        // 子类可以重写此方法来改变形态
        if (isPadForCurrentPage()) {
            isPad = true;
            screenType = ScreenType.PAD;
        } else {
            isPad = false;
            screenType = ScreenType.PHONE;
        }
    }

}
