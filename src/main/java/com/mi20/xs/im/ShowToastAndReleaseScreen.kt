/*
 * Shows the message as a toast and then releases the DialogUtil screen lock that is taken before
 * requests.
 */
package com.mi20.xs.im

import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil

object ShowToastAndReleaseScreen :(String?)->Unit{
    override fun invoke(message: String?) {
        ToastUtil.show(message)
        DialogUtil.releaseScreen()
    }
}
