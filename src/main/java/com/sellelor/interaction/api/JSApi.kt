/*
 * Names JavaScript-side handlers, each paired with a readable description in desc.
 */
package com.sellelor.interaction.api

enum class JSApi(val desc: String) {

    onCustomMessageReceive("接收问卷、考试自定义消息"),
    onBackPressed("返回键监听"),
}
