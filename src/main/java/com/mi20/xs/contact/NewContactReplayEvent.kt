package com.mi20.xs.contact

/** Posted on EventBus once a reply to a friend request is sent: the reply text and the user it went to. */
class NewContactReplayEvent(val msg: String, val targetUserId: String)
