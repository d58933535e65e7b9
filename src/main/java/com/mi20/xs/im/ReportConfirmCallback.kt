/*
 * Report dialog callback: confirm toasts a report-received message, cancel does nothing.
 */
package com.mi20.xs.im

import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil

class ReportConfirmCallback : DialogUtil.ConfirmCallBack {
    override fun onConfirm() {
        ToastUtil.show("已举报，我们会尽快处理")
    }

    override fun onCancel() {
        // Do nothing
    }
}
