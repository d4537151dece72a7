/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class IGraphicDataHelper {
    public static IGraphicData convert2IAddGraphicGraphicData(IGraphicData data) { return data; }
    public static IGraphicData convert2IAddShapeGraphicData(IGraphicData data) { return data; }
}
