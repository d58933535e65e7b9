/*
 * Shows the screen lock, then asks the chat screen's view model to assign the typed amount to the
 * order in item, sending the order id and the parsed number.
 */
package com.mi20.xs.im

import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.util.DialogUtil
import kotlin.jvm.internal.Ref

class AssignServeHandler(
    private val activity: ChatActivity,
    private val item: Ref.ObjectRef<TaskOrderBean>,
) : ((String) -> Unit) {
    override fun invoke(num: String) {
        try {
            // If taking the screen lock fails, the error is ignored so the assign request is still
            // sent.
            DialogUtil.lockScreen(activity)
        }catch(_:Exception){

        }
        activity.singleViewModel.toAssignServe(
            item.element.id,
            num.toInt(),
        )
    }
}
