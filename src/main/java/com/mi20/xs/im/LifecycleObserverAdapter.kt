package com.mi20.xs.im

import androidx.lifecycle.Observer

/**
 * Adapters built from the same function instance compare equal, so a fresh adapter can stand in
 * when removing.
 */
internal class LifecycleObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    // Adapters wrapping the same function are treated as the same observer
    override fun equals(other: Any?): Boolean {
        return other is LifecycleObserverAdapter && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
