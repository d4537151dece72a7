package com.sellelor.common.mvvm.annotation

/** A field whose ViewModel GnetTool creates from the field's type before the screen's initView. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindViewModel
