/*
 * Backs a task-detail screen: each action sends one request through Api.getComApi(), mostly for
 * the task held in id, and puts the outcome into its own MutableLiveData, which the screen
 * observes through the getters. Work runs on the IO scheduler and callbacks come back on the main
 * thread. Every failure except the balance query goes to the shared isError. Call setId before any
 * task request. editPost also reads the last task that getInfo loaded, so it depends on an earlier
 * successful load.
 */
package com.mi20.xs.rw.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mi20.xs.bean.AliOrderInfo
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.rw.bean.TaskDetailsBean
import com.mi20.xs.util.HttpUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TaskDetailsViewModel: ViewModel() {

    /**
     * Holds the last task loaded by getInfo. editPost reads its fields, so an edit sent before a
     * successful load falls back to defaults.
     */
    private var bean = MutableLiveData<TaskDetailsBean>()
    /**
     * Shared error channel: every onFailed here except the balance query posts the server message
     * to it, so the value alone does not say which call failed.
     */
    private var isError = MutableLiveData<String>()
    private var operaType = MutableLiveData<Int>()
    private var isCollectSuccess = MutableLiveData<Boolean>()
    private var isApplyTaskSuccess = MutableLiveData<String>()
    private var buyBean = MutableLiveData<AliOrderInfo>()
    private var isDelete = MutableLiveData<String>()
    private var isPolish = MutableLiveData<String>()
    private var buyNumberBean = MutableLiveData<AliOrderInfo>()
    private var isReduce = MutableLiveData<String>()
    private var editBean = MutableLiveData<AliOrderInfo>()
    private var accountBalanceInfo = MutableLiveData<Double>()

    /**
     * Task id sent with every request here except friendsOrderCreate and the balance query. It is
     * passed as is, null included.
     */
    private var id: String? = null
    /**
     * disliked, liked and isCollect change only through their setters; no request callback in this
     * class updates them.
     */
    private var disliked: Boolean = false
    private var liked: Boolean = false
    private var isCollect: Boolean = false
    var localImages: List<String> = arrayListOf()

    /**
     * The getters hand out the MutableLiveData objects themselves, so callers can also write to
     * them.
     */
    fun getBean() = bean
    fun isError() = isError
    fun getOperaType() = operaType
    fun isCollectSuccess() = isCollectSuccess
    fun isApplyTaskSuccess() = isApplyTaskSuccess
    fun getBuyBean() = buyBean
    fun isDelete() = isDelete
    fun isPolish() = isPolish
    fun getBuyNumberBean() = buyNumberBean
    fun isReduce() = isReduce
    fun getEditBean() = editBean
    fun getAccountBalanceInfo() = accountBalanceInfo
    fun getId() = id
    fun setId(id: String?) {
        this.id = id
    }
    fun getLiked() = liked
    fun setLiked(liked: Boolean) {
        this.liked = liked
    }
    fun getDisliked() = disliked
    fun setDisliked(disliked: Boolean) {
        this.disliked = disliked
    }
    fun isCollect() = isCollect
    fun setCollect(collect: Boolean) {
        isCollect = collect
    }

    /**
     * subscribeOn moves the request to the IO scheduler and observeOn brings the callbacks back to
     * the main thread, which setting LiveData.value requires; every request below follows the same
     * pattern.
     */
    fun getInfo() {
        Api.getComApi().getTasksDetails(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<TaskDetailsBean>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: TaskDetailsBean?, msg: String) {
                    // If data is null, observers receive null.
                    bean.value = data
                }
            })
    }

    /**
     * 点赞或踩
     */
    fun setOperaLike(actionType: Int) {
        Api.getComApi().tasksLikeOrDislike(id, actionType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    // Posts the actionType that was requested, not anything from the response.
                    operaType.value = actionType
                }
            })
    }

    /**
     * 收藏任务
     */
    fun setAddCollect() {
        Api.getComApi().taskCollectAdd(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    // Both collect and cancel post true, so the value does not tell which one ran;
                    // observers have to track that separately, for example through isCollect.
                    isCollectSuccess.value = true
                }
            })
    }

    /**
     * 取消收藏任务
     */
    fun setCancelCollect() {
        Api.getComApi().tasksCollectCancel(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    isCollectSuccess.value = true
                }
            })
    }

    /**
     * 抢单
     */
    fun toSignTask(applyShares: String) {
        Api.getComApi().toTaskApply(id, applyShares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    // Only the server message is posted here, so success shows up as a new string
                    // value.
                    isApplyTaskSuccess.value = msg
                }
            })
    }

    /**
     * 于好友相关的支付
     */
    fun setFriendsOrder(friendId: String?, orderType: Int) {
        // This call does not use id; the returned order info goes to buyBean.
        Api.getComApi().friendsOrderCreate(friendId, orderType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<AliOrderInfo>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: AliOrderInfo?, msg: String) {
                    buyBean.value = data
                }
            })
    }

    /**
     * 删除任务
     */
    fun toDelete() {
        Api.getComApi().getTasksDelete(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    isDelete.value = msg
                }
            })
    }

    /**
     * 擦亮
     */
    fun toPolish() {
        Api.getComApi().polish(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    isPolish.value = msg
                }
            })
    }

    /**
     * 增加好友刷手数量
     */
    fun toAddNumber(addShares: Int) {
        // The returned AliOrderInfo goes to buyNumberBean, while the reduce call below posts only
        // a message.
        Api.getComApi().increaseShares(id, addShares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<AliOrderInfo>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: AliOrderInfo?, msg: String) {
                    buyNumberBean.value = data
                }
            })
    }

    /**
     * 减少好友刷手数量
     */
    fun toReduceNumber(addShares: Int) {
        Api.getComApi().reduceShares(id, addShares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    // Only the server message is posted, into isReduce.
                    isReduce.value = msg
                }
            })
    }

    /**
     * 编辑任务
     */
    fun editPost(payType: String) {
        // Rebuilds the request from the loaded task and changes only payType. With no task loaded,
        // the body sends description "", amountType 1, empty unitPrice, totalShares and sceneType,
        // showBalance false, an empty image list, and the given payType.
        val body = HttpUtils.getJson(hashMapOf<String, Any?>(
            "description" to (bean.value?.description ?: ""),
            "amountType" to (bean.value?.amountType ?: 1),
            "unitPrice" to (bean.value?.unitPrice ?: ""),
            "totalShares" to (bean.value?.totalShares ?: ""),
            "sceneType" to (bean.value?.sceneType ?: ""),
            "showBalance" to (bean.value?.showBalance ?: false),
            "imageUrls" to (bean.value?.images ?: arrayListOf()),
            "payType" to payType
        ))
        // body!! throws NullPointerException before any request is sent if HttpUtils.getJson
        // returns null.
        Api.getComApi().addEditTask(
            id,
            body!!
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<AliOrderInfo>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: AliOrderInfo?, msg: String) {
                    editBean.value = data
                }
            })
    }

    /**
     * Fetches the balance into accountBalanceInfo. A failure changes neither isError nor the
     * balance.
     */
    fun getAccountBalanceInfo_2() {
        Api.getComApi().getAccountBalance()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Double>() {
                override fun onSuccess(data: Double?, msg: String) {
                    accountBalanceInfo.value = data
                }

                override fun onFailed(code: Int, msg: String) {
                }
            })
    }

}
