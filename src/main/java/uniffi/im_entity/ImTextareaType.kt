/*
 * Separates an unspecified input box from a prompt box, with ordinals 0 and 1 in declaration
 * order.
 */
package uniffi.im_entity

enum class ImTextareaType {
    INPUT_BOX_UNSPECIFIED,
    
    PROMPT_BOX;
    companion object
}
