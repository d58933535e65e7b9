/*
 * Confirm callback that locks the screen and cancels the service order by id with its
 * unfulfilledShares, the same request as choice "2" in CancelOrderChoice.
 */
package com.mi20.xs.im

import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.util.DialogUtil
import kotlin.jvm.internal.Ref

/**
 * 服务单取消回调
 */
class CancelServerOrderCallBack(
    private val activity: ChatActivity,
    private val item:Ref.ObjectRef<TaskOrderBean>,
)  :DialogUtil.ConfirmCallBack{
    override fun onConfirm() {
        DialogUtil.lockScreen(activity)
        activity.singleViewModel.toCancelServerOrder(
            item.element.id,
            item.element.unfulfilledShares
        )
    }

    /**
     * Dismissing the dialog sends nothing and leaves the screen unlocked.
     */
    override fun onCancel() {
    }

}
