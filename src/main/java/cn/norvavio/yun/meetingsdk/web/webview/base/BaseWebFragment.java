package cn.norvavio.yun.meetingsdk.web.webview.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;

/**
 * Base of the SDK's full-screen web pages: reads the arguments in {@link #initBundle}, inflates
 * {@link #initLayoutId()} and binds it in {@link #initView}, then loads in {@link #initData} once
 * the activity exists.
 */
public abstract class BaseWebFragment extends BaseFragment {

    public void initBundle(Bundle arguments) {
    }

    public abstract int initLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }
}
