/*
 * A dialog that lets the user choose accounts from a list and reports the chosen user ids to the
 * login core. The constructor builds the view tree through init, and onCreate attaches it, marks
 * the window secure, and on tablets sizes it to 400 × 433 dp. setData stores the session id and
 * the list, preselects eligible accounts, hands the list to the adapter, and disables the select
 * button when nothing could be preselected. Row taps toggle isSelected on the shared list entries,
 * then refresh the rows and the button. The select button joins the selected ids, calls
 * onAccountSelect, and dismisses.
 */
package cn.norvavio.yun.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.bean.ManyAccountList;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.utils.DisplayUtil;
import cn.norvavio.yun.sdk.utils.LogUtil;
import cn.norvavio.yun.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ManyAccountSelectDialog extends Dialog {
    private static final String TAG = "ManyAccountSelectFragment";

    private Activity mActivity;

    private ILoginCore mLoginCore;

    private View mRootView;
    private ImageView mBackIv;
    private Button mCancelBt;
    private RecyclerView mRecyclerView;
    private Button mSelectBt;
    private String mSsid;

    private ManyAccountAdapter mAdapter;
    private List<ManyAccountList.AccountInfo> mDataList;

    /**
     * When true, every eligible account is preselected; when false, only the first.
     */
    private boolean mIsSelectAll = true;
    /**
     * Ends up true when no account was preselected, which tells setData to disable the select
     * button.
     */
    private boolean mIsDisableSelect = false;


    public ManyAccountSelectDialog(Activity activity, ILoginCore loginCore) {
        super(activity, R.style.wpsyunsdk_dialog_login_webview);
        setCanceledOnTouchOutside(false);
        this.mActivity = activity;
        this.mLoginCore = loginCore;
        init();
    }

    private void ableSelectBt() {
        if (mSelectBt != null) {
            mSelectBt.setEnabled(true);
            mSelectBt.setAlpha(1f);
        }
    }

    private void disableSelectBt() {
        if (mSelectBt != null) {
            mSelectBt.setEnabled(false);
            mSelectBt.setAlpha(0.3f);
        }
    }

    /**
     * Returns null for a null or empty list, and otherwise a list that may itself be empty.
     */
    private List<ManyAccountList.AccountInfo> getSelectedAccounts() {
        if (mDataList != null && !mDataList.isEmpty()) {
            List<ManyAccountList.AccountInfo> selectedList = new ArrayList<>();
            for (ManyAccountList.AccountInfo info : mDataList) {
                if (info.isSelected) {
                    selectedList.add(info);
                }
            }
            return selectedList;
        }
        return null;

    }

    /**
     * An account is eligible when its status is 1 and it is not logged in. For example, [logged
     * in, status 1, status 1] with select-all off preselects only the second entry. Flags already
     * set on entries are never cleared here.
     */
    private void handlerData() {
        try {
            if (mDataList == null || mDataList.size() <= 0) {
                mIsDisableSelect = true;
                return;
            }
            // Starts out disabled, and becomes enabled as soon as one account is preselected.
            mIsDisableSelect = true;

            for (ManyAccountList.AccountInfo info : mDataList) {
                if (info.status == 1 && !info.is_login) {
                    info.isSelected = true;
                    mIsDisableSelect = false;
                    if (!mIsSelectAll) {
                        break;
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    private void init() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.wpsyunsdk_many_account_select, null);
        // Tablets close the dialog through a cancel button and phones through a back icon; both
        // dismiss without reporting a selection.
        if (isPad()) {
            mCancelBt = mRootView.findViewById(R.id.bt_cancel);
            if (mCancelBt != null) {
                mCancelBt.setOnClickListener(view -> dismiss());
            }
        } else {
            mBackIv = mRootView.findViewById(R.id.iv_back);
            if (mBackIv != null) {
                mBackIv.setOnClickListener(view -> dismiss());
            }
        }

        mSelectBt = mRootView.findViewById(R.id.bt_select);
        mSelectBt.setOnClickListener(view -> {
            List<ManyAccountList.AccountInfo> list = getSelectedAccounts();
            if (list != null && list.size() > 0) {
                // Ids are joined with commas, so ids 11 and 22 become "11,22". With nothing
                // selected, the dialog just dismisses.
                String ids = "";
                for (ManyAccountList.AccountInfo info : list) {
                    if (TextUtils.isEmpty(ids)) {
                        ids = ids + info.userid;
                    } else {
                        ids = ids + "," + info.userid;
                    }

                }
                mLoginCore.onAccountSelect(mSsid, ids);
            }
            dismiss();
        });
        mRecyclerView = mRootView.findViewById(R.id.rl_body);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        if (isPad()) {
            divider.setDrawable(getContext().getDrawable(R.drawable.wpsyunsdk_account_divider_white));

        } else {
            divider.setDrawable(getContext().getDrawable(R.drawable.wpsyunsdk_account_divider_gray));
        }
        mRecyclerView.addItemDecoration(divider);
        mAdapter = new ManyAccountAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag that ManyAccountAdapter.onBindViewHolder puts on
                // each row.
                if (v == null || v.getTag() == null || !(v.getTag() instanceof Integer)) {
                    return;
                }
                int position = (int) v.getTag();
                if (mDataList == null || mDataList.isEmpty() || position < 0 || position >= mDataList.size()) {
                    return;
                }
                ManyAccountList.AccountInfo info = mDataList.get(position);
                if (info == null) {
                    return;
                }
                // Unavailable accounts show a toast and logged-in accounts ignore taps, so neither
                // can be toggled.
                if (!info.isAvailableAccount()) {
                    ToastUtil.show(getContext()
                            .getString(R.string.wpsyunsdk_account_unavailable));
                    return;
                }
                if (info.is_login) {
                    return;
                }
                // Flips the flag on the entry shared with the adapter, so every row is redrawn to
                // show the change.
                info.isSelected = !info.isSelected;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                refreshSelectBtStatus();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Reads the wpsyunsdk_isPhone boolean resource, and falls back to phone layout when the
     * context or resources are missing.
     */
    private boolean isPad() {
        Context context = getContext();
        if (context != null && context.getResources() != null) {
            return !context.getResources().getBoolean(R.bool.wpsyunsdk_isPhone);
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);
        Window window = getWindow();
        if (null != window) {
            // FLAG_SECURE keeps the account list out of screenshots and off non-secure displays.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (isPad()) {
            getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (params != null) {
                params.width = DisplayUtil.dip2px(400);
                params.height = DisplayUtil.dip2px(433);
                getWindow().setAttributes(params);
            }
        }
    }

    /**
     * Enables the button only when at least one entry in the adapter's list is selected; an empty
     * or null list disables it.
     */
    private void refreshSelectBtStatus() {
        if (mAdapter == null) {
            return;
        }
        List<ManyAccountList.AccountInfo> list = mAdapter.getDataList();
        if (list == null || list.size() == 0) {
            disableSelectBt();
            return;
        }
        boolean isSelect = false;
        for (ManyAccountList.AccountInfo info : list) {
            if (info.isSelected) {
                isSelect = true;
            }
        }
        if (isSelect) {
            ableSelectBt();
        } else {
            disableSelectBt();
        }

    }

    /**
     * mAdapter already exists from the constructor, so the list reaches the rows at once. When
     * some account was preselected, the button keeps whatever enabled state it already had, since
     * only the disabled case is applied here.
     */
    public void setData(String ssid, List<ManyAccountList.AccountInfo> list, boolean isSelectAll) {
        LogUtil.d(TAG, "isSelectAll = " + isSelectAll);
        mIsSelectAll = (isSelectAll);
        mSsid = ssid;
        mDataList = list;
        handlerData();

        if (mAdapter != null) {
            mAdapter.setDataList(mDataList);
        }
        if (mIsDisableSelect) {
            if (mSelectBt != null) {
                mSelectBt.setEnabled(false);
                mSelectBt.setAlpha(0.3f);
            }
        }
    }
}
