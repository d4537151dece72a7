// Stand-in for io.agora.rtc2.video.AgoraVideoFrame of the Agora RTC SDK 4.x (native, not loadable
// here): an external video frame handed to the engine.
package io.agora.rtc2.video;

import android.opengl.EGLContext;

public class AgoraVideoFrame {
    public int format, stride, height, textureID, cropLeft, cropTop, cropRight, cropBottom, rotation;
    public long timeStamp;
    public boolean syncMode;
    public float[] transform;
    public EGLContext eglContext14;
    public byte[] buf;
}
