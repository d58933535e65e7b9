/*
 * Serializable, mutable record pairing a message and its integer type with two user ids.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class ContactMessage(
    var targetUserId:String,
    var userId:String,
    var message:String,
    var messageType:Int
): Serializable {
}
