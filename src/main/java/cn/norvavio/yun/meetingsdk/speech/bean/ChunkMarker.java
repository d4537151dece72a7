/*
 * Declares an empty final class that has no fields, methods or constructors.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

public final class ChunkMarker {
}
