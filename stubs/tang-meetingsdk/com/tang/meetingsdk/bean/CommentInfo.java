/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk.bean;

/** The page size of an annotation layer. */
public class CommentInfo {
    private final int width, height;
    public CommentInfo(int width, int height) { this.width = width; this.height = height; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
