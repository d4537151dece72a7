package com.cydelix.service

/**
 * 插件种类
 */
enum class PluginType(val id: String) {
    /**
     * FaceUnity插件
     */
    FACE_UNITY("faceunity"),

    /**
     * 沉浸式插件
     */
    IMMERSIVE(id = "faceunity")
}
