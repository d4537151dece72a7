/*
 * Default no-op handlers for document-share events: stream changes, start and stop results, and
 * key–value attributes per stream or for the whole service.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Document part; every handler is optional. */
public interface DocumentCallBack {
    default void OnDocumentStreamAdded(long uGroupID) { }
    default void OnDocumentStreamRemoved(long uGroupID) { }
    /**
     * Gets only the removed keys, not their old values.
     */
    default void OnRemoveDocumentAttr(long streamId, java.util.List<String> keys) { }
    default void OnRemoveDocumentServiceAttr(java.util.List<String> keys) { }
    /**
     * Same signature as DesktopCallBack.OnRobShareStatus. A class implementing both must override
     * it once for both.
     */
    default void OnRobShareStatus(long result) { }
    /**
     * Attributes arrive as a String-to-String map. Removals come separately, through
     * OnRemoveDocumentAttr.
     */
    default void OnSetDocumentAttr(long streamId, java.util.Map<String, String> attrs) { }
    default void OnSetDocumentServiceAttr(java.util.Map<String, String> attrs) { }
    default void OnStartDocShareResult(long streamId, long result, String error) { }
    default void OnStopDocShareResult(long streamId, long result, String error) { }
}
