/*
 * Shows a dialog for choosing a signed-in account to switch to, logging one account out, logging
 * all out, or adding another account. When the dialog is created, loadAccounts either fetches the
 * list in the background (loginMode 0) or uses the current accountList directly. handleDataList
 * then splits off the current account, sorts the rest and binds both to the views, and
 * updateButtons sets the controls from curInvalid, otherInvalid and manageMode. A switch runs
 * SwitchAccountTask; a second-verification reply registers loginReceiver, whose callback retries
 * the switch with the returned sid. A successful switch replaces the cached session and restarts
 * into AccountSwitchActivity, and dismiss unregisters the receiver.
 */
package cn.norvavio.yun.ui;

import app.logging.Logger2;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.bean.LoginSession;
import cn.norvavio.yun.sdk.bean.ManyAccountList;
import cn.norvavio.yun.sdk.bean.ManyAccountList.AccountInfo;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.utils.DisplayUtil;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import cn.norvavio.yun.sdk.utils.ToastUtil;
import cn.norvavio.obderio.model.session.Session;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 		多账号切换、管理与退出登录的对话框
 */

public class ManyAccountSwitchDialog extends Dialog implements View.OnClickListener{

    /**
     * Hosting activity. onSwitchSuccess acts only when it is a MeetingActivity, and it is also the
     * parent passed to AccountLoginExpireDialog.
     */
    private Activity activity;
    private View rootView;
    private Button cancelButton;
    private Button switchButton;
    private Button logoutButton;
    private Button logoutAllButton;
    private Button switchSmallButton;
    private ImageView backImage;
    private RecyclerView accountRecycler;
    private ManyAccountSwitchAdapter adapter;

    /**
     * Holder for the separate current-account row above the recycler, built once in initViews and
     * bound again in refreshView.
     */
    private ManyAccountSwitchAdapter.ViewHolder curViewHolder;
    private TextView managerText;
    private LinearLayout bottomLayout;
    private RelativeLayout otherItemLayout;

    /**
     * Accounts shown in the recycler. In loginMode 0 the current account is removed from it. The
     * entry with isSelected set is the target of switch and single logout.
     */
    private List<AccountInfo> accountList;

    private LinearLayout curContainer;
    /**
     * The signed-in account, found by user id in handleDataList only when loginMode is 0,
     * otherwise null. Its userid is the second argument of every LogOutOneTask.
     */
    private AccountInfo curAccount;

    /**
     * True when a current account exists but isCanSwitch is false. updateButtons then shows
     * bottomLayout and hides the switch, logout and cancel buttons.
     */
    private boolean curInvalid =false;

    /**
     * Set when the other list is empty or its first entry after sorting cannot be switched. It
     * disables the switch and manage controls and makes toggleManageMode do nothing.
     */
    private boolean otherInvalid =false;

    /**
     * Flipped by toggleManageMode. updateButtons forces it back to 0 whenever otherInvalid is set.
     */
    private int manageMode = 0;     //0 正常模式， 1 编辑模式

    // 0 ManyAccountList登录方式，其它为loginMethod方式，它们之间存在差异
    private int loginMode = 0;

    /**
     * Drives the second-verification web flow and is handed to AccountLoginExpireDialog. It may be
     * null, and the verify branch checks for that.
     */
    private ILoginCore loginCore;

    /**
     * Uses loginMode 0, so the account list is fetched from the server.
     */
    public ManyAccountSwitchDialog(Activity activity, ILoginCore loginCore) {
        this(activity,loginCore,0);
    }

    /**
     * Views are built here, not in onCreate, so every field is set before show. Field initializers
     * such as itemClickListener and loginReceiver run right after super(), so they are already
     * non-null when initViews uses them.
     */
    public ManyAccountSwitchDialog(Activity activity, ILoginCore loginCore, int loginMode) {
        super(activity, R.style.wpsyunsdk_dialog_login_webview);
        setCanceledOnTouchOutside(false);
        this.activity=activity;
        this.loginCore = loginCore;
        this.loginMode = loginMode;
        initViews();
    }

