// Stand-in for io.agora.rtc2.video.SegmentationProperty of the Agora RTC SDK 4.x (native, not
// loadable here): the background segmentation model.
package io.agora.rtc2.video;

public class SegmentationProperty {
    public int modelType;
}
