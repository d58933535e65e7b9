/*
 * Shows a fixed toast confirming that the report was received.
 */
package com.mi20.xs.im

import com.mi20.xs.util.ToastUtil

internal object ReportSubmittedFirstAction : () -> Unit {
    override fun invoke() {
        ToastUtil.show("已举报，我们会尽快处理")
    }
}
