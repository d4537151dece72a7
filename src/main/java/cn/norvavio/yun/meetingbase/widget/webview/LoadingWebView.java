/*
 * Stacks a RoundedWebView and a full-size vertical overlay in one FrameLayout. The overlay is
 * added last, so it lies above the page; it holds a progress bar, an error text and reload and
 * back buttons. setReloadingVisible switches these parts and hides the whole overlay when none of
 * its three flags is set, which is also the state the constructor leaves. Button clicks go to one
 * ClickCallback with the numeric id and a word, reload or back. addToView and removeSelf move the
 * whole view between containers.
 */
package cn.norvavio.yun.meetingbase.widget.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.widget.RoundedWebView;

/**
 * A RoundedWebView under an overlay that shows loading progress, an error text, a reload button
 * (click id CLICK_RELOAD) and a back button (click id CLICK_BACK).
 */
public class LoadingWebView extends FrameLayout implements ILoadingWebView {

    public static final int CLICK_BACK = 1;
    public static final int CLICK_RELOAD = 2;

    public interface ClickCallback {
        void onClick(int viewId, String id);
    }

    private final RoundedWebView webView;
    private final LinearLayout overlay;
    private final ProgressBar progress;
    private final TextView errorText;
    private final Button reload;
    private final Button back;
    private ClickCallback clickCallback;

    public LoadingWebView(Context context, boolean transparent) {
        super(context);
        webView = new RoundedWebView(context);
        // A transparent background lets whatever is behind this view show through wherever the
        // page draws nothing.
        if (transparent) webView.setBackgroundColor(Color.TRANSPARENT);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        overlay = new LinearLayout(context);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        reload = new Button(context);
        reload.setText(MeetingBaseResources.string.meetingbase_retry);
        back = new Button(context);
        back.setText(MeetingBaseResources.string.meetingbase_back);
        overlay.addView(progress);
        overlay.addView(errorText);
        overlay.addView(reload);
        overlay.addView(back);
        // Both buttons report through click, which drops the click while no callback is set.
        reload.setOnClickListener(v -> click(CLICK_RELOAD, "reload"));
        back.setOnClickListener(v -> click(CLICK_BACK, "back"));
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With all flags false the overlay is hidden, so a new view shows only the page until a
        // caller turns parts on.
        setReloadingVisible(false, false, false);
    }

    private void click(int viewId, String id) {
        if (clickCallback != null) clickCallback.onClick(viewId, id);
    }

    @Override
    public RoundedWebView getWebView() {
        return webView;
    }

    /** Moves this view into container, filling it; a null container does nothing. */
    @Override
    public void addToView(ViewGroup container) {
        // Returning when already inside container avoids a needless remove and re-add.
        if (container == null || getParent() == container) return;
        // A view can have only one parent, and addView throws for a child that still has one, so
        // the view is detached first.
        removeSelf();
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void removeSelf() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void setVisible(int visible) {
        setVisibility(visible);
    }

    @Override
    public void setRoundCorner(int roundCorner, int showType) {
        webView.setRoundCorner(roundCorner, showType);
    }

    @Override
    public void setReloadingVisible(boolean showBack, boolean showReload, boolean showProgress) {
        back.setVisibility(showBack ? VISIBLE : GONE);
        reload.setVisibility(showReload ? VISIBLE : GONE);
        progress.setVisibility(showProgress ? VISIBLE : GONE);
        // The error text has no flag of its own; it is visible exactly when the overlay is,
        // whatever its text.
        overlay.setVisibility(showBack || showReload || showProgress ? VISIBLE : GONE);
    }

    @Override
    public void setErrorText(String text) {
        errorText.setText(text);
    }

    @Override
    public void setWebViewClickCallback(ClickCallback callback) {
        clickCallback = callback;
    }
}
