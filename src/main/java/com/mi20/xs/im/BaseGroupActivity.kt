/*
 * Sets up the row types of a group chat list and pages group message history into it. onIMBaseDone
 * registers every row type on multiTypeAdapter, binds the shared messages list, and only then
 * calls onBaseDone for subclass setup. getHistory asks the IM SDK for pages of 20 group messages
 * and passes each page to loadHistoryMessages or loadMoreMessages. It then sets canLoadMore from
 * the page size, so paging stops after a short page.
 */
package com.mi20.xs.im

import androidx.viewbinding.ViewBinding
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.bean.LoadMore
import com.mi20.xs.common.adapter.LoadMoreAdapter
import com.mi20.xs.im.adapter.ChatErrorAdapter
import com.mi20.xs.im.adapter.ChatGroupCustomTipAdapter
import com.mi20.xs.im.adapter.ChatGroupReceiveImageAdapter
import com.mi20.xs.im.adapter.ChatGroupReceiveSoundAdapter
import com.mi20.xs.im.adapter.ChatGroupReceiveTextAdapter
import com.mi20.xs.im.adapter.ChatGroupReceiveVideoAdapter
import com.mi20.xs.im.adapter.ChatGroupTipAdapter
import com.mi20.xs.im.adapter.ChatSendImageAdapter
import com.mi20.xs.im.adapter.ChatSendSoundAdapter
import com.mi20.xs.im.adapter.ChatSendTextAdapter
import com.mi20.xs.im.adapter.ChatSendVideoAdapter
import com.mi20.xs.im.adapter.ChatTimeAdapter
import com.mi20.xs.manager.LogManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

abstract class BaseGroupActivity<view : ViewBinding> : BaseIMActivity<view>() {
    override fun onIMBaseDone() {
        // ChatBean rows are split by sender and element type: own messages use the send adapters
        // and others' messages use the group receive adapters. Unknown types fall back to the text
        // adapter on each side, so a group tip sent by oneself renders as sent text.
        multiTypeAdapter.register(ChatBean::class)
            .to(ChatSendTextAdapter { }, ChatSendImageAdapter { }, ChatSendSoundAdapter { }, ChatSendVideoAdapter { },
                ChatGroupReceiveTextAdapter { }, ChatGroupTipAdapter(), ChatGroupReceiveImageAdapter { },
                ChatGroupReceiveSoundAdapter { }, ChatGroupReceiveVideoAdapter { })
            .withKotlinClassLinker { _, item ->
                if (item.message.isSelf) {
                    when (item.message.elemType) {
                        V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> ChatSendTextAdapter::class
                        V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> ChatSendImageAdapter::class
                        V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> ChatSendSoundAdapter::class
                        V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> ChatSendVideoAdapter::class
                        else -> ChatSendTextAdapter::class
                    }
                } else {
                    when (item.message.elemType) {
                        V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> ChatGroupReceiveTextAdapter::class
                        V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> ChatGroupTipAdapter::class
                        V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> ChatGroupReceiveImageAdapter::class
                        V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> ChatGroupReceiveSoundAdapter::class
                        V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> ChatGroupReceiveVideoAdapter::class
                        else -> ChatGroupReceiveTextAdapter::class
                    }
                }
            }
        // Boxed Long items render as time rows, and the Int, String and LoadMore registrations
        // below each get their own adapter. Items of any other class have no adapter registered
        // here.
        multiTypeAdapter.register(
            Long::class.javaObjectType,
            ChatTimeAdapter()
        )
        multiTypeAdapter.register(
            Int::class.javaObjectType,
            ChatErrorAdapter()
        )
        multiTypeAdapter.register(
            String::class.java,
            ChatGroupCustomTipAdapter()
        )
        multiTypeAdapter.register(
            LoadMore::class.java,
            LoadMoreAdapter()
        )
        // The list is assigned after all registrations, so every row type is known before binding.
        multiTypeAdapter.items = messages
        onBaseDone()
    }

    fun getHistory(lastMsg: V2TIMMessage?) {
        val callBack = object :V2TIMValueCallback<List<V2TIMMessage>>{
            override fun onSuccess(p0: List<V2TIMMessage>) {
                // A null lastMsg means the first load, so the page goes to loadHistoryMessages;
                // otherwise the page is passed to loadMoreMessages.
                if (lastMsg != null) loadMoreMessages(
                    p0
                ) else loadHistoryMessages(
                    p0
                )
                // Fewer than a full page: drop the first item and stop loading more
                if (p0.size < 20){
                    // The guard keeps removeAt(0) from throwing on an empty list. For example, a
                    // page of 7 messages removes index 0 and stops paging, while a page of exactly
                    // 20 keeps paging on.
                    if (messages.isNotEmpty()){
                        messages.removeAt(0)
                        multiTypeAdapter.notifyItemRemoved(0)
                    }
                    canLoadMore = false
                }else{
                    canLoadMore =true
                }
            }

            // Failures are only logged; messages and canLoadMore stay unchanged.
            override fun onError(p0: Int, p1: String?) {
                LogManager.e("getHistory onError code:$p0 mes:$p1")
            }

        }
        // The requested count of 20 must match the page-size check above, and lastMsg is the
        // paging anchor.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(
            mChatInfo.groupId, 20, lastMsg, callBack
        )
    }

    /**
     * Called last in onIMBaseDone, once the list adapter is ready.
     */
    abstract fun onBaseDone()

}
