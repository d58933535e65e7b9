/*
 * Keeps the last index passed to setIndex in private LiveData, which this class never exposes for
 * reading.
 */
package com.mi20.xs.mine.fans.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FollowNdFansViewModel : ViewModel() {
    private val _index = MutableLiveData<Int>()

    fun setIndex(index: Int) {
        _index.value= index
    }
}
