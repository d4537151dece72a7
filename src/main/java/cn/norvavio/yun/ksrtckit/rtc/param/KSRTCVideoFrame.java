package cn.norvavio.yun.ksrtckit.rtc.param;

import android.opengl.EGLContext;

/** An external video frame (texture or raw buffer) pushed to the engine. */
public class KSRTCVideoFrame {
    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public int textureID;
    public boolean syncMode;
    public float[] transform;
    public EGLContext eglContext14;
    public byte[] buf;
    public int cropLeft;
    public int cropTop;
    public int cropRight;
    public int cropBottom;
    public int rotation;
}
