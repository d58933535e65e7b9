/*
 * A singleton no-argument callback that returns Unit and does nothing when invoked.
 */
package com.mi20.xs.search

import kotlin.Unit
import kotlin.jvm.functions.Function0

internal object BindPostEmptyAction1 : Function0<Unit> {
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {
        // 空实现，不执行任何操作
    }
}
