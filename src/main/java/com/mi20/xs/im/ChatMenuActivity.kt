/*
 * Runs the settings screen for the chat partner passed in the intent as "conversationUser".
 * initView shows the partner's name and avatar, sets the pin switch from ChatViewModel, and sets
 * the block and care switches from server user info. Each switch gets its listener only after its
 * first state is set, so that first state sends no request. Block, unblock and care changes go to
 * the server first. Block and unblock are then copied to the IM SDK blacklist, and a failed change
 * is undone under a guard flag that the listener skips.
 */
package com.mi20.xs.im

import android.app.Activity
import android.content.Intent
import android.os.Build
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.databinding.ActivityChatMenuBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.report.ReportReasonActivity
import com.mi20.xs.report.ReportType
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.ChatMenuViewModel
import com.mi20.xs.viewModel.ChatViewModel
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.lang.ref.WeakReference
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChatMenuActivity : BaseVMActivity<ActivityChatMenuBinding, ChatMenuViewModel>() {
    /**
     * Resolved on first use. Every caller goes through get(), and a cleared reference makes the
     * pin setup, pin toggle and local conversation delete silently do nothing.
     */
    val chatViewModel: WeakReference<ChatViewModel> by lazy { MainActivity.getChatViewModel() }
    
    /**
     * Assigned at the start of initView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var conversationUser: UserEntity

    override fun initView() {
        // API 33 and up use the typed getSerializableExtra overload, older versions the untyped
        // one. A missing extra yields null, and the cast to the non-null type then throws.
        conversationUser = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("conversationUser", UserEntity::class.java) as UserEntity
        } else {
            intent.getSerializableExtra("conversationUser") as UserEntity
        }

        binding.head.tvTitle.text = conversationUser.username

        GlideUtil.displayRoundUrl(
            conversationUser.avatarUrl,
            binding.ivAvatar,
            R.drawable.shape_white
        )

        // With no view model the pin switch keeps its layout default and never gets a listener.
        chatViewModel.get()?.let {
            val isTop = it.getConversationTopStatus(conversationUser.userId)
            // The state is set before the listener is attached, so this assignment does not call
            // toggleConversationTopStatus.
            binding.topSwitch.isChecked = isTop
            setTopChangeListener()
        }

        // The block and care switches are set and wired only in onSuccess. onFailed is empty, so
        // after a failed request both keep their defaults and react to nothing. data!! throws if
        // the body is null.
        Api.getComApi().getUserInfo(conversationUser.userId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : StarSubscriber<UserInfo>(this) {
                override fun onSuccess(data: UserInfo?, msg: String) {
                    binding.blockSwitch.isChecked = data!!.isInBlackList
                    binding.careSwitch.isChecked = data.isCare

                    setBlockChangeListener()

                    setCareChangeListener()
                }

                override fun onFailed(code: Int, msg: String) {
                }

            })

        binding.reportListContainer.setOnClickListener {
            try {
                // Any exception from starting the report screen is printed and swallowed, leaving
                // this screen open.
                ReportReasonActivity.start(this, conversationUser.userId, ReportType.FRIEND)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding.removeContainer.setOnClickListener {
            DialogUtil.showConfirmDialog(
                this,
                object : DialogUtil.ConfirmCallBack {
                    // The toast appears before the request. A failed delete (empty onFailed)
                    // leaves the screen open and the conversation in place.
                    override fun onConfirm() {
                        ToastUtil.showBlackToast("删除好友了")
                        Api.getComApi().deleteFromFriendList(conversationUser.userId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : StarSubscriber<Any>(this@ChatMenuActivity) {
                                override fun onSuccess(data: Any?, msg: String) {
                                    // The local conversation is removed only after the server
                                    // deletes the friend. The screen finishes only from this
                                    // callback, returning not_friend = true.
                                    chatViewModel.get()?.deleteConversation(conversationUser.userId) {
                                        val intent = Intent()
                                        intent.putExtra("not_friend", true)
                                        setResult(Activity.RESULT_OK, intent)
                                        finish()
                                    }
                                }

                                override fun onFailed(code: Int, msg: String) {
                                }

                            })
                    }

                    override fun onCancel() {

                    }

                },
                "是否删除好友？"
            )
        }
    }

    /**
     * Runs only after the server unblock succeeds, so the IM SDK list follows the server. The
     * success toast comes from here, and SDK errors are dropped.
     */
    fun deleteFromBlackList(userIds: List<String>) {
        V2TIMManager.getFriendshipManager().deleteFromBlackList(userIds, 
            object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
            override fun onSuccess(resultList: List<V2TIMFriendOperationResult>?) {
                ToastUtil.show("解除成功")
            }

            override fun onError(errorCode: Int, errorMessage: String) {

            }
        })
    }

    private fun setTopChangeListener() {
        binding.topSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            LogManager.e("conversationId:${conversationUser.userId}")
            // This toggles rather than setting isChecked, so the view model picks the new state. A
            // false result only shows a toast, and the switch stays where the user left it.
            chatViewModel.get()?.toggleConversationTopStatus(conversationUser.userId) {
                if (!it) ToastUtil.show("操作失败")
            }
        }
    }

    // Set while the block switch is changed from code, so the listener ignores it
    private var isBlockSwitchChanging = false

    private fun setBlockChangeListener() {
        binding.blockSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isBlockSwitchChanging) {
                return@setOnCheckedChangeListener
            }
            // Blocking asks for confirmation first. Unblocking (the else branch) sends its request
            // at once with no dialog.
            if (isChecked) {
                //拉黑
                DialogUtil.showConfirm2Dialog(
                    this,
                    object : DialogUtil.ConfirmCallBack {
                        override fun onConfirm() {
                            Api.getComApi().addToBlackList(conversationUser.userId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : StarSubscriber<Any>(this@ChatMenuActivity) {
                                    override fun onSuccess(data: Any?, msg: String) {
                                        LogManager.e("addToBlackList onSuccess")
                                        // The IM SDK blacklist is updated only after the server
                                        // accepts the block. That SDK call ignores its result.
                                        this@ChatMenuActivity.addToBlackList(arrayListOf(conversationUser.userId))
                                        ToastUtil.show("已拉黑该用户")
                                    }

                                    override fun onFailed(code: Int, msg: String) {
                                        LogManager.e("addToBlackList onFailed")
                                        // For example, a checked switch whose server call fails is
                                        // set back to false. The flag makes the listener return
                                        // early, so no unblock request starts.
                                        isBlockSwitchChanging = true
                                        binding.blockSwitch.isChecked = false
                                        isBlockSwitchChanging = false
                                        ToastUtil.show("拉黑失败！")
                                    }
                                })

                        }

                        // Cancelling the dialog unchecks the switch the user had just checked,
                        // under the same guard.
                        override fun onCancel() {
                            isBlockSwitchChanging = true
                            binding.blockSwitch.isChecked = false
                            isBlockSwitchChanging = false
                        }
                    },
                    "是否拉黑该用户？"
                )
            } else {
                //移除黑名单
                Api.getComApi().deleteFromBlackList(conversationUser.userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<Any>(this@ChatMenuActivity) {
                        override fun onSuccess(data: Any?, msg: String) {
                            LogManager.e("deleteFromBlackList onSuccess")
                            this@ChatMenuActivity.deleteFromBlackList(arrayListOf(conversationUser.userId))
                            ToastUtil.show("已移除黑名单")
                        }

                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("deleteFromBlackList onFailed")
                            ToastUtil.show("移除黑名单失败！")
                            isBlockSwitchChanging = true
                            // Puts the switch back to checked because the server still has the
                            // user blocked. The guard stops this from opening the block dialog.
                            binding.blockSwitch.isChecked = true
                            isBlockSwitchChanging = false
                        }
                    })
            }
        }
    }

    /**
     * Adds the IDs to the IM SDK blacklist. Both success and error results are ignored.
     */
    internal fun addToBlackList(userIDList: MutableList<String>) {
        V2TIMManager.getFriendshipManager().addToBlackList(userIDList,
            object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                override fun onSuccess(results: List<V2TIMFriendOperationResult>?) {

                }

                override fun onError(code: Int, desc: String) {

                }
            })
    }

    // Set while the care switch is reverted from code, so the listener ignores it
    private var isCodeChange = false

    private fun setCareChangeListener() {
        binding.careSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isCodeChange) {
                Api.getComApi().makeCare(conversationUser.userId, isChecked)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<Any>(this@ChatMenuActivity) {
                        override fun onSuccess(data: Any?, msg: String) {

                        }

                        override fun onFailed(code: Int, msg: String) {
                            isCodeChange = true
                            // Restores the value the switch had before the user's change.
                            binding.careSwitch.isChecked = !isChecked
                        }

                        override fun onError(e: Throwable?) {
                            e?.printStackTrace()
                        }

                        override fun onCompleted() {
                            super.onCompleted()
                            // Clears the guard so later user changes reach the server again.
                            isCodeChange = false
                        }


                    })
            }
        }
    }
}
