/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class Size {
    private long m_uWidth, m_uHeight;
    public Size(long width, long height) { m_uWidth = width; m_uHeight = height; }
    public long getM_uWidth() { return m_uWidth; }
    public long getM_uHeight() { return m_uHeight; }
}
