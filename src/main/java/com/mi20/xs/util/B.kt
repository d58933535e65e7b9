/*
 * Builds a Bundle through chained putString calls; ok hands back that same Bundle instance.
 */
package com.mi20.xs.util

import android.os.Bundle

/** Chainable Bundle builder: B().putString(k, v).ok(). */
class B {
    private val bundle = Bundle()

    fun putString(key: String, value: String?): B {
        bundle.putString(key, value)
        return this
    }

    fun ok(): Bundle = bundle
}
