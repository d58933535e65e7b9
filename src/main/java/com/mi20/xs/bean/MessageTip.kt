/*
 * Holds six mutable per-category counts; getAllNum adds them, e.g. 1+2+0+0+0+3 gives 6.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class MessageTip(
    var atNum: Int,
    var commentNum: Int,
    var likeNum: Int,
    var newFriendNum: Int,
    var newFriendReplyNum: Int,
    var newTaskApplyNum: Int,
) : Serializable {
    fun getAllNum(): Int = atNum + commentNum + likeNum + newFriendReplyNum + newFriendNum + newTaskApplyNum
}
