package com.mi20.xs.fw.event

/**
 *    desc : 操作订单事件
 */
class OprateOrderEvent {
}
