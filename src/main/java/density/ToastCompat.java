/*
 * On N_MR1 only, replaces the handler inside a Toast's internal TN object with a wrapper that
 * catches and logs exceptions thrown while handling toast messages. The fields are reached by
 * reflection, and if any step fails the error is logged and the toast keeps its original handler.
 */
package density;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvavio.woa.lib.wlog.WLog;

import java.lang.reflect.Field;

final class ToastCompat
{
    public static void hookToastHandler(Toast toast)
    {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                //先取出mTN
                Field mTNField = Toast.class.getDeclaredField("mTN");
                mTNField.setAccessible(true);
                Object mTN = mTNField.get(toast);
                //再取出mTN的mHandler字段
                Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
                mHandlerField.setAccessible(true);
                Handler originHandler = (Handler) mHandlerField.get(mTN);
                //构建新的Hander进行hook
                SafeToastHandler safeHandler = new SafeToastHandler(originHandler);
                //再替换回去
                mHandlerField.set(mTN, safeHandler);
            } catch (Exception e) {
                WLog.error("util_ToastCompat", ExceptionFormatter.INSTANCE.format(e));
            }
        }
    }

    private static final class SafeToastHandler extends Handler
    {
        private final Handler target;

        /**
         * The no-argument Handler constructor binds to the calling thread's looper, so this must
         * be built on a thread that has one, and messages then run on that looper.
         */
        SafeToastHandler(Handler target)
        {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg)
        {
            try {
                // Calls the original handler's handleMessage directly rather than its
                // dispatchMessage.
                target.handleMessage(msg);
            } catch (Exception e) {
                WLog.error("util_ToastCompat", ExceptionFormatter.INSTANCE.format(e));
            }
        }
    }
}
