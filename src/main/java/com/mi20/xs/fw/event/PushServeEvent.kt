package com.mi20.xs.fw.event

/**
 *    desc : 发布服务事件
 */
class PushServeEvent {

}
