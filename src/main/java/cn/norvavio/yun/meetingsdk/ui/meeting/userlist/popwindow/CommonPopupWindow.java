/*
 * Base class for popups that inflate a layout and wrap it in a focusable PopupWindow with a
 * transparent background that closes on outside touches. The constructor inflates the content,
 * then calls the subclass hooks initView and initEvent before the window is created. Those hooks
 * may therefore use contentView but not mInstance. Before showing, each show method except the
 * plain showAsDropDown and showAtLocation sizes the window to the content's measured width.
 * measurePopupContent resizes every ListView in the tree to its full rows, then measures the
 * content within the screen width. Placement uses either a LayoutGravity offset or screen
 * coordinates clamped to the screen width.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public abstract class CommonPopupWindow
{

    protected View contentView;
    protected PopupWindow mInstance;
    protected Context context;


    public CommonPopupWindow(Context context, int contentViewResId, int width, int height)
    {
        this.context = context;
        // A failed inflate is only printed, and contentView stays null. measurePopupContent then
        // returns 0, and the centered and edge-aligned show methods return early.
        try
        {
            contentView = LayoutInflater.from(context).inflate(contentViewResId,
                    null, false);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // These hooks run inside this constructor, so they run before the subclass's own field
        // initializers and constructor body, and before mInstance exists.
        initView();

        initEvent();

        // The last argument makes the window focusable, so it takes input focus when shown.
        mInstance = new PopupWindow(contentView, width,
                height,true);
        initWindow();

    }

    /**
     * Sets PopupWindow's private mLayoutInScreen flag by reflection so the window is laid out
     * against the full screen. If the field is missing or blocked, the error is only printed and
     * the popup shows with default layout.
     */
    private void applyLayoutInScreen()
    {
        try
        {
            Field field = PopupWindow.class
                    .getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this.mInstance, true);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 估算ListView的宽高 ，以使它完全显示(不要滚动条)
     *
     * @param listView
     */
    private void applyListViewFullHeight(ListView listView) {
        // A missing or empty adapter leaves the list's size unchanged.
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }

        // 计算所有children的高度
        int totalHeight = 0;
        totalHeight += (listView.getPaddingTop() + listView
                .getPaddingBottom());
        // The widest row sets the width: a ListView measured at most to the screen takes it all.
        int maxWidth = listView.getMinimumWidth();

        View lastView = null;

        // Each row is measured unconstrained in both directions, so it reports its natural size.
        // The previous row is passed back as convertView so the adapter can reuse one view for
        // every row.
        int itemWH = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {

            lastView = listAdapter.getView(i, lastView, listView);
            if (lastView == null) {
                continue;
            }
            lastView.measure(itemWH, itemWH);
            // Example: padding 8+8 and three rows of 40 give a height of 136. A widest row of 200
            // with side padding 10+10 gives a width of 220, unless the minimum width is larger.
            totalHeight += lastView.getMeasuredHeight();
            maxWidth = Math.max(maxWidth, lastView.getMeasuredWidth() + listView.getPaddingLeft() + listView.getPaddingRight());
        }

        // A list inside a layout keeps its parent's kind of params; a list that is the root has none.
        ViewGroup.LayoutParams param = listView.getLayoutParams();
        if (param == null) param = new FrameLayout.LayoutParams(maxWidth, totalHeight);
        param.width = maxWidth;
        param.height = totalHeight;
        listView.setLayoutParams(param);
        listView.requestLayout();
    }

    /**
     * Depth-first walk of the content. A ListView is resized and its children are not visited,
     * while any other group is searched child by child.
     */
    private void expandEmbeddedListView(View v) {

        if (v instanceof ListView) {
            applyListViewFullHeight((ListView) v);
            return;
        }

        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                expandEmbeddedListView(viewGroup.getChildAt(i));
            }
        }
    }

    public View getContentView()
    {
        return contentView;
    }

    public PopupWindow getPopupWindow(){
        return mInstance;
    }

    public abstract void initView();

    public abstract void initEvent();

    /**
     * A background drawable together with outside touchable lets a touch outside the popup dismiss
     * it.
     */
    public void initWindow()
    {
        mInstance.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
    }

    public void showAsDropDown(View anchor, int xOff, int yOff)
    {
        mInstance.showAsDropDown(anchor, xOff, yOff);
    }

    public void showAtLocation(View anchor, int gravity, int x, int y)
    {
        mInstance.showAtLocation(anchor,gravity,x,y);
    }

    /**
     * Shows the popup below the anchor at the offset chosen by LayoutGravity, plus xOff and yOff.
     */
    public void showBashOfAnchor(View anchor, LayoutGravity gravity, int xOff, int yOff, boolean keepInScreen) {
        if(mInstance == null)
            return;
        // The window takes the content's measured width: the offset is taken from it, and the drop-down laid out in
        // the screen (below) moves a popup that would cross the screen's edge back onto it.
        mInstance.setWidth(measurePopupContent(context.getResources().getDisplayMetrics().widthPixels));
        int[] offset = gravity.getOffset(anchor, mInstance);

        applyLayoutInScreen();

        // The window is shown unfocusable and the immersive flags are set before focus is
        // restored, which keeps the popup from bringing back hidden system bars. update() then
        // applies the restored focus to the shown window.
        mInstance.setFocusable(false);
        mInstance.showAsDropDown(anchor, offset[0] + xOff, offset[1] + yOff);
        if(keepInScreen) {
            getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        mInstance.setFocusable(true);


        mInstance.update();
    }

    /**
     * Centers the popup horizontally on the anchor and places it gap pixels below the anchor's
     * bottom edge. It returns without showing when the content measures to zero width or height.
     */
    public void showCenteredHorizontallyAboveAnchor(View anchor, int gap, boolean keepInScreen) {
        if(mInstance == null || anchor == null || contentView == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int windowWidth = dm.widthPixels;

        int popupContentWidth = measurePopupContent(windowWidth);
        if (popupContentWidth <= 0) {
            return;
        }

        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        if (contentView.getMeasuredHeight() <= 0) {
            return;
        }

        // Calculate position
        // The window takes the measured width: a list in a window of WRAP_CONTENT fills the screen.
        mInstance.setWidth(popupContentWidth);
        mInstance.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int anchorWidth = anchor.getWidth();
        // Falls back to the measured size when the anchor has not been laid out yet.
        if (anchorWidth <= 0) anchorWidth = anchor.getMeasuredWidth();
        int anchorHeight = anchor.getHeight();
        if (anchorHeight <= 0) anchorHeight = anchor.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: screen 1080, anchor at x 900 with width 100, popup 400. That gives 900+50-200 =
        // 750, which is clamped to 1080-400 = 680 so the right edge stays on screen. A negative
        // result clamps to 0.
        int posX = location[0] + anchorWidth / 2 - popupContentWidth / 2;
        int posY = location[1] + anchorHeight + gap;
        posX = Math.max(0, Math.min(posX, windowWidth - popupContentWidth));

        applyLayoutInScreen();
        mInstance.setFocusable(false);
        mInstance.showAtLocation(anchor, Gravity.NO_GRAVITY, posX, posY);
        if (keepInScreen) {
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        mInstance.setFocusable(true);
        mInstance.update();
    }

    /**
     * When left is true, the popup's left edge lines up with the anchor's left edge; otherwise its
     * right edge lines up with the anchor's right edge. The offsets are then added, and the popup
     * sits below the anchor.
     */
    public void showEdgeAlignedBelowAnchor(View anchor, boolean left, int horizontalOffset, int verticalOffset, boolean keepInScreen) {
        if (mInstance == null || anchor == null || contentView == null) {
            return;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int systemWidth = displayMetrics.widthPixels;


        int popupContentWidth = measurePopupContent(systemWidth);
        if (popupContentWidth <= 0) {
            return;
        }

        // Calculate position
        int posX;
        int posY;


        // The window takes the measured width: a list in a window of WRAP_CONTENT fills the screen.
        mInstance.setWidth(popupContentWidth);
        mInstance.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        if (left) {
            posX = location[0] + horizontalOffset;
        } else {
            // Example: anchor at x 500 with width 200, popup 300, offset 0. That gives 500+200-300
            // = 400, so both right edges sit at 700.
            posX = location[0] + anchor.getWidth() - popupContentWidth + horizontalOffset;
        }
        posY = location[1] + anchor.getHeight() + verticalOffset;
        // Only the horizontal position is clamped to the screen; posY is used as computed.
        posX = Math.max(0, Math.min(posX, systemWidth - popupContentWidth));

        applyLayoutInScreen();

        mInstance.setFocusable(false);
        mInstance.showAtLocation(anchor, Gravity.NO_GRAVITY, posX, posY);
        if (keepInScreen) {
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        mInstance.setFocusable(true);
        mInstance.update();
    }

    /**
     * Returns the content's measured width, at most maxWidth, or 0 when there is no content. Lists
     * are expanded first, so the width includes their widest row.
     */
    public int measurePopupContent(int maxWidth){
        if(contentView == null){
            return 0;
        }
        expandEmbeddedListView(contentView);
        // Marks the tree for relayout, since list sizes may have just changed.
        contentView.requestLayout();
        // A list that is the content itself is measured at the width it was given above.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // Example: lp.width 500 with maxWidth 1080 measures exactly 500. With no fixed width, the
        // content takes its wrapped width up to 1080. Height is left unbounded.
        contentView.measure(
                lp != null && lp.width > 0 ? View.MeasureSpec.makeMeasureSpec(Math.min(lp.width, maxWidth), View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        return contentView.getMeasuredWidth();
    }
}
