/*
 * Creates a QR code bitmap on a background thread and reports it through a ResultNotifyCallback.
 * The parameters must be an Integer followed by a String, passed unchanged to
 * QCCodeUtils.createQRImage. Completion reports true with the bitmap, and cancellation reports
 * false with null.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback;
import cn.norvavio.yun.meetingsdk.util.QCCodeUtils;

public class QrCodeCreateTask extends AsyncTask<Object, Integer, Bitmap> {

    private ResultNotifyCallback<Bitmap> notifyCallback;

    public QrCodeCreateTask(ResultNotifyCallback<Bitmap> notifyCallback) {
        this.notifyCallback = notifyCallback;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Bitmap doInBackground(Object... strings) {
        // A wrong parameter type or fewer than two parameters throws here; the exception is caught
        // and null is returned.
        try {
            return QCCodeUtils.createQRImage((Integer) strings[0],
                    (String) strings[1], null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... values) {

    }

    @Override
    public void onPostExecute(final Bitmap bitmap) {
        // true is reported even when the bitmap is null after a failure, so receivers must check
        // the bitmap itself.
        if (notifyCallback != null) {
            notifyCallback.result(true, bitmap);
        }
    }

    @Override
    public void onCancelled() {
        if (notifyCallback != null) {
            notifyCallback.result(false, null);
        }
    }

}
