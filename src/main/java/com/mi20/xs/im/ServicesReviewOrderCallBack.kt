/*
 * Confirm callback that reviews a service order by serviceFulfillmentId and row position; it takes
 * item before activity.
 */
package com.mi20.xs.im

import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import kotlin.jvm.internal.Ref

class ServicesReviewOrderCallBack(
    private val item:Ref.ObjectRef<TaskOrderBean>,
    private val activity: ChatActivity,
    private val position:Int,
) : DialogUtil.ConfirmCallBack {
    override fun onConfirm() {
        // Without a serviceFulfillmentId no request is made and the screen is never locked; the
        // user only sees a toast.
        if (item.element.serviceFulfillmentId !=null){
            DialogUtil.lockScreen(activity)
            activity.singleViewModel.toServicesReviewOrder(
                item.element.serviceFulfillmentId,
                position
            )
        }else{
            ToastUtil.show("无法确认完成，请联系客服！")
        }
    }

    override fun onCancel() {
    }

}
