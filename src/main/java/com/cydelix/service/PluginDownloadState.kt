/*
 * Stages of a plugin download, ending in success or failure.
 */
package com.cydelix.service

enum class PluginDownloadState {
    START, LOADING, SUCCESS, FAIL
}
