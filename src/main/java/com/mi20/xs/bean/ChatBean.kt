/*
 * Pairs an IM SDK message with three mutable integer status fields, all defaulting to zero.
 */
package com.mi20.xs.bean

import com.tencent.imsdk.v2.V2TIMMessage
import java.io.Serializable

data class ChatBean(
    var message: V2TIMMessage,
    var sendStatus: Int = 0,
    var receiveStatus: Int = 0,
    var receivePercent: Int = 0
) : Serializable
