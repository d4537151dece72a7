package cn.norvavio.yun.meeting.common.net.http.parse;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;

/** Turns a finished HTTP response into the callback's result (see BaseResponseConverter). */
public abstract class ConverterFactory {
    public abstract void responseBodyConverter(int requestCode, @NonNull HttpResponse httpResponse);
}
