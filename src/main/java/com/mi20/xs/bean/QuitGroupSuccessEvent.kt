package com.mi20.xs.bean

/**
 * 退出群聊成功事件
 */
class QuitGroupSuccessEvent
