package com.mi20.xs.im

import com.mi20.xs.database.entity.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 消息过滤流（包装类，不使用内联）
 * 
 * 作用：包装原始的消息 Flow，由 ConversationMessageFilter 过滤后再交给下游收集器。
 * 
 * @param activity ChatActivity 实例，传给过滤收集器
 */
class MessageFilterFlow(
    private val upstream: Flow<Message>,  // 上游消息流
    private val activity: ChatActivity  // ChatActivity 实例
) : Flow<Message> {
    
    /**
     * 收集消息流，经过滤后转发给下游
     * 
     * @param collector 流收集器
     */
    override suspend fun collect(collector: FlowCollector<Message>) {
        // Builds a new filter collector on every collect call, so each collection filters its own
        // downstream collector and reads upstream again.
        upstream.collect(ConversationMessageFilter(collector, activity))
    }
}
