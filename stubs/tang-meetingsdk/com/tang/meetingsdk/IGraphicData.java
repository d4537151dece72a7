/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

/** One whiteboard or comment figure: freehand points or a shape kept as JSON. */
public class IGraphicData {
    private final long graphicId, userId;
    private final int pageId;
    private final GraphicType type;
    private long penColor;
    private short penStyle, penWidth;
    private final java.util.List<short[]> points = new java.util.ArrayList<>();
    private String json = "";
    public IGraphicData(GraphicType type, long graphicId, long userId, int pageId) { this.type = type; this.graphicId = graphicId; this.userId = userId; this.pageId = pageId; }
    public GraphicType Type() { return type; }
    public long GraphicID() { return graphicId; }
    public long UserID() { return userId; }
    public int PageID() { return pageId; }
    public long PenColor() { return penColor; }
    public short PenStyle() { return penStyle; }
    public short PenWidth() { return penWidth; }
    public void setPen(long color, short style, short width) { penColor = color; penStyle = style; penWidth = width; }
    public void addPoint(short x, short y) { points.add(new short[]{x, y}); }
    public int PointCount() { return points.size(); }
    public void GetPoint(int i, short[] x, short[] y) { x[0] = points.get(i)[0]; y[0] = points.get(i)[1]; }
    public String JSONData() { return json; }
    public void setJSONData(String j) { json = j; }
}
