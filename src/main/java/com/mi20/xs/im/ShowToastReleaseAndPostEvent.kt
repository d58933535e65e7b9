/*
 * Shows the message as a toast, releases the screen lock, then posts an OprateOrderEvent on the
 * default EventBus.
 */
package com.mi20.xs.im

import com.mi20.xs.fw.event.OprateOrderEvent
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import org.greenrobot.eventbus.EventBus

object ShowToastReleaseAndPostEvent : (String?) -> Unit {
    override fun invoke(message: String?) {
        ToastUtil.show(message)
        DialogUtil.releaseScreen()
        // Errors from posting the event are ignored, so the toast and the release have already
        // happened either way.
        try {
            EventBus.getDefault().post(OprateOrderEvent())
        }catch(_:Exception){

        }
    }
}
