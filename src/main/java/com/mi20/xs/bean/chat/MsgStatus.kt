/*
 * Lists the states a message can be in, from a pending send request through sending, failure,
 * receipt and reading.
 */
package com.mi20.xs.bean.chat

enum class MsgStatus {

    /**
     * 用户已发起一条消息的发送请求，但是程序还没有执行发送逻辑的状态
     */
    PENDING,

    /**
     * 消息已经进入发送流程，正在向服务端上传数据的状态
     */
    SENDING,

    /**
     * 消息已经成功发出但是对方还没有接受到并且读取的状态
     */
    SENT,

    /**
     * 发送消息失败的状态
     */
    FAILED,

    /**
     * 服务端已经接受到了消息，或者接收方设备已经收到消息。但是接收者没有读取消息内容
     */
    RECEIVED,

    /**
     * 接收者已经读取了消息内容的状态
     */
    READ
}
