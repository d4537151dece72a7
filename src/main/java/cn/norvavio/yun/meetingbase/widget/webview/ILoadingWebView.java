package cn.norvavio.yun.meetingbase.widget.webview;

import android.view.ViewGroup;

import cn.norvavio.yun.meetingbase.widget.RoundedWebView;

/** A web view with its loading and error overlay, as MeetingWebViewTool drives it. */
public interface ILoadingWebView {
    RoundedWebView getWebView();

    void addToView(ViewGroup container);

    void removeSelf();

    void removeAllViews();

    void requestLayout();

    void setVisible(int visible);

    void setRoundCorner(int roundCorner, int showType);

    /** Back button, reload button and progress of the overlay; all false hides it. */
    void setReloadingVisible(boolean showBack, boolean showReload, boolean showProgress);

    void setErrorText(String text);

    /** Receives the overlay's clicks; a view without clickable parts ignores it. */
    default void setWebViewClickCallback(LoadingWebView.ClickCallback callback) {
    }
}
