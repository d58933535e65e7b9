/*
 * Counts how many of a comment's replies are loaded, for an expand prompt.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class CommentReplyMore(val total:Int,var hasLoad:Int):Serializable{
    val text: String get() {
        // For example, total 10 and hasLoad 3 give 展开7条回复.
        return "展开${total-hasLoad}条回复"
    }
}
