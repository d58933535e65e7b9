/*
 * Sets up the chat list for IM screens once the base IM setup reports done. It registers renderers
 * for plain Long and Int items, for load-more rows and for messages, then binds the message list
 * and hands control to the subclass. Message rows go to send or receive adapters by message type
 * and direction, and the receive adapter depends on the chat kind.
 */
package com.mi20.xs.im

import androidx.viewbinding.ViewBinding
import com.mi20.xs.bean.LoadMore
import com.mi20.xs.common.adapter.LoadMoreAdapter
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.im.adapter.ChatErrorAdapter
import com.mi20.xs.im.adapter.ChatTimeAdapter
import com.mi20.xs.im.mx_adapter.GroupMessageReceiveImageAdapter
import com.mi20.xs.im.mx_adapter.GroupMessageReceiveSoundAdapter
import com.mi20.xs.im.mx_adapter.GroupMessageReceiveTextAdapter
import com.mi20.xs.im.mx_adapter.GroupMessageReceiveVideoAdapter
import com.mi20.xs.im.mx_adapter.MessageOrderAdapter
import com.mi20.xs.im.mx_adapter.MessageReceiveImageAdapter
import com.mi20.xs.im.mx_adapter.MessageReceiveSoundAdapter
import com.mi20.xs.im.mx_adapter.MessageReceiveTextAdapter
import com.mi20.xs.im.mx_adapter.MessageReceiveVideoAdapter
import com.mi20.xs.im.mx_adapter.MessageSendImageAdapter
import com.mi20.xs.im.mx_adapter.MessageSendSoundAdapter
import com.mi20.xs.im.mx_adapter.MessageSendTextAdapter
import com.mi20.xs.im.mx_adapter.MessageSendVideoAdapter

abstract class BaseChatActivity<view : ViewBinding> : BaseIMActivity<view>() {


    /**
     * Read when the receive adapters are built in onIMBaseDone, so it must be set before then;
     * assigning it later does not reach adapters already constructed.
     */
    var mConversationUser: UserEntity? = null

    // conversationType 1 is a one-to-one chat, anything else uses the group adapters
    override fun onIMBaseDone() {

        // List items are objects, so the boxed Java class is registered: a Long item renders
        // through ChatTimeAdapter and an Int item through ChatErrorAdapter.
        multiTypeAdapter.register(Long::class.javaObjectType, ChatTimeAdapter())
        multiTypeAdapter.register(Int::class.javaObjectType, ChatErrorAdapter())
        multiTypeAdapter.register(LoadMore::class.java, LoadMoreAdapter())
        // One Message class maps to several adapters, and the linker must return only classes
        // listed here. conversationType is read twice: once now to pick constructors, and again
        // for each item during linking. For example, type 2 with isReceive true in a chat of type
        // 1 links to MessageReceiveImageAdapter. The same message, if sent, links to
        // MessageSendImageAdapter. An unlisted type such as 9 falls back to the text adapters.
        multiTypeAdapter.register(Message::class)
            .to(
                MessageSendTextAdapter({ },{ clickErrorToReSend(it) }),
                if (conversationType == 1) MessageReceiveTextAdapter(mConversationUser) { } else GroupMessageReceiveTextAdapter(mConversationUser) { },
                MessageSendImageAdapter({ imageClick(it) }, { clickErrorToReSend(it) }),
                if (conversationType == 1) MessageReceiveImageAdapter(mConversationUser) { imageClick(it) } else GroupMessageReceiveImageAdapter(mConversationUser) { imageClick(it) },
                MessageSendSoundAdapter({ soundClick(it) }, { clickErrorToReSend(it) }),
                if (conversationType == 1) MessageReceiveSoundAdapter(mConversationUser) { soundClick(it) } else GroupMessageReceiveSoundAdapter(mConversationUser) { soundClick(it) },
                MessageSendVideoAdapter({ videoClick(it) }, { }),
                if (conversationType == 1) MessageReceiveVideoAdapter(mConversationUser) { videoClick(it) } else GroupMessageReceiveVideoAdapter(mConversationUser) { videoClick(it) },
                if (conversationType == 1) MessageOrderAdapter(mConversationUser) {videoClick(it)} else MessageOrderAdapter(mConversationUser) {videoClick(it)}
            )
            .withKotlinClassLinker { _, item ->
                when (item.type) {
                    //文本
                    1 -> if (item.isReceive) if (conversationType == 1)MessageReceiveTextAdapter::class else GroupMessageReceiveTextAdapter::class else MessageSendTextAdapter::class
                    //图片
                    2 -> if (item.isReceive) if (conversationType == 1) MessageReceiveImageAdapter::class else GroupMessageReceiveImageAdapter::class else MessageSendImageAdapter::class
                    //短视频
                    3 -> if (item.isReceive) if (conversationType == 1) MessageReceiveVideoAdapter::class else GroupMessageReceiveVideoAdapter::class else MessageSendVideoAdapter::class
                    //短语端
                    4 -> if (item.isReceive) if (conversationType == 1) MessageReceiveSoundAdapter::class else GroupMessageReceiveSoundAdapter::class else MessageSendSoundAdapter::class
                    //结算消息/订单消息
                    5 -> if (item.isReceive) if (conversationType == 1) MessageOrderAdapter::class else MessageOrderAdapter::class else MessageOrderAdapter::class
                    //其他未知消息
                    else -> if (item.isReceive) if (conversationType == 1)MessageReceiveTextAdapter::class else GroupMessageReceiveTextAdapter::class else MessageSendTextAdapter::class
                }
            }
        // The list is bound only after every registration, so each item type already has a
        // renderer when the adapter first draws.
        multiTypeAdapter.items = messages
        // Runs last, so subclass setup can rely on the adapter being fully configured and bound.
        onBaseDone()
    }

    /**
     * Subclass hook, called from onIMBaseDone after message rendering is configured.
     */
    abstract fun onBaseDone()
}
