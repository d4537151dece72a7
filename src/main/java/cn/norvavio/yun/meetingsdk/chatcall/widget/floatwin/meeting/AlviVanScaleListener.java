/*
 * Pinch handler for AlviVanViewNew. Begin marks the view as dragging and scaling and stops its
 * size animation, each step passes the scale factor to handleScale, and end clears dragging,
 * clamps the position and refreshes the window layout. Each callback catches and logs its own
 * exceptions, so an Exception does not propagate into the detector.
 */
package cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.meeting;

import app.log.ExceptionLogger;

import android.view.ScaleGestureDetector;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class AlviVanScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final AlviVanViewNew floatView;

    public AlviVanScaleListener(AlviVanViewNew view) {
        floatView = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        try {
            float scaleFactor = detector.getScaleFactor();
            // handleScale's result goes back to the detector; when it is false, the detector keeps
            // accumulating the factor from the last handled event instead of resetting it.
            return floatView.handleScale(scaleFactor);
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("onScale exception: "), "AlviVanViewNew");
        }
        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        try {
            // 开始缩放：更新状态并停止尺寸动画
            floatView.dragging = true;
            floatView.scaling = true;
            floatView.sizeAnimator.cancel();
            LogUtil.d("AlviVanViewNew", "onScaleBegin");
            return true;
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("onScaleBegin exception: "), "AlviVanViewNew");
        }
        return false;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        try {
            // 缩放结束：更新状态并刷新窗口布局
            floatView.dragging = false;
            floatView.clampPosition();
            floatView.safeUpdateViewLayout("onScaleEnd");
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("onScaleEnd exception: "), "AlviVanViewNew");
        }
    }
}
