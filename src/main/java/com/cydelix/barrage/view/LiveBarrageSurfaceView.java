/*
 * Shows chat messages as views drawn on a translucent SurfaceView layered above other content. The
 * constructor reads the styled attributes into a Controller.Builder that is kept for the view's
 * lifetime. Each surfaceCreated destroys any previous Controller and builds a new one on the
 * current holder, surfaceChanged passes it the size, and surfaceDestroyed tears it down. Incoming
 * models are inflated into item views and handed to whichever Controller exists at that moment.
 * pause, resume and window detach forward to that Controller.
 */
package com.cydelix.barrage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.sellelor.common.utils.DensityUtils;
import com.sellelor.common.utils.LogUtil;
import com.cydelix.barrage.callback.DM;
import com.cydelix.barrage.model.LiveBarrageModel;
import com.cydelix.barrage.util.LiveBarrageDirection;
import com.cydelix.barrage.util.LiveBarrageUtil;
import com.cydelix.barrage.view.control.Controller;
import com.cydelix.barrage.view.control.SurfaceProxy;
import com.cydelix.tangmeeting.R;

import java.util.List;

public class LiveBarrageSurfaceView extends SurfaceView implements SurfaceHolder.Callback, DM, ILiveVideoFloorMessageView
{
    private static final String TAG = "LiveBarrageSurfaceView";

    private int mWidth;

    private int mHeight;

    private SurfaceHolder mSurfaceHolder;

    private Controller.Builder builder;

    private Controller mController;

    /**
     * Keeps the name and content TextViews of one inflated item so they are looked up once.
     */
    public static class ViewHolder
    {
        TextView userName;

        TextView content;

        public ViewHolder(View view)
        {
            userName = (TextView)view.findViewById(R.id.gnet_barrage_chat_name);
            content = (TextView)view.findViewById(R.id.gnet_barrage_chat_content);
        }
    }

    public LiveBarrageSurfaceView(Context context)
    {
        this(context, null);
    }

    public LiveBarrageSurfaceView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LiveBarrageSurfaceView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initHolder();

        // When an attribute is missing, the defaults are RIGHT_LEFT direction, a 2dp line span,
        // 10dp vertical and horizontal gaps, and 0 for sleep and span time.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DMSurfaceView, defStyleAttr, 0);
        LiveBarrageDirection direction =
            LiveBarrageDirection.getType(ta.getInt(R.styleable.DMSurfaceView_dm_direction, LiveBarrageDirection.RIGHT_LEFT.value));

        int lineSpan = ta.getDimensionPixelOffset(R.styleable.DMSurfaceView_dm_span, DensityUtils.dp2px(context, 2.0F));
        int sleep = ta.getInteger(R.styleable.DMSurfaceView_dm_sleep, 0);
        int doubleSpan = ta.getInteger(R.styleable.DMSurfaceView_dm_span_time, 0);
        int vGap = ta.getDimensionPixelOffset(R.styleable.DMSurfaceView_dm_v_space, DensityUtils.dp2px(context, 10.0F));
        int hGap = ta.getDimensionPixelOffset(R.styleable.DMSurfaceView_dm_h_space, DensityUtils.dp2px(context, 10.0F));

        // The builder keeps this configuration; each new surface only adds a fresh SurfaceProxy
        // before build().
        builder = new Controller.Builder()
            .setLiveBarrageDirection(direction)
            .setSpan(lineSpan)
            .setSleep(sleep)
            .setSpanTime(doubleSpan)
            .sethSpace(hGap)
            .setvSpace(vGap);
        // Recycled only after every value has been read into locals.
        ta.recycle();
    }

    private void initHolder()
    {
        mSurfaceHolder = getHolder(); // 初始化　SurfaceHolder　　
        mSurfaceHolder.addCallback(this); // 设置监听回调

        setTranslucent();
    }

    private void setTranslucent()
    {
        // 设置surfaceView透明
        this.setZOrderOnTop(true); // 使surfaceView放到最顶层
        getHolder().setFormat(PixelFormat.TRANSLUCENT);// 使窗口支持透明度
    }

    @Override
    public void onAttachedToWindow()
    {
        setZOrderMediaOverlay(true);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
        LogUtil.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // The Controller may not exist yet if the surface was never created.
        if (mController != null)
        {
            mController.pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtil.d(TAG, "onWindowFocusChanged");
    }

    public void pause()
    {
        if (mController != null)
        {
            mController.pause();
        }
    }

    public void resume()
    {
        if (mController != null)
        {
            mController.resume();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        LogUtil.d(TAG, "surfaceCreated");
        // The builder is reused across surfaces, so the old Controller is destroyed before a new
        // one replaces it.
        if (mController != null)
        {
            mController.destroy();
        }
        mController = builder
            .setSurfaceProxy(new SurfaceProxy(mSurfaceHolder))
            .build();
        mController.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        LogUtil.d(TAG, "surfaceChanged");
        // Skips repeated callbacks with unchanged dimensions. No null check is needed here because
        // SurfaceHolder delivers surfaceCreated, which sets mController, before surfaceChanged.
        if (mWidth == width && mHeight == height)
        {
            return;
        }
        mWidth = width;
        mHeight = height;
        mController.setSize(width, height);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        LogUtil.d(TAG, "surfaceDestroyed");
        if (mController != null)
        {
            mController.destroy();
            // Reset so the next surface's surfaceChanged is not skipped as a duplicate and the new
            // Controller receives its size, even if the dimensions are the same as before.
            mWidth = 0;
            mHeight = 0;
        }
    }

    /**
     * Messages that arrive while there is no Controller, such as before the first surface or while
     * no surface exists, are dropped rather than queued.
     */
    private synchronized void addBarrageItem(LiveBarrageModel model)
    {

        if (null != getController())
        {
            // Inflated with a null root, so the item is a standalone view that the Controller
            // takes ownership of.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.gnet_live_barrage_item, null);

            ViewHolder holder = new ViewHolder(view);
            // A colon is appended to the nickname, so "Ann" is shown as "Ann:" ahead of the bold
            // message text.
            holder.userName.setText(model.getNickName() + ":");
            holder.content.setText(model.getMessage());
            holder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // The name color is taken from LiveBarrageUtil using the nickname as input.
            holder.userName.setTextColor(LiveBarrageUtil.INSTANCE.getNameAvatarColor(model.getNickName()));
            holder.userName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            getController().add(view);
        }
    }

    @Override
    public synchronized void addMessage(LiveBarrageModel model)
    {
        addBarrageItem(model);
    }

    @Override
    public synchronized void addMessages(List<LiveBarrageModel> list)
    {
        // An empty list adds nothing. Each item is inflated and added one at a time, in list
        // order.
        for (LiveBarrageModel model : list)
        {
            addBarrageItem(model);
        }
    }

    @Override
    public Controller getController()
    {
        return mController;
    }

    /**
     * Follows the same path as addMessage, but is not itself synchronized; only the inner
     * addBarrageItem call holds the lock.
     */
    @Override
    public void initMessage(LiveBarrageModel model)
    {
        addBarrageItem(model);
    }

    @Override
    public void initMessages(List<LiveBarrageModel> list)
    {
        for (LiveBarrageModel model : list)
        {
            addBarrageItem(model);
        }
    }
}
