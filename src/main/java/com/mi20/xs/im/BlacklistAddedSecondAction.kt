/*
 * Shows the same fixed blacklist-added toast text as BlacklistAddedFirstAction.
 */
package com.mi20.xs.im

import com.mi20.xs.util.ToastUtil

internal object BlacklistAddedSecondAction : () -> Unit {
    override fun invoke() {
        ToastUtil.show("已加入黑名单")
    }
}
