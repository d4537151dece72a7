/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class Rect {
    private int m_nLeft, m_nTop;
    private long m_uWidth, m_uHeight;
    public Rect() {}
    public Rect(int left, int top, long width, long height) { m_nLeft = left; m_nTop = top; m_uWidth = width; m_uHeight = height; }
    public int getM_nLeft() { return m_nLeft; }
    public int getM_nTop() { return m_nTop; }
    public long getM_uWidth() { return m_uWidth; }
    public long getM_uHeight() { return m_uHeight; }
}
