/*
 * Runs a purchase screen where the user picks a product package and a payment option, then
 * requests a prepaid order from the server. onCreate checks the cached session, hands it to the
 * PayApi singleton, and then starts two parallel requests: user info for the header bar, and the
 * pay configuration for the horizontal product list. Network callbacks move their results onto the
 * UI thread before touching views, and the isDestroyed flag lets late callbacks skip a closed
 * screen. The pay-now button reads the adapter's selected item and the isSelectedWechatPay flag to
 * build the prepay call, and checkOrderStatus queries an order and closes the screen once its
 * status is "finish".
 */
package cn.norvavio.yun.pay.ui;

import app.util.DialogHelper2;
import app.logging.Logger2;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.roundedimageview.RoundedImageView;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener;
import cn.norvavio.yun.pay.bean.Discount;
import cn.norvavio.yun.pay.bean.OrderStatusResult;
import cn.norvavio.yun.pay.bean.PayConfigResult;
import cn.norvavio.yun.pay.bean.PrepayResult;
import cn.norvavio.yun.pay.bean.UserInfoResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import net.PayApi;
import net.PayCallback;

public class MeetingPayActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MeetingPayActivity";
    public static final String INTENT_ACTION_WXPAY_RESULT = "cn.norvavio.meeting.WXPAY_RESULT";
    /**
     * Only results returned under this request code are handled in onActivityResult; any other
     * code is ignored.
     */
    private static final int WX_REQUEST_CODE = 6001;
    private ImageView mBackView;
    private View mWechatPayView;
    private View mAlipayView;
    private ImageView mWechatStatusView;
    private ImageView mAlipayStatusView;
    private RecyclerView mListView;
    private Button mPayNowView;
    /**
     * Starts as true, and onCreate also calls setSelectedWxPay(true), so the flag and the two
     * status icons agree before the first click.
     */
    private boolean isSelectedWechatPay = true;
    private PayConfigAdapter mPayConfigAdapter;
    private SwipeRefreshLayout mRefreshView;
    private TextView mNicknameView;
    private TextView mUseridView;
    private RoundedImageView mAvatarView;
    private Dialog mLoadingDialog;
    // 记录当前订单id
    private String currentOrderId;
    private Dialog mCheckDialog;
    /**
     * Set to true before super.onDestroy so UI callbacks posted by network requests can see that
     * the views are gone and return early.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_pay);
        isDestroyed = false;
        // The receiver is registered before the session check, so even when the check below
        // finishes the screen early, onDestroy still runs and unregisters it, keeping the register
        // and unregister calls paired.
        registerWxPayResultRecceiver();
        initViews();
        setSelectedWxPay(true);

        String wpsSid = YunHelper.UserCache.getWpsSid();
        Logger2.debug(TAG, "wpssid empty=" + TextUtils.isEmpty(wpsSid));
        if (TextUtils.isEmpty(wpsSid)) {
            finish();
            showDebugToast("未登录，返回");
            Logger2.error(TAG, "wpssid为空", new IllegalStateException("wpssid为空"));
            return;
        }
        // The session must be set on the shared PayApi before any request below, because those
        // requests are sent through the same instance.
        PayApi.getInstance().setSessionCookies(wpsSid);
        // 初始化的时候显示加载中
        mRefreshView.setRefreshing(true);
        // 获取用户信息
        getUserInfo();
        // 获取终端的商品配置
        getPayConfig();
    }

    /**
     * Dialogs are dismissed here so that loading dialogs from prepay or checkOrderStatus that are
     * still open do not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (mCheckDialog != null) {
            mCheckDialog.dismiss();
        }
        unregisterWxPayResultRecceiver();
    }

    private void initViews() {
        mBackView = findViewById(R.id.iv_back);
        mWechatPayView = findViewById(R.id.v_wechat_pay);
        mAlipayView = findViewById(R.id.v_alipay);
        mWechatStatusView = findViewById(R.id.iv_wechat_status);
        mAlipayStatusView = findViewById(R.id.iv_alipay_status);
        mListView = findViewById(R.id.rv_list);
        mPayNowView = findViewById(R.id.btn_pay_now);
        mRefreshView = findViewById(R.id.srl_refresh);
        mNicknameView = findViewById(R.id.tv_nickname);
        mUseridView = findViewById(R.id.tv_userid);
        mAvatarView = findViewById(R.id.iv_avatar);

        mBackView.setOnClickListener(this);
        mWechatPayView.setOnClickListener(this);
        mAlipayView.setOnClickListener(this);
        mPayNowView.setOnClickListener(this);
        initRecyclerView();

    }

    private void initRecyclerView() {
        // 初始化 swipeRefresh
        mRefreshView.setColorSchemeResources(R.color.meetingsdk_blue);
        // A pull-to-refresh reloads both user info and pay config; only the getPayConfig callbacks
        // clear the spinner, on success, failure or a thrown exception.
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserInfo();
                getPayConfig();
            }
        });
        // 初始化 recycler
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPayConfigAdapter = new PayConfigAdapter();
        mListView.setAdapter(mPayConfigAdapter);
        mListView.addItemDecoration(new DividerItemDecoration(this));

        mListView.addOnItemTouchListener(new RecyclerItemClickListener(mListView, new RecyclerItemClickListener
                .OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against taps that arrive while the list is empty or out of range, for
                // example during a refresh, so get(position) cannot throw.
                if (mPayConfigAdapter.getData() == null || mPayConfigAdapter.getData().isEmpty()) {
                    return;
                }
                if (position > mPayConfigAdapter.getData().size() - 1 || position < 0) {
                    return;
                }
                Discount discount = mPayConfigAdapter.getData().get(position);
                mPayConfigAdapter.setSelectedItem(discount);
                // A full rebind is needed because the previously selected card and the new one
                // must both be recolored by PayConfigAdapter.onBindData.
                mPayConfigAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger2.debug(TAG, "onScrollStateChanged:newState=" + newState);
                // While the horizontal list is moving (newState is not 0, the idle state),
                // swipe-to-refresh is disabled so a sideways drag is not read as a pull; it is
                // left alone during a refresh so the running spinner is not affected.
                if (!mRefreshView.isRefreshing()) {
                    mRefreshView.setEnabled(newState == 0);
                }
            }
        });
    }

    // 加载用户信息
    private void getUserInfo() {
        // The result goes through updateUserInfoBar, which posts to the UI thread; any exception
        // from that call is caught and printed, so a bad response leaves the header unchanged.
        PayApi.getInstance().getUserInfo(new PayCallback<UserInfoResult>() {
            @Override
            public void onSuccess(Call call, UserInfoResult response) {
                try {
                    updateUserInfoBar(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger2.error(TAG, "getUserInfo onError:" + e.getMessage(), e);
            }
        });
    }

    private void updateUserInfoBar(final UserInfoResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed) {
                    return;
                }
                // Both checks are needed: isDestroyed covers the window after onDestroy starts,
                // and the helper check covers a screen that is finishing or otherwise unusable.
                if (DialogHelper2.isActivityInvalid(MeetingPayActivity.this)) {
                    return;
                }
                if (mNicknameView == null) {
                    return;
                }
                mNicknameView.setText(result.name);
                // The empty-string concatenation turns the id into text whatever its type, so
                // setText never receives an int, which it would treat as a resource id.
                mUseridView.setText("" + result.id);

                // 加载头像
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                options.placeholder(R.drawable.ic_index_default_avatar);
                // The placeholder stays visible while the avatar loads; Glide is bound to this
                // activity, so the load follows the activity's lifecycle.
                Glide.with(MeetingPayActivity.this).load(result.avatar)
                        .apply(options)
                        .into(mAvatarView);
            }
        });
    }

    // 获取支付配置列表
    private void getPayConfig() {
        PayApi.getInstance().getPayConfig(new PayCallback<PayConfigResult>() {
            @Override
            public void onSuccess(Call call, PayConfigResult response) {
                try {
                    // A null response, data or type list throws here; the catch swallows it, and
                    // the finally block still stops the spinner.
                    List<PayConfigResult.DataBean.TypeBean> typeList = response.data.type;
                    for (PayConfigResult.DataBean.TypeBean typeBean : typeList) {
                        // 找到对应的商品配置
                        if (typeBean.id == 400023L) {
                            List<Discount> data = convertToList(typeBean);
                            // 更新到UI
                            updatePayConfigDatas(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mRefreshView.setRefreshing(false);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger2.error(TAG, "getPayConfig onError:" + e.getMessage(), e);
                mRefreshView.setRefreshing(false);
            }
        });
    }

    /**
     * Builds one Discount per usable key in bean.time, in that list's order, copying the
     * type-level fields into each item. For example, time ["30", "abc", "60"] with discount
     * entries only for "30" yields a single item whose count is "30": "abc" fails the digit check
     * and "60" has no discount entry.
     */
    private List<Discount> convertToList(PayConfigResult.DataBean.TypeBean bean) {
        List<Discount> list = new ArrayList<>();
        Map<String, PayConfigResult.DataBean.TypeBean.DiscountBean> discount = bean.discount;
        List<String> time = bean.time;
        if (time == null) {
            return list;
        }
        for (String key : time) {
            if (TextUtils.isEmpty(key) || !TextUtils.isDigitsOnly(key)) {
                continue;
            }
            // If bean.discount is null this throws as soon as a valid key is reached, and the
            // exception propagates to the catch in getPayConfig.
            PayConfigResult.DataBean.TypeBean.DiscountBean discountBean = discount.get(key);
            if (discountBean == null) {
                continue;
            }
            Discount item = new Discount();
            item.count = key;
            item.discountBean = discountBean;
            item.name = bean.name;
            item.payunit = bean.payunit;
            item.multipleUnits = bean.multipleUnits;
            item.property = bean.property;
            item.typeunit = bean.typeunit;
            item.unitprice = bean.unitprice;
            list.add(item);
        }
        return list;
    }

    private void updatePayConfigDatas(final List<Discount> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 更新商品最新状态
                mPayConfigAdapter.addAllData(data, true);
                // After every load the first package becomes selected, so a refresh replaces any
                // earlier choice; with an empty list no selection is set here.
                if (data != null && !data.isEmpty()) {
                    mPayConfigAdapter.setSelectedItem(data.get(0));
                    mPayConfigAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The flag and the two icons are always updated together, so the icons show which payType
     * onClick will send.
     */
    private void setSelectedWxPay(boolean isSelected) {
        if (isSelected) {
            isSelectedWechatPay = true;
            mWechatStatusView.setImageResource(R.drawable.meetingsdk_ic_index_selected);
            mAlipayStatusView.setImageResource(R.drawable.meetingsdk_ic_index_unselected);
        } else {
            isSelectedWechatPay = false;
            mWechatStatusView.setImageResource(R.drawable.meetingsdk_ic_index_unselected);
            mAlipayStatusView.setImageResource(R.drawable.meetingsdk_ic_index_selected);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.v_wechat_pay) {
            setSelectedWxPay(true);
        } else if (id == R.id.v_alipay) {
            setSelectedWxPay(false);
        } else if (id == R.id.btn_pay_now) {
            // Pay now needs a selected package; the item's count key, not a fee, is what is passed
            // as the price argument to prepay.
            if (mPayConfigAdapter.getSelectedItem() == null) {
                showDebugToast("未选中");
                return;
            }
            String payType;
            if (isSelectedWechatPay) {
                // The wechat option is refused before any request if the helper reports that the
                // named package is unavailable; the alipay option has no such check here.
                if (!DialogHelper2.isAvailable(this, "com.tencent.mm")) {
                    showSingletonCenterToast(R.string.meeting_pay_no_wechat);
                    return;
                }
                payType = "wxpay_android";
            } else {
                payType = "alipay_android";
            }
            prepay(payType, mPayConfigAdapter.getSelectedItem().count);
        }
    }

    // 预支付
    private void prepay(String payType, String price) {
        // 显示加载中提示
        if (mLoadingDialog != null) {
            // Any earlier loading dialog is closed first, so only the newest one is held in
            // mLoadingDialog and can be dismissed by the callbacks or by onDestroy.
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = DialogHelper2.showLoadingDialog(this, "", false);
        PayApi.getInstance().prepay(payType, price, new PayCallback<PrepayResult>() {
            @Override
            public void onSuccess(Call call, PrepayResult response) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (response == null || response.data == null) {
                    showSingletonCenterToast(R.string.meeting_pay_prepay_failed);
                    return;
                }
                showDebugToast("预支付成功:" + response.msg);
                // The order number is kept in currentOrderId so a later status query can refer to
                // it; it is stored before the payType branch, so the assignment happens for both
                // payment options.
                currentOrderId = response.data.order_num;

                // payType is compared with the same literal that onClick assigned, so the two
                // strings must stay identical.
                if (TextUtils.equals("wxpay_android", payType)) {
                    // 微信支付
                    showDebugToast("不支持微信支付！");
                } else {
                    showDebugToast("不支持支付宝支付！");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure the loading dialog is closed and a user-facing toast is shown; the
                // exception message is only logged or passed to the debug toast.
                showDebugToast("预支付失败：" + e.getMessage());
                Logger2.error(TAG, "预支付失败：" + e.getMessage(), e);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showSingletonCenterToast(R.string.meeting_pay_prepay_failed);
            }
        });
    }

    // 微信支付
    private void wxPay(PrepayResult response) {
    }

    // 支付宝支付
    private void aliPay(PrepayResult response) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微信支付的回调
        if (requestCode != WX_REQUEST_CODE) {
            return;
        }
        // 支付结果异常
        if (resultCode != Activity.RESULT_OK || data == null) {
            showSingletonCenterToast(R.string.meeting_pay_unfinished);
            return;
        }
    }


    private BroadcastReceiver mWxPayResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    // 注册微信支付的回调
    private void registerWxPayResultRecceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver only listens for INTENT_ACTION_WXPAY_RESULT, the public constant defined
        // above.
        intentFilter.addAction(INTENT_ACTION_WXPAY_RESULT);
        registerReceiver(mWxPayResultReceiver, intentFilter);
    }

    // 移除微信支付的回调
    private void unregisterWxPayResultRecceiver() {
        // The field is set when the activity is constructed and is never reassigned, so this check
        // does not skip the unregister for a receiver that onCreate registered.
        if (mWxPayResultReceiver != null) {
            unregisterReceiver(mWxPayResultReceiver);
        }
    }

    // 从终端查询订单状态
    void checkOrderStatus(String orderId) {
        // Like prepay, any earlier check dialog is replaced so repeated queries do not stack
        // dialogs.
        if (mCheckDialog != null) {
            mCheckDialog.dismiss();
        }
        mCheckDialog = DialogHelper2.showLoadingDialog(this, "", false);
        PayApi.getInstance().getOrderStatus(orderId, new PayCallback<OrderStatusResult>() {
            @Override
            public void onSuccess(Call call, OrderStatusResult response) {
                if (mCheckDialog != null) {
                    mCheckDialog.dismiss();
                }
                if (response == null) {
                    return;
                }
                // Only the exact status "finish" counts as paid and closes the screen; any other
                // status leaves the user here with an unfinished notice.
                if (TextUtils.equals("finish", response.data.status)) {
                    showDebugToast("支付成功");
                    showSingletonCenterToast(R.string.meeting_pay_success);
                    // 支付成功
                    finish();
                } else {
                    showDebugToast("未支付：" + response.data.status);
                    showSingletonCenterToast(R.string.meeting_pay_unfinished);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger2.error(TAG, "orderStatus onError:" + e.getMessage(), e);
                showDebugToast("查询失败:" + e.getMessage());
                if (mCheckDialog != null) {
                    mCheckDialog.dismiss();
                }
            }
        });
    }

    // 调试提示已关闭，不显示任何内容
    void showDebugToast(String msg) {
        TextUtils.isEmpty(msg);
    }

    public static boolean checkAliPayInstalled(Context context) {
        // Returns true when at least one installed activity can handle a VIEW intent for this URI
        // scheme, and false when none can.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public void showSingletonCenterToast(final int resId) {
        // Posted to the UI thread because it is also called from network callbacks in prepay and
        // checkOrderStatus.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showSingletonCenterToast(resId, Toast.LENGTH_SHORT);
            }
        });

    }
}
