/*
 * Shows the same report-received toast as ReportSubmittedFirstAction.
 */
package com.mi20.xs.im

import com.mi20.xs.util.ToastUtil

internal object ReportSubmittedSecondAction : () -> Unit {
    override fun invoke() {
        ToastUtil.show("已举报，我们会尽快处理")
    }
}
