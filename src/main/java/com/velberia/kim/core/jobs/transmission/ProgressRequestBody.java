/*
 * Wraps another OkHttp request body, delegates its length and type to it, and counts bytes as the
 * delegate writes into a forwarding sink. Each write posts a message with the running count, the
 * total and a done flag to a handler on the main looper. handleMessage hands these values to the
 * callback, so progress is delivered on the main thread and not the writing thread. Failures in
 * writeTo are logged and rethrown.
 */
package com.velberia.kim.core.jobs.transmission;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velberia.kim.core.utils.KIMExpUtil;
import com.norvavio.woa.lib.wlog.WLog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

  //实际要处理的请求体
  private RequestBody requestBody;
  /**
   * May be null; handleMessage checks it before each delivery.
   */
  private ProgressRequestCallback callback;
  private MyHandler handler;
  private BufferedSink bufferedSink;

  //传入实际的请求体和回调对象
  public ProgressRequestBody(RequestBody requestBody, ProgressRequestCallback callback) {
    this.requestBody = requestBody;
    this.callback = callback;
    handler = new MyHandler();
  }

  //返回实际的body的字节数
  @Override
  public long contentLength() throws IOException {
    return requestBody.contentLength();
  }

  //返回实际的body的类型
  @Override
  public MediaType contentType() {
    return requestBody.contentType();
  }

  @SuppressLint("HandlerLeak")
  class MyHandler extends Handler {

    public MyHandler() {
      // Bound to the main looper whichever thread constructs the body.
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      // Only code 1 is posted by this class; any other code is ignored.
      switch (msg.what) {
        case 1:
          ProgressModel progressModel = (ProgressModel) msg.obj;
          if (callback != null) {
            callback.onProgress(progressModel.getBytesWritten(), progressModel.getTotalBytes(),
                progressModel.isDone());
          }
          break;
        default:
          break;
      }
    }
  }

  //重写调用实际的请求体的writeTo()方法
  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    try {
      // The wrapping sink is built anew around the given sink on every writeTo call.
      //包装完成的BufferedSink
      bufferedSink = Okio.buffer(createProgressSink(sink));
      //对原有请求体的封装
      requestBody.writeTo(bufferedSink);
      // Flushing pushes the bytes still held in the wrapper through the progress sink, so the
      // final counts are reported.
      bufferedSink.flush();
    } catch (Exception e) {
      WLog.error("ProgressRequestBody", "writeTo error：" + KIMExpUtil.toStackTraceString(e));
      throw e;
    }
  }

  //包装sink以统计写入进度
  private Sink createProgressSink(BufferedSink sink) {
    return new ForwardingSink(sink) {

      //当前写入字节数
      long bytesWritten = 0L;
      //总字节长度，避免多次调用contentLength()方法
      long totalBytes = 0L;

      @Override
      public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // Zero marks the total as unread; it is fetched from the delegate on the first write.
        if (totalBytes == 0) {
          //获得contentLength的值，后续不再调用
          totalBytes = contentLength();
        }
        //增加当前写入的字节数
        bytesWritten += byteCount;
        // Each message carries a new ProgressModel, so later writes do not alter values already
        // queued.
        Message msg = Message.obtain();
        msg.what = 1;
        // This passes the running count: a 10000-byte body written as 8192 and then 1808 yields
        // (8192, 10000, false) and then (10000, 10000, true). A delegate reporting -1 never yields
        // done.
        msg.obj = new ProgressModel(bytesWritten, totalBytes, bytesWritten == totalBytes);
        handler.sendMessage(msg);
      }
    };
  }
}
