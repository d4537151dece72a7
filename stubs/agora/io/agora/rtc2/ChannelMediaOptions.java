// Stand-in for io.agora.rtc2.ChannelMediaOptions of the Agora RTC SDK 4.x (native, not loadable
// here): what a connection publishes and subscribes; null leaves the SDK's default.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Boolean autoSubscribeAudio, autoSubscribeVideo;
    public Boolean publishCameraTrack, publishMicrophoneTrack, publishCustomAudioTrack, publishCustomVideoTrack;
    public Boolean publishScreenCaptureAudio, publishScreenCaptureVideo, enableAudioRecordingOrPlayout;
    public Integer customVideoTrackId, publishCustomAudioTrackId, clientRoleType;
    public String token;
}
