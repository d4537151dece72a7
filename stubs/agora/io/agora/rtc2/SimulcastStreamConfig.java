// Stand-in for io.agora.rtc2.SimulcastStreamConfig of the Agora RTC SDK 4.x (native, not loadable
// here): the low-quality stream's settings.
package io.agora.rtc2;

import io.agora.rtc2.video.VideoEncoderConfiguration;

public class SimulcastStreamConfig {
    public VideoEncoderConfiguration.VideoDimensions dimensions;
    public int bitrate, framerate;
}
