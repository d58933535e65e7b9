/*
 * Stores on the chat screen whether more history may be loaded.
 */
package com.mi20.xs.im

class SetCanLoadMore( private val activity: ChatActivity)  :(Boolean)->Unit{
    override fun invoke(canLoadMore: Boolean) {
        activity.canLoadMore = canLoadMore
    }

}
