/*
 * Loads the messages of one conversation and runs the task and service order actions shown in that
 * chat. Message loading checks the local database first and falls back to the server, sending the
 * newest page to newMessageLiveData and older pages to oldMessageLiveData. The methods share one
 * paging cursor, nextReqMessageID. Calling getMessages without a timestamp first sets up that
 * cursor for later history requests. Order actions use Rx calls that deliver results on the main
 * thread: they write failed, or write operate, index and assigneeId and then success.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mi20.xs.database.ChatRepository
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.MessageMapper
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.ktx.Result
import com.mi20.xs.ktx.launchDefault
import com.mi20.xs.ktx.launchIo
import com.mi20.xs.ktx.safeApiCall
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.rw.bean.AssignBean
import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * conversationId is used by every database query and API call here. pageSize is sent only with the
 * network message requests; the database reads use their own limits of 20 and 100.
 */
class SingleChatViewModel(
    val conversationId: String,
    val pageSize: Int = 20
) : ViewModel() {

    /**
     * Holds the newest page, from the database or the first server page, sorted oldest first.
     */
    val newMessageLiveData by lazy {
        MutableLiveData<List<Message>>()
    }
    /**
     * Holds each older page, sorted oldest first; an empty list means there is no more history.
     */
    val oldMessageLiveData by lazy {
        MutableLiveData<List<Message>>()
    }
    /**
     * Resolved on first access. Its get() result is used with ?., so when it is null, loaded pages
     * do not update the conversation list.
     */
    val chatViewModel by lazy {
        MainActivity.chatViewModel
    }

    val chatRepository by lazy {
        ChatRepository()
    }
    /**
     * Paging cursor shared by getMessages and both network loaders. A value of 0 means the next
     * history request reads the database first, -1 means history is exhausted, and any other value
     * is passed on to getMoreMessagesNetwork.
     */
    var nextReqMessageID = 0
    /**
     * Set to the task order list when getTaskList succeeds; a failure leaves it unchanged.
     */
    var list = MutableLiveData<List<TaskOrderBean>>()
    /**
     * Set to the service order list when getServeList succeeds; a failure leaves it unchanged.
     */
    var listService = MutableLiveData<List<TaskOrderBean>>()
    /**
     * Receives the server message when any order action fails.
     */
    var failed = MutableLiveData<String>()
    /**
     * Receives the server message when an order action succeeds; operate, index and assigneeId are
     * already updated when this changes.
     */
    var success = MutableLiveData<String>()
    /**
     * Code of the last action that succeeded: 1 task assign, 2 either task cancel, 3 task review,
     * 4 task complete, 5 service assign, 6 service review, 7 service complete, 8 either service
     * cancel. It is null until the first success.
     */
    var operate: Int? = null
    /**
     * Position passed to the last successful action that takes one; actions without a position
     * keep the previous value.
     */
    var index: Int = 0
    /**
     * Assignee returned by the last successful task assignment; no other action clears it.
     */
    var assigneeId: String? = null

    /** 拉取消息：先查数据库，没有再走网络*/
    fun getMessages(oldTimestamp: Long = -1, oldMessageId: Int = 0, call: ((Boolean) -> Unit)? = null) {
        LogManager.i("[SingleChatViewModel] getMessages ts=$oldTimestamp, msgId=$oldMessageId")

        launchIo {
            // A positive oldTimestamp asks for history older than that time; 0 or the default -1
            // loads the newest page instead.
            when ( oldTimestamp > 0 ) { // 历史消息
                true -> { // 第一次获取历史消息先在数据库获取。
                    // A nonzero cursor means an earlier load already fixed where paging continues,
                    // so the database is skipped. For example, if the initial load set the cursor
                    // to 812, the first history request asks the server for messages after id 812.
                    if ( nextReqMessageID!= 0 ) {
                        if (nextReqMessageID == -1) {
                            // With the cursor at -1, the UI gets an empty page and the callback
                            // gets false, and no request is made.
                            oldMessageLiveData.postValue(emptyList())
                            call?.invoke(false)
                            return@launchIo
                        }
                        getMoreMessagesNetwork(nextReqMessageID, call)
                        return@launchIo
                    }
                    // Reads up to 20 local messages older than oldTimestamp.
                    val messageHistory = chatRepository.getOldMessagesInConversation(conversationId, 20, oldTimestamp)

                    if (messageHistory != null && messageHistory.isNotEmpty()) {
                        LogManager.i("[SingleChatViewModel] getMessageFromDb, size=${messageHistory.size}")

                        oldMessageLiveData.postValue(messageHistory.sortedBy { it.timestamp })

                        // Keeps the cursor at 0, so the next history request tries the database
                        // again with whatever earlier timestamp the caller passes.
                        nextReqMessageID = 0
                        call?.invoke(true)
                        return@launchIo
                    } else {
                        // Local history has run out, so paging continues from the caller's message
                        // id. An id of 0 or less makes getMoreMessagesNetwork request the first
                        // page.
                        nextReqMessageID = oldMessageId
                        getMoreMessagesNetwork(nextReqMessageID, call)
                    }
                }
                false -> {
                    // Resets the cursor so that a reload starts paging afresh.
                    nextReqMessageID = 0
                    // Reads up to 100 of the newest local messages.
                    val messageHistory = chatRepository.getMessagesInConversation(conversationId, 100)
                    LogManager.d("getMessage local -- ${messageHistory?.size}")
                    if (messageHistory != null && messageHistory.isNotEmpty()) {

                        val data0 = messageHistory.sortedBy { it.timestamp } // 升序
                        val data = data0.toList()
                        // The oldest local message's id becomes the cursor, so later history comes
                        // from the server starting at that id.
                        nextReqMessageID = data[0].messageId
                        newMessageLiveData.postValue(data)
                    } else getMessagesNetwork(call)
                }
            }
        }
    }

    /** 从网络获取会话首页消息*/
    fun getMessagesNetwork(call: ((Boolean) -> Unit)? = null) {
        // Fetches the first page from the server, then filters, maps and sorts it, posts it to
        // newMessageLiveData and updates the conversation list.
        launchDefault {
            LogManager.d("getMessageNewWork ")
            when(val res = safeApiCall { Api.getComApi().getConversationListFirst(
                conversationId, pageSize
            )
            }) {
                is Result.Success -> {
                    // The server's cursor is stored first and is replaced by -1 below if no
                    // message survives the filter.
                    nextReqMessageID = res.data.data.nextReqMessageID
                    // 过滤掉自己发出的类型 5 消息
                    val messageList = res.data.data.messages.filter { it.type != 5 || it.fromUserId != UserUtil.getUserId() }
                    // The filter drops only type 5 messages sent by the current user: a type 5
                    // message from another user is kept, and so is a type 3 message from the
                    // current user. A page whose messages were all dropped counts as empty and
                    // ends paging.
                    if (messageList.isEmpty()) {
                        LogManager.d("getMessageNewWork --- empty")
                        nextReqMessageID = -1
                        newMessageLiveData.postValue(emptyList())
                        call?.invoke(false)
                        return@launchDefault
                    }

                    // 当前用户ID
                    val currentUserId = UserUtil.getUserId()
                    // Received messages on the first page get status 5; getMoreMessagesNetwork
                    // keeps whatever status the mapper sets.
                    val data=  messageList.map { message ->
                        var msg =MessageMapper.mapToMessage(message,currentUserId)
                        if (msg.isReceive) msg.status = 5
                        msg
                    }
                    LogManager.d("getMessageNewWork --- size=${data.size}")
                    newMessageLiveData.postValue(data.sortedBy { it.timestamp })
                    // The conversation update gets the mapped list in server order, not the sorted
                    // copy.
                    chatViewModel.get()?.updateConversationFromMessages(data)
                    // On success the callback runs on the coroutine's thread; only the error path
                    // switches to Main before calling it.
                    call?.invoke(true)
                }
                is Result.Error -> {
                    // The exception is not used; the user sees a generic toast and the callback
                    // gets false.
                    val e = res.exception
                    withContext(Dispatchers.Main) {
                        ToastUtil.show("请求失败")
                        call?.invoke(false)
                    }
                }
            }

        }
    }

    /**
     * If nextId is 0 or less, this requests the first page; a positive nextId requests the page
     * after that id. Results go to oldMessageLiveData, and the server's cursor replaces
     * nextReqMessageID.
     */
    fun getMoreMessagesNetwork(nextId: Int, call: ((Boolean) -> Unit)? = null) {
        LogManager.i("getMoreMessagesNetwork: nextId=$nextId")
        launchDefault {
            when(val res = safeApiCall { if(nextId <= 0) Api.getComApi().getConversationListFirst(conversationId, pageSize)
                else Api.getComApi().getConversationListNext(conversationId, nextId, pageSize)}) {
                is Result.Success -> {
                    nextReqMessageID = res.data.data.nextReqMessageID
                    // 过滤掉自己发出的类型 5 消息
                    val messageList = res.data.data.messages.filter { it.type != 5 || it.fromUserId != UserUtil.getUserId() }
                    // An empty page sets the cursor to -1 and posts an empty list, so later
                    // history requests stop in getMessages without a network call.
                    if (messageList.isEmpty()) {
                        nextReqMessageID = -1
                        oldMessageLiveData.postValue(emptyList())
                        call?.invoke(false)
                        return@launchDefault
                    }

                    // 当前用户ID
                    val currentUserId = UserUtil.getUserId()

                    // Unlike the first page, statuses are left as the mapper sets them.
                    val data =  messageList.map { message ->
                        MessageMapper.mapToMessage(message,currentUserId,)
                    }
                    LogManager.d("getMessageNetWork --- size=${data.size}")
                    oldMessageLiveData.postValue(data.sortedBy { it.timestamp })
                    chatViewModel.get()?.updateConversationFromMessages(data)
                    call?.invoke(true)
                }
                is Result.Error -> {
                    val e = res.exception
                    // Same error handling as the first page: a toast and false, both on Main.
                    withContext(Dispatchers.Main) {
                        ToastUtil.show("请求失败")
                        call?.invoke(false)
                    }
                }
            }

        }
    }


    // -- 获取任务订单列表
    fun getTaskList() {
        // The request runs on the IO scheduler and the callbacks run on the main thread, which
        // lets onSuccess assign list.value directly. Failures are ignored.
        Api.getComApi().getTasksList(conversationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<List<TaskOrderBean>>() {
                override fun onSuccess(data: List<TaskOrderBean>?, msg: String) {
                    list.value = data
                }

                override fun onFailed(code: Int, msg: String) {
                }

            })
    }

    // -- 获取服务订单列表
    fun getServeList() {
        // Same threading as getTaskList; a result updates listService, and failures are ignored.
        Api.getComApi().getServeList(conversationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<List<TaskOrderBean>>() {
                override fun onSuccess(data: List<TaskOrderBean>?, msg: String) {
                    listService.value = data
                }

                override fun onFailed(code: Int, msg: String) {
                }

            })
    }

    // 任务下单
    fun toAssignTask(taskId: String, applicantId: String, shares: Int, position: Int) {
        // On success, operate becomes 1, index becomes position, and assigneeId takes the response
        // value, or null if the response has no data. success is written last so observers see
        // these fields.
        Api.getComApi().toTaskAssign(taskId, applicantId, shares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<AssignBean>() {

                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: AssignBean?, msg: String) {
                    operate = 1
                    index = position
                    assigneeId = data?.assigneeId
                    success.value = msg
                }

            })

    }

    // 取消订单
    fun toCancelOrder(applicationId: String) {
        // Sets operate to 2 without touching index or assigneeId.
        Api.getComApi().getTasksCancel(applicationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 2
                    success.value = msg
                }

            })
    }

    // 取消订单
    fun toCancelTaskOrder(assignmentId: String) {
        // Uses the same code 2 as toCancelOrder, so observers cannot tell the two cancels apart
        // from operate alone.
        Api.getComApi().getTasksTaskCancel(assignmentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 2
                    success.value = msg
                }

            })
    }

    // 审核通过
    fun toReviewOrder(assignmentId: String, position: Int) {
        // Always sends an approval; on success, operate becomes 3 and index becomes position.
        Api.getComApi().toTaskReview(assignmentId, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>() {

                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 3
                    index = position
                    success.value = msg
                }

            })
    }

    // 完成订单
    fun toCompleteOrder(assignmentId: String, position: Int) {
        // On success, operate becomes 4 and index becomes position.
        Api.getComApi().toTaskComplete(assignmentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>() {

                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 4
                    index = position
                    success.value = msg
                }

            })
    }

    // -- 服务下单
    fun toAssignServe(serviceId: String, shares: Int) {
        // On success, operate becomes 5; index keeps its previous value.
        Api.getComApi().toServicesAssign(serviceId, shares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>() {

                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 5
                    success.value = msg
                }

            })
    }

    // 服务审核通过
    fun toServicesReviewOrder(assignmentId: String, position: Int) {
        // Always sends an approval; on success, operate becomes 6 and index becomes position.
        Api.getComApi().toServicesReview(assignmentId, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>() {

                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 6
                    index = position
                    success.value = msg
                }

            })
    }

    // 服务完成订单
    fun toCompleteServerOrder(assignmentId: String, position: Int) {
        // On success, operate becomes 7 and index becomes position.
        Api.getComApi().toServerComplete(assignmentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>() {

                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 7
                    index = position
                    success.value = msg
                }

            })
    }

    // 服务立即取消
    fun toCancelServerOrder(orderId: String, refundShares: String) {
        // refundShares is passed through as a string; on success, operate becomes 8 and index is
        // unchanged.
        Api.getComApi().getServerCancel(orderId, refundShares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>() {

                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 8
                    success.value = msg
                }

            })
    }

    // 服务申请取消
    fun toCancelServerApply(orderId: String, refundShares: String) {
        // Shares code 8 with toCancelServerOrder, so observers cannot tell the two service cancels
        // apart from operate alone.
        Api.getComApi().getServerCancelApply(orderId, refundShares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>() {

                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 8
                    success.value = msg
                }

            })
    }

}