    /**
     * Phone layouts wire bt_cancel and other layouts wire iv_back. Each is null-checked because
     * the inflated layout may have only one of them.
     */
    private void initViews(){
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.wpsyunsdk_many_account_switch, null);
        if (isPhone()) {
            cancelButton = rootView.findViewById(R.id.bt_cancel);
            if (cancelButton!=null){
                cancelButton.setOnClickListener(this);
            }
        }else {
            backImage = rootView.findViewById(R.id.iv_back);
            if (backImage!=null){
                backImage.setOnClickListener(this);
            }
        }
        switchButton = rootView.findViewById(R.id.bt_switch);
        switchButton.setOnClickListener(this);
        curContainer = rootView.findViewById(R.id.ll_cur);
        FrameLayout curLayout = rootView.findViewById(R.id.container_cur);
        // With attachToRoot true, inflate returns curLayout itself rather than the item view, so
        // the ViewHolder wraps the FrameLayout, and its lookups search the attached item inside
        // it.
        View curView = LayoutInflater.from(getContext()).inflate(R.layout.wpsyunsdk_switch_account_item, curLayout, true);
        curViewHolder = new ManyAccountSwitchAdapter.ViewHolder(curView);
        curViewHolder.position = 1;
        otherItemLayout = rootView.findViewById(R.id.rl_other_item);
        otherItemLayout.setOnClickListener(this);
        accountRecycler = rootView.findViewById(R.id.rl_body);
        accountRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        if (isPhone()) {
            dividerItemDecoration.setDrawable(getContext().getDrawable(R.drawable.wpsyunsdk_account_divider_white));
        }else{
            dividerItemDecoration.setDrawable(getContext().getDrawable(R.drawable.wpsyunsdk_account_divider_gray));
        }
        accountRecycler.addItemDecoration(dividerItemDecoration);
        adapter = new ManyAccountSwitchAdapter(getContext(),itemClickListener);
        accountRecycler.setAdapter(adapter);
        managerText = rootView.findViewById(R.id.tv_manager);
        managerText.setOnClickListener(this);
        logoutButton = rootView.findViewById(R.id.bt_logout);
        logoutButton.setOnClickListener(this);
        bottomLayout = rootView.findViewById(R.id.ll_bts);
        logoutAllButton = rootView.findViewById(R.id.bt_logout_all);
        logoutAllButton.setOnClickListener(this);
        switchSmallButton = rootView.findViewById(R.id.bt_switch_small);
        switchSmallButton.setOnClickListener(this);
    }

    /**
     * Compares the cached user id string with the int userid turned into text, e.g. userid 12345
     * matches "12345". A null info or null cached id gives false.
     */
    private boolean isCurrentAccount(AccountInfo info) {
        if (info == null || YunHelper.UserCache.getUserId() == null) {
            return false;
        }
        return YunHelper.UserCache.getUserId().equals("" + info.userid);
    }

    /**
     * In loginMode 0 the result arrives later through LoadAccountsTask and handleDataList. Other
     * modes skip the request and refresh synchronously from the current accountList.
     */
    private void loadAccounts() {
        if (loginMode == 0) {
            new LoadAccountsTask().execute(YunHelper.UserCache.getWpsSid());
        } else {
            updateCurInvalid();
            sortAccounts();
            refreshView();
        }
    }

    /**
     * Order: status 1 first, then is_login true first, then null entries last. Collections.sort is
     * stable, so ties keep server order. Example: [A status 0 logged in, B status 1 not logged in,
     * C status 1 logged in] becomes C, B, A. The head is then preselected if it can be switched;
     * otherwise otherInvalid is set. Any exception is swallowed, leaving the flags as set so far.
     */
    private void sortAccounts() {
        try{
            if (accountList != null && accountList.size() > 0) {
                Collections.sort(accountList, (o1, o2) -> {
                    if (o1 != null && o2 != null) {
                        if ((o1.status == 1) != (o2.status == 1)) {
                            return o1.status == 1 ? -1 : 1;
                        } else if (o1.is_login != o2.is_login) {
                            return o1.is_login ? -1 : 1;
                        }
                        return 0;
                    }
                    return o1 == o2 ? 0 : (o1 == null ? 1 : -1);
                });
                if (accountList.get(0).isCanSwitch()) {
                    accountList.get(0).isSelected = true;
                } else {
                    otherInvalid = true;
                }
            }else{
                otherInvalid = true;
            }
        }catch (Exception ignored){}
    }

    /**
     * Logs out the selected other account. The second argument tells the callback which account is
     * current.
     */
    private void logOutOne(){
        AccountInfo info = getCurAccount();
        Logger2.debug("ManyAccountSwitchDialog", "clickLogOutOne");
        if (info == null) {
            return;
        }

        new LogOutOneTask().execute(info.userid,this.curAccount.userid);
    }

    /**
     * Delegates the whole logout to the client callback and does nothing if none is registered.
     */
    private void logOutAll(){
        Logger2.debug("ManyAccountSwitchDialog", "clickLogOutAll");
        if (MeetingSDKApp.getInstance().getClientCallback() != null) {
            MeetingSDKApp.getInstance().getClientCallback().logout();
        }
    }

    /**
     * Disabled while otherInvalid holds, because there is no usable account to manage.
     */
    private void toggleManageMode(){
        if (otherInvalid) {
            return;
        }
        manageMode = manageMode == 0 ? 1 : 0;
        updateButtons();
    }

    /**
     * params[0] is the account to log out and params[1] the current account. The callback runs on
     * the background thread and the result is handled on the UI thread. Without a callback the
     * result is false.
     */
    private class LogOutOneTask extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... params) {
            if (MeetingSDKApp.getInstance().getClientCallback() == null) {
                return false;
            }
            return MeetingSDKApp.getInstance().getClientCallback().logoutOneAccount(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Logger2.debug("ManyAccountSwitchDialog", "LogOutOneTask result is = " + result);
            if (result) {
                // On success the list is fetched again from the server whatever loginMode is, so
                // the removed account drops out through handleDataList.
                new LoadAccountsTask().execute(YunHelper.UserCache.getWpsSid());
            }
        }
    }

    /**
     * Returns the first entry in accountList with isSelected set, or null. curAccount is not in
     * this list, so marking it selected in handleDataList never makes it the result.
     */
    private AccountInfo getCurAccount() {
        if (accountList != null && !accountList.isEmpty()) {
            for (AccountInfo info : accountList) {
                if (info.isSelected) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Shared by all recycler rows. A tap on iv_status carries an AccountInfo tag and deletes that
     * account. A tap on rl_item carries an Integer position tag and selects that row.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view == null) {
                return;
            }
            if (view.getId() == R.id.iv_status) {
                deleteAccount(view.getTag());
            } else if (view.getId() == R.id.rl_item) {
                if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                    return;
                }
                int position = (Integer) view.getTag();
                // Rejects positions outside the current list, which can happen if the list was
                // replaced after the row was bound.
                if (accountList == null || accountList.isEmpty() || position < 0 || position >= accountList.size()) {
                    return;
                }
                AccountInfo info = accountList.get(position);
                if (!info.isAvailableAccount()) {
                    ToastUtil.show(getContext().getString(R.string.wpsyunsdk_account_unavailable));
                    return;
                }
                // Tapping the selected row again changes nothing. Otherwise the loop below keeps
                // exactly one entry selected.
                if (info.isSelected) {
                    return;
                }
                for (int i = 0; i < accountList.size(); i++) {
                    if (i != position) {
                        accountList.get(i).isSelected = false;
                    } else {
                        accountList.get(i).isSelected = true;
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * A null or empty response list returns early and leaves the previous list, current account
     * and buttons as they were.
     */
    private void handleDataList(List<AccountInfo> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            Logger2.debug("ManyAccountSwitchDialog", "handleDataList dataList is null");
            return;
        }
        // Cleared first so that a reload without the signed-in user hides the current-account row.
        curAccount = null;
        List<AccountInfo> tempInfoList = new ArrayList<>();
        for (AccountInfo info : dataList) {
            //是否是当前账号，如果是的过滤出来显示在最前面，不是的显示到列表里
            if (isCurrentAccount(info) && loginMode == 0) {//这里判断userId
                curAccount = info;
                info.isSelected = true;
            } else {
                tempInfoList.add(info);
            }
        }
        // The list is replaced with fresh objects, so earlier selection flags are gone and
        // sortAccounts picks the new head.
        accountList = tempInfoList;

        updateCurInvalid();
        sortAccounts();
        refreshView();
    }

    /**
     * Recomputed after each load. It is false whenever there is no current account, which is
     * always the case outside loginMode 0.
     */
    private void updateCurInvalid() {
        curInvalid = curAccount != null && !curAccount.isCanSwitch();
    }

    /**
     * Returns the wpsyunsdk_isPhone resource; a null context or null resources gives false.
     */
    private boolean isPhone() {
        Context context = getContext();
        if (context == null || context.getResources() == null) {
            return false;
        }
        return context.getResources().getBoolean(R.bool.wpsyunsdk_isPhone);
    }

    /**
     * Does nothing unless all these views were found. Three states apply in priority order:
     * curInvalid, then otherInvalid, then normal. In the normal state, manageMode 0 shows the
     * switch button and manageMode 1 shows the logout button.
     */
    private void updateButtons() {
        if (bottomLayout != null  && switchButton != null && logoutButton != null && managerText != null && otherItemLayout != null && switchSmallButton != null) {
            if (curInvalid) {
                bottomLayout.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
                logoutButton.setVisibility(View.GONE);
                if (cancelButton!=null) {
                    cancelButton.setVisibility(View.GONE);
                }
                managerText.setText(getContext().getString(manageMode == 0 ? R.string.manager_account : R.string.quite_manager_account));
                managerText.setAlpha(1.0f);
                managerText.setEnabled(true);
            } else if (otherInvalid) {
                if (cancelButton!=null) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
                bottomLayout.setVisibility(View.GONE);
                // Reset before the label is computed, so the manage text always reads as not
                // managing in this state.
                manageMode = 0;
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setEnabled(false);
                switchButton.setAlpha(0.3f);
                logoutButton.setVisibility(View.GONE);
                managerText.setText(getContext().getString(manageMode == 0 ? R.string.manager_account : R.string.quite_manager_account));
                managerText.setAlpha(0.3f);
                managerText.setEnabled(false);
            } else {
                if (cancelButton!=null) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
                bottomLayout.setVisibility(View.GONE);
                if (manageMode == 0) {
                    //底部切换按钮显示
                    switchButton.setVisibility(View.VISIBLE);
                    switchButton.setEnabled(true);
                    switchButton.setAlpha(1.0f);
                    logoutButton.setVisibility(View.GONE);
                } else {
                    //底部退出按钮显示
                    logoutButton.setVisibility(View.VISIBLE);
                    logoutButton.setEnabled(true);
                    logoutButton.setAlpha(1.0F);
                    switchButton.setVisibility(View.GONE);
                }
                managerText.setText(getContext().getString(manageMode == 0 ? R.string.manager_account : R.string.quite_manager_account));
                managerText.setAlpha(1.0f);
                managerText.setEnabled(true);
            }
            // The add-another-account row is hidden in edit mode and shown in normal mode,
            // whatever the invalid flags are.
            otherItemLayout.setVisibility(manageMode == 0 ? View.VISIBLE : View.GONE);
            if (otherInvalid) {
                switchSmallButton.setEnabled(false);
                switchSmallButton.setAlpha(0.3f);
            } else {
                switchSmallButton.setEnabled(true);
                switchSmallButton.setAlpha(1.0f);
            }
        }
    }

    /**
     * Called with the tag of the tapped status icon. Anything that is not an AccountInfo is
     * ignored.
     */
    private void deleteAccount(Object tag) {
        Logger2.debug("ManyAccountSwitchDialog", "clickDelBt() called");
        if (!(tag instanceof AccountInfo)) {
            return;
        }

        AccountInfo info = (AccountInfo) tag;
        //启动删除任务
        new LogOutOneTask().execute(info.userid, this.curAccount.userid);
    }

    /**
     * extraArg is "" when a button starts the switch and the sid from TWICE_LOGIN_CALLBACK on a
     * retry. With nothing selected the dialog simply closes.
     */
    private void switchAccount(String extraArg) {
        Logger2.debug("ManyAccountSwitchDialog", "clickSwitchAccount() called");
        AccountInfo info = getCurAccount();
        if (info == null) {
            dismiss();
            return;
        }
        new SwitchAccountTask(YunHelper.UserCache.getWpsSid(), info.userid,extraArg).execute();
    }

    /**
     * Handles login results. SwitchAccountTask registers it for TWICE_LOGIN_CALLBACK and
     * LOGIN_FAIL, and handleLoginSuccess and dismiss unregister it.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Logger2.info("ManyAccountSwitchDialog", "onReceive | action = " + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "cn.norvavio.yun.login.LOGIN_SUCCESS": // 收到登录成功消息，切换账号
                    handleLoginSuccess(intent);
                    break;
                case "cn.norvavio.yun.login.LOGIN_FAIL": {
                    // The failure code from the extra picks the toast. A missing code gives the
                    // generic login error, and unknown codes get the try-again message.
                    String loginFailCode = intent.getStringExtra("common_extra_key");
                    if (TextUtils.isEmpty(loginFailCode)) {
                        ToastUtil.show(R.string.wpsyunsdk_login_error);
                        return;
                    }
                    switch (loginFailCode) {
                        case "RegisterFail":
                            ToastUtil.show(R.string.wpsyunsdk_register_fail);
                            break;
                        case "UserNotExists":
                        case "InvalidAccount":
                        case "wrongPassword":
                            ToastUtil.show(R.string.wpsyunsdk_login_account_or_pwd_error);
                            break;
                        case "UserSuspend":
                            ToastUtil.show(R.string.wpsyunsdk_login_user_suspend);
                            break;
                        case "NoNetwork":
                            ToastUtil.show(R.string.wpsyunsdk_no_network);
                            break;
                        default:
                            ToastUtil.show(R.string.wpsyunsdk_login_failed_and_tip_try);
                            break;
                    }
                    break;
                }
                case "cn.norvavio.yun.login.TWICE_LOGIN_CALLBACK": {
                    // Unregistered before the retry, so a further NeedSecondVerify reply can
                    // register it again without doubling up.
                    MsgUtil.unRegister(loginReceiver);
                    String sid = intent.getStringExtra("common_extra_key");
                    switchAccount(sid);
                    break;
                }
            }
        }


    };

    /**
     * Decodes the session from the first extra and treats a missing second extra as "". Any
     * failure is printed and the dialog stays as it was.
     */
    private void handleLoginSuccess(Intent data) {
        try {
            MsgUtil.unRegister(loginReceiver);
            String session = data.getStringExtra("common_extra_key");
            Session loginSession = Session.decodeFromString(session);
            String sids = data.getStringExtra("common_extra_key_2") == null ? "" : data.getStringExtra("common_extra_key_2");
            onSwitchSuccess(loginSession,sids);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only for MeetingActivity. The cache is cleared before the new session and sids are stored,
     * so no earlier login state survives. Meeting data is released before AccountSwitchActivity
     * starts and the meeting screen finishes.
     */
    private void onSwitchSuccess(Session session, String sids){
        Logger2.info("ManyAccountSwitchDialog", "switchSuccess");
        if(activity!=null&&activity instanceof MeetingActivity) {
            YunHelper.UserCache.clearLogin();
            YunHelper.UserCache.setSession(session);
            YunHelper.UserCache.setWpsSids(sids);
            MeetingActivity meetingActivity = (MeetingActivity) activity;
            meetingActivity.releaseData();
            meetingActivity.startActivity(new Intent(meetingActivity, AccountSwitchActivity.class));
            meetingActivity.pureFinish();
            }else{
            Logger2.debug("ManyAccountSwitchDialog", "switchSuccess activity has exception");
        }
    }

    /**
     * Builds a Session through its seven-String declared constructor using reflection. Null access
     * id, secret key and sid become "", userId is passed as given, and the last three arguments
     * are "". Any reflection failure is printed and gives null.
     */
    protected Session createSession(String accessId, String secretKey, String wpsSid, String userId) {
        try {
            Constructor constructor = Session.class
                    .getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class, String.class, String.class);
            constructor.setAccessible(true);
            Object session = constructor.newInstance(
                    accessId == null? "" : accessId,
                    secretKey == null? "" : secretKey,
                    wpsSid == null? "" : wpsSid,
                    userId,
                    "", "", "");
            return (Session) session;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The current row is shown only when curAccount is set, and it is bound with this dialog as
     * its click listener. The adapter receives accountList, which may be null, and the buttons are
     * then updated from the flags.
     */
    private void refreshView(){
        Logger2.debug("ManyAccountSwitchDialog", "setView | mIsCurAccountInvalid = " + curInvalid + "     mIsOtherAccountInvalid = " + otherInvalid);
        if (curAccount != null) {
            if (curContainer!=null) {
                curContainer.setVisibility(View.VISIBLE);
            }
            if (curViewHolder!=null) {
                curViewHolder.bind(getContext(), curAccount, this);
            }
        } else {
            if (curContainer!=null) {
                curContainer.setVisibility(View.GONE);
            }
        }
        if (adapter != null) {
            adapter.setDataList(accountList);
        }
        updateButtons();
    }

    private class LoadAccountsTask extends AsyncTask<String, Void, Response<ManyAccountList>> {
        @Override
        protected Response<ManyAccountList> doInBackground(String... params) {
            // Sends the cached sid together with SdkAgent's sid list. An unsuccessful response or
            // one with no result is dropped in onPostExecute.
            return YunApi.getInstance().getLoggedManyAccountList(params[0], SdkAgent.getWpsSids());
        }

        @Override
        protected void onPostExecute(Response<ManyAccountList> response) {
            if (response == null
                    || !response.isSuccess()
                    || response.getResult() == null) {
                return;
            }
            handleDataList(response.getResult().users);
        }
    }

    /**
     * All inputs come from the constructor; the execute varargs are ignored.
     */
    private class SwitchAccountTask extends AsyncTask<String, Void, Response<LoginSession>> {
        private String token;
        private int userId;
        private String extraArg;
        public SwitchAccountTask(String token, int userId, String extraArg ) {
            this.token = token;
            this.userId = userId;
            this.extraArg = extraArg;
        }

        @Override
        protected Response<LoginSession> doInBackground(String... wpsSids) {
            return YunApi.getInstance().switchAccount(token, userId,extraArg);
        }

        @Override
        protected void onPostExecute(Response<LoginSession> response) {
            try {
                if (response == null) {
                    Logger2.debug("ManyAccountSwitchDialog", "switch account loginInfoResponse is null");
                    return;
                }
                if (response.isSuccess()) {
                    Logger2.debug("ManyAccountSwitchDialog", "switch account success");
                    LoginSession loginSession = response.getResult();
                    Session session = createSession(response.getResult().accessid, response.getResult().secretkey,
                            response.getResult().wps_sid, "" + response.getResult().userid);
                    if (loginSession == null) {
                        Logger2.debug("ManyAccountSwitchDialog", "switch account loginSession is null");
                        return;
                    }
                    onSwitchSuccess(session,loginSession.wps_sids);
                } else {
                    // HaveNotVerify opens the login-expired dialog. NeedSecondVerify starts web
                    // verification for this user id. Any other error shows the server message if
                    // there is one.
                    if (response.getErrorCode() != null && "HaveNotVerify".equals(response.getErrorCode())){
                        AccountLoginExpireDialog dialog = new AccountLoginExpireDialog(activity,loginCore);
                        dialog.show();
                    }else if (response.getErrorCode() != null && "NeedSecondVerify".equals(response.getErrorCode())){
                        // Registered before the verify page opens, so its callback action cannot
                        // arrive unheard.
                        MsgUtil.register(loginReceiver, "cn.norvavio.yun.login.TWICE_LOGIN_CALLBACK","cn.norvavio.yun.login.LOGIN_FAIL");
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("userid", "" + userId);
                        parameters.put("changeaccount", "true");
                        if (loginCore!=null) {
                            // Saves the target user id for the login flow, then opens the verify
                            // page with changeaccount=true to mark it as an account switch.
                            loginCore.saveLoginProcessData("" , "" + userId);
                            loginCore.goWebOpenUrlWhitParameter("/saveverify", parameters, true, 1);
                        }
                    } else if (response.getErrorMsg() != null) {
                        ToastUtil.show(response.getErrorMsg());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Logger2.debug("ManyAccountSwitchDialog", "switch account handler has exception");
            }
        }
    }

    /**
     * Unregisters the receiver so it does not outlive the dialog; a pending verify callback is
     * then ignored.
     */
    @Override
    public void dismiss(){
        MsgUtil.unRegister(loginReceiver);
        super.dismiss();
    }

    /**
     * Dispatches by view id; clicks from the current-account row land here as well. bt_switch and
     * bt_switch_small both start a switch with an empty extra argument.
     */
    @Override
    public void onClick(View v){
        if (v.getId() == R.id.bt_cancel){
            dismiss();
        }else if (v.getId() == R.id.iv_back){
            dismiss();
        }else if (v.getId() == R.id.bt_switch){
            switchAccount("");
        }else if (v.getId() == R.id.rl_other_item){
            if (MeetingSDKApp.getInstance().getClientCallback() != null) {
                MeetingSDKApp.getInstance().getClientCallback().loginOtherAccount();
            }
        }else if (v.getId() == R.id.tv_manager){
            toggleManageMode();
        }else if (v.getId() == R.id.bt_logout){
            logOutOne();
        }else if (v.getId() == R.id.bt_logout_all){
            logOutAll();
        }else if (v.getId() == R.id.bt_switch_small){
            switchAccount("");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        Window window = getWindow();
        if(window != null) {
            // FLAG_SECURE keeps the account list out of screenshots and non-secure displays.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // A pad gets a fixed 400 x 433 dp window; a phone keeps the size set by the theme.
        if (!isPhone()) {
            getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            if (layoutParams != null) {
                layoutParams.width = DisplayUtil.dip2px(400);
                layoutParams.height = DisplayUtil.dip2px(433);
                getWindow().setAttributes(layoutParams);
            }
        }else {
            getWindow().setStatusBarColor(Color.parseColor("#F5F7F9"));
        }
        // Called after setContentView, so the views exist when the load binds them.
        loadAccounts();
        SystemUiUtil.initEdgeToEdge(getWindow(), rootView);
    }
}
