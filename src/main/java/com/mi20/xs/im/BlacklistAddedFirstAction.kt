/*
 * Shows a fixed toast saying the user was added to the blacklist.
 */
package com.mi20.xs.im

import com.mi20.xs.util.ToastUtil

internal object BlacklistAddedFirstAction : () -> Unit {
    override fun invoke() {
        ToastUtil.show("已加入黑名单")
    }
}
