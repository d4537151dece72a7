/*
 * Declares an empty final class with no fields or methods.
 */
package com.sellelor.log.feedback.view;

public final class FeedbackViewUtils {
}
