/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

/** An annotation layer over a shared stream: attributes, pages and figures, kept in memory. */
public class IComment {
    private final long groupId, associateId, providerId;
    private String attribute = "";
    private int currentPage, pageCount = 1;
    private long serial;
    private final java.util.Map<Object, Object> figures = new java.util.LinkedHashMap<>();
    private Object laser;
    public IComment(long groupId, long associateId, long providerId) { this.groupId = groupId; this.associateId = associateId; this.providerId = providerId; }
    public long GroupID() { return groupId; }
    public long AssociateID() { return associateId; }
    public long ProviderID() { return providerId; }
    public String GetAttribute() { return attribute; }
    public boolean UpdateAttribute(long streamId, long operatorId, String json) { attribute = json; return true; }
    public int CurrentPage() { return currentPage; }
    public void setCurrentPage(int page) { currentPage = page; if (page >= pageCount) pageCount = page + 1; }
    public int PageCount() { return pageCount; }
    public long GetNextSerial() { return ++serial; }
    public boolean GetPageInfoByID(int id, SWIGTYPE_p_unsigned_short w, SWIGTYPE_p_unsigned_short h, SWIGTYPE_p_unsigned_short scale) { return id >= 0 && id < pageCount; }
    public boolean PullGraphics(int page) { return page >= 0 && page < pageCount; }
    public boolean AddGraffiti(Object figureId, Object color, Object style, long width, Object points) { figures.put(figureId, points); return true; }
    public boolean UpdateShapeInfo(Object figureId, Object data) { figures.put(figureId, data); return true; }
    public boolean RemoveGraphic(Object figureId) { return figures.remove(figureId) != null; }
    public boolean UpdateArrowLaserInfo(Object figureId, Object data) { figures.put(figureId, data); return true; }
    public boolean RemoveArrowLaserInfo(Object figureId) { return figures.remove(figureId) != null; }
    public boolean UpdateLaserPointer(Object x, Object y) { laser = new Object[]{x, y}; return true; }
    public boolean UpdateLaserPointerEx(Object info) { laser = info; return true; }
    public boolean DeleteLaserPoint() { laser = null; return true; }
}
