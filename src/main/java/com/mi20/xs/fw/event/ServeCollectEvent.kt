package com.mi20.xs.fw.event

/**
 * 服务收藏事件
 */
class ServeCollectEvent {
}
