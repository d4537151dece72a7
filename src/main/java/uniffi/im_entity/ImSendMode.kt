/*
 * Two send modes; declaration order gives INTERNAL ordinal 0 and EXTERNAL 1.
 */
package uniffi.im_entity

enum class ImSendMode {
    INTERNAL,
    EXTERNAL;

    companion object
}
