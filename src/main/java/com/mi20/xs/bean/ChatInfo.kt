/*
 * Serializable chat descriptor: IDs default to null, and the name and title default to empty
 * strings.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class ChatInfo(
    var type: Int = 0,
    var conversationId: String? = null,
    var groupId: String? = null,
    var userName: String = "",
    var chatTitle: String = ""
) : Serializable
