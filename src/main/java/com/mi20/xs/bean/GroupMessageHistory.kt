/*
 * Pairs a list of group messages with nextReqMessageID, which defaults to zero when omitted.
 */
package com.mi20.xs.bean

import com.mi20.xs.bean.chat.GroupMsgBean

data class GroupMessageHistory(val messages:List<GroupMsgBean>, val nextReqMessageID: Int = 0)
