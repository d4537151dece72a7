/*
 * Declares an annotation type with no elements; with no retention given, it defaults to class-file
 * retention.
 */
package com.norvavio.woa.lib.wui.widget.videoview;

public @interface VideoState$Status {
}
