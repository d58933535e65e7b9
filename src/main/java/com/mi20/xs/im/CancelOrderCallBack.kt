/*
 * Confirm callback for cancelling the order held in item: it locks the screen and picks one of two
 * view model cancel requests.
 */
package com.mi20.xs.im

import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.util.DialogUtil
import kotlin.jvm.internal.Ref

/**
 * 取消订单回调
 */
class CancelOrderCallBack(
    private val activity: ChatActivity,
    private val item:Ref.ObjectRef<TaskOrderBean>,
) :DialogUtil.ConfirmCallBack{
    override fun onConfirm() {
        DialogUtil.lockScreen(activity)
        // When taskAssignmentId is null, the plain order is cancelled by its id; otherwise the
        // assignment itself is cancelled by taskAssignmentId.
        if (item.element.taskAssignmentId == null){
            activity.singleViewModel.toCancelOrder(item.element.id)
        }else{
            activity.singleViewModel.toCancelTaskOrder(
                item.element.taskAssignmentId
            )
        }
    }

    override fun onCancel() {
    }

}
