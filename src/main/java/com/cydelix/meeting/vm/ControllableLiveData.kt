/*
 * A MutableLiveData whose postValue and setVal silently drop values after inActive() until
 * active() is called again; it starts active.
 */
package com.cydelix.meeting.vm

import androidx.lifecycle.MutableLiveData

class ControllableLiveData<T> : MutableLiveData<T>() {

  private var active = true

  fun active() {
    active = true
  }

  fun inActive() {
    active = false
  }

  override fun postValue(value: T) {
    if (active) {
      super.postValue(value)
    }
  }

  fun setVal(value: T?) {
    if (active) {
      super.setValue(value)
    }
  }
}
