/*
 * Confirm callback that locks the screen and asks the view model to review the assignment, sending
 * taskAssignmentId and the row position.
 */
package com.mi20.xs.im

import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.util.DialogUtil
import kotlin.jvm.internal.Ref

/**
 * 确认订单回调
 */
class ReviewOrderCallBack(
    private val activity: ChatActivity,
    private val item:Ref.ObjectRef<TaskOrderBean>,
    private val position:Int,
) : DialogUtil.ConfirmCallBack {
    override fun onConfirm() {
        DialogUtil.lockScreen(activity)
        activity.singleViewModel.toReviewOrder(
            item.element.taskAssignmentId,
            position
        )
    }

    /**
     * Dismissing the dialog sends nothing and leaves the screen unlocked.
     */
    override fun onCancel() {
    }
}
