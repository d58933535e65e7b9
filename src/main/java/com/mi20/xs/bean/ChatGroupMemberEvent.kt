/*
 * Carries one group ID, which may be null, as a data class.
 */
package com.mi20.xs.bean

data class ChatGroupMemberEvent(var groupID: String?)
