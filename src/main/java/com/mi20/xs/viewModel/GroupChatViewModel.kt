/*
 * Loads a group chat's member count and its message history from the network, and publishes the
 * results through LiveData. getMessages picks a first-page load or an older-page load by reading
 * nextReqMessageID. That field is a paging cursor shared by both network methods: it holds the
 * server's id for the next older page, or -1 once an empty page has come back. The first page goes
 * to newMessageLiveData and older pages go to oldMessageLiveData, each sorted by ascending
 * timestamp. The optional callbacks get true when messages were posted, and false on an empty page
 * or a request error; errors also show a toast on the main thread.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.MessageMapper
import com.mi20.xs.http.Api
import com.mi20.xs.ktx.Result
import com.mi20.xs.ktx.launchDefault
import com.mi20.xs.ktx.launchIo
import com.mi20.xs.ktx.safeApiCall
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * groupId is sent with every request, and pageSize is passed as the page size to both message-list
 * endpoints.
 */
class GroupChatViewModel(
    val groupId: String,
    val pageSize: Int = 20
) : ViewModel() {

    val groupUserSize: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
    // Renamed on the JVM so it does not clash with the getter of groupUserSize
    @JvmName("getGroupUserSize_2")
    fun getGroupUserSize() {
        launchDefault {
            val resp = safeApiCall {
                Api.comApi.getGroupUserSize(groupId)
            }
            if (resp is Result.Success) {
                groupUserSize.postValue(resp.data.data)
            }
            if(resp is Result.Error) {
                val err = resp.exception
                withContext(Dispatchers.Main) {
                    ToastUtil.show("请求失败")
                }
            }
        }
    }

    val newMessageLiveData: MutableLiveData<List<Message>> by lazy {
        MutableLiveData<List<Message>>() }

    /**
     * 0 means no cursor yet, a positive value is the server's cursor, and -1 means the history is
     * exhausted.
     */
    var nextReqMessageID: Int = 0 // 下次请求时使用的消息ID

    /**
     * An oldTimestamp of 0 or less (the default is -1) starts a fresh load and resets the cursor.
     * Otherwise paging follows nextReqMessageID, and oldMessageId is only logged. For example, if
     * the first page returned nextReqMessageID 57, a later call with a positive timestamp requests
     * the page after 57.
     */
    fun getMessages(oldTimestamp: Long = -1L, oldMessageId: Int = 0, call: ((Boolean) -> Unit)? = null) {
        LogManager.i("[GroupChatViewModel] getMessages ts=$oldTimestamp, msgId=$oldMessageId")
        launchIo {
            if (oldTimestamp <= 0) {
                nextReqMessageID = 0
                getMessagesNetwork(call)
            } else if (nextReqMessageID > 0){
                getMoreMessagesNetwork(nextReqMessageID, call)
            } else if (nextReqMessageID == -1) {
                // The history is exhausted, so this answers with an empty older-page list and
                // false without sending a request.
                oldMessageLiveData.postValue(emptyList())
                call?.invoke(false)
            }
        }
    }
    fun getMessagesNetwork(call: ((Boolean) -> Unit)? = null) {
        launchDefault {
            LogManager.d("getMessageNewWork ")
            val resp = safeApiCall {
                Api.comApi.getGroupMessageListFirst(
                    groupId,
                    this@GroupChatViewModel.pageSize
                )
            }
            if (resp is Result.Success) {
                val starResp = resp.data
                if (starResp.data != null) {
                    // The cursor is stored before the emptiness check, so an empty page replaces
                    // it with -1 below.
                    this@GroupChatViewModel.nextReqMessageID =
                        starResp.data.nextReqMessageID
                    if (starResp.data.messages.isEmpty()) {
                        LogManager.d("getMessageNewWork --- empty")
                        this@GroupChatViewModel.nextReqMessageID = -1
                        newMessageLiveData.postValue(emptyList())
                        call?.invoke(false)
                    } else {
                        val userId = UserUtil.getUserId()
                        val messages =
                            starResp.data.messages.map {
                                val msg = MessageMapper.mapToGroupMessage(it, userId)
                                // Only this first-page path sets status 5 on received messages;
                                // older pages keep the status the mapper gave them.
                                if (msg.isReceive) {
                                    msg.status = 5
                                }
                                msg
                            }
                        LogManager.d("getMessageNewWork --- size=${messages.size}")
                        // Sorting makes the order ascending by timestamp, whatever order the
                        // server used.
                        newMessageLiveData.postValue(
                            messages.sortedBy { it.timestamp }
                        )
                        call?.invoke(true)
                    }
                }
            }
            if (resp is Result.Error) {
                val err = resp.exception
                // On errors the callback runs on the main thread; on success it runs in the
                // launching coroutine's own context.
                withContext(Dispatchers.Main) {
                    ToastUtil.show("请求失败")
                    call?.invoke(false)
                }
            }
        }
    }

    val oldMessageLiveData: MutableLiveData<List<Message>> by lazy {
        MutableLiveData<List<Message>>()
    }

    /**
     * A nextId of 0 or less falls back to the first-page endpoint, but the result is still posted
     * to oldMessageLiveData.
     */
    fun getMoreMessagesNetwork(nextId: Int, call: ((Boolean) -> Unit)? = null) {
        LogManager.i("getMoreMessagesNetwork: nextId=$nextId")
        launchDefault {
            val resp = safeApiCall {
                if (nextId <= 0) {
                    Api.comApi.getGroupMessageListFirst(
                        groupId,
                        this@GroupChatViewModel.pageSize
                    )
                } else {
                    Api.comApi.getGroupMessageListNext(
                        groupId,
                        nextId,
                        this@GroupChatViewModel.pageSize
                    )
                }
            }
            if (resp is Result.Success) {
                val starResp = resp.data
                nextReqMessageID = starResp.data.nextReqMessageID
                if (starResp.data.messages.isEmpty()) {
                    // Marking the history exhausted makes later getMessages calls with a positive
                    // timestamp skip the network.
                    nextReqMessageID = -1
                    oldMessageLiveData.postValue(emptyList())
                    call?.invoke(false)
                } else {
                    val userId = UserUtil.getUserId()
                    val messages =
                        starResp.data.messages.map {
                            MessageMapper.mapToGroupMessage(it, userId)
                        }
                    LogManager.d("getMessageNetWork --- size=${messages.size}")
                    oldMessageLiveData.postValue(
                        messages.sortedBy { it.timestamp }
                    )
                    call?.invoke(true)
                }
            }
            if (resp is Result.Error) {
                val err = resp.exception
                withContext(Dispatchers.Main) {
                    ToastUtil.show("请求失败")
                    call?.invoke(false)
                }
            }
        }
    }
}
