/*
 * Shows the screen lock, then asks the view model to assign the task, sending the task id, the
 * applicant id, the parsed number and the row position.
 */
package com.mi20.xs.im

import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.util.DialogUtil
import kotlin.jvm.internal.Ref

class AssignTaskHandler (
    private val activity: ChatActivity,
    private val item:Ref.ObjectRef<TaskOrderBean>,
    private val position:Int
        ) :(String)-> Unit {
    override fun invoke(number: String) {
        try {
            DialogUtil.lockScreen(activity)
        }catch(_:Exception){

        }
        activity.singleViewModel.toAssignTask(
            item.element.taskId,
            item.element.applicantId,
            number.toInt(),
            position
        )
    }

}
