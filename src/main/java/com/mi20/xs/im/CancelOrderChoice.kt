/*
 * Handles the choice made in a cancel dialog: "1" revokes the service application and "2" cancels
 * the service order, each after locking the screen.
 */
package com.mi20.xs.im

import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.util.DialogUtil
import kotlin.jvm.internal.Ref

class CancelOrderChoice (
    private val activity: ChatActivity,
    private val item:Ref.ObjectRef<TaskOrderBean>,
    ) :(String)->Unit{
    /**
     * Any other choice does nothing and leaves the screen unlocked.
     */
    override fun invoke(choice: String) {
        //取消点击
        if (choice == "1") {// 正常撤销
            DialogUtil.lockScreen(activity)
            activity.singleViewModel.toCancelServerApply(
                item.element.id,
                item.element.progressShares.toString()
            )
        } else if (choice == "2") {// 撤销订单
            DialogUtil.lockScreen(activity)
            activity.singleViewModel.toCancelServerOrder(
                item.element.id,
                item.element.unfulfilledShares
            )
        }
    }
}
