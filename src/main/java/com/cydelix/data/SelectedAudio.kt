/*
 * Names one audio choice by key, title and url, each null unless given.
 */
package com.cydelix.data

data class SelectedAudio(val key:String?=null,val title:String?=null,val url:String?=null)
