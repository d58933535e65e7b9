package com.mi20.xs.bean

/**
 * 删除群聊传递的event
 */
class DeleteGroupEvent(var groupId:String) {
}
