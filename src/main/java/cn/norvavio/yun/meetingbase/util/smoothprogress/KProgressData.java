package cn.norvavio.yun.meetingbase.util.smoothprogress;

/** Progress source that reports whole percents (0..100) to one listener. */
public class KProgressData {

    public interface Listener {
        void updateProgress(int progress);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void notifyProgress(int progress) {
        if (listener != null) {
            listener.updateProgress(progress);
        }
    }

    /** Stops reporting. */
    public void dispose() {
        listener = null;
    }
}
