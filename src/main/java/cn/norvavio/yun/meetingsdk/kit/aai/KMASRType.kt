/*
 * Recognition types a request can carry. Only a default exists.
 */
package cn.norvavio.yun.meetingsdk.kit.aai

enum class KMASRType {
    TYPE_DEFAULT
}
