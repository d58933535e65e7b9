/*
 * Shows one contact with its message history and lets the current user reply, accept the request,
 * block the user or open their home page. initView reads the Contact extra, builds the
 * conversation text and uses contactType to choose which actions are visible. Each action starts
 * an Api call on the io scheduler and handles the result on the main thread. make4Lines trims the
 * conversation view after layout, and it runs again each time a reply is appended locally.
 */
package com.mi20.xs.contact

import android.view.View
import android.view.ViewTreeObserver
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.Contact
import com.mi20.xs.databinding.ActivityContactAuthBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ContactAuthActivity : BaseActivity<ActivityContactAuthBinding>() {
    /**
     * Set at the start of initView. Every click handler and request method reads it, so none of
     * them may run before initView.
     */
    lateinit var contact: Contact
    override fun initView() {
        contact = intent.getSerializableExtra("contact") as Contact
        binding.head.tvTitle.text = getString(R.string.friendAuth)
        GlideUtil.displayRoundUrl(contact.avatar, binding.ivAvatar)
        binding.tvName.text = contact.nickname
        binding.tvFans.text = "星迷：${contact.fansNum}"
        binding.tvId.text = "ID:${contact.xingSheId}"
        var messages = ""
        // Messages are walked in reverse list order. A message whose target is the current user
        // came from the contact and gets the contact's nickname as prefix; any other message is
        // shown as the user's own. Each entry ends with a newline.
        contact.messages.reversed().forEach {
            messages += if (it.targetUserId == UserUtil.getUserId()) {
                "${contact.nickname}:${it.message}\n"
            } else {
                "我:${it.message}\n"
            }
        }
        binding.tvMessage.text = messages
        make4Lines()
        binding.tvReply.setOnClickListener {
            DialogUtil.showEditDialog(this, object : DialogUtil.EditCallBack {
                override fun onSendClick(text: String) {
                    // The reply is appended to the view before the request is sent, so it appears
                    // at once whatever the server returns.
                    binding.tvMessage.text = "${binding.tvMessage.text}我:${text}\n"
                    make4Lines()
                    replyMessage(text)

                }

                override fun onCancel() {

                }

            })
        }
        // Type 1 shows accept, reply, from and block. Type 2 hides all four, and type 3 keeps only
        // reply. Any other value leaves the layout's own visibility.
        if (contact.contactType == 1) {
            binding.tvAuth.visibility = View.VISIBLE
            binding.tvReply.visibility = View.VISIBLE
            binding.tvFrom.visibility = View.VISIBLE
            binding.ivAddBlack.visibility = View.VISIBLE
        } else if (contact.contactType == 2) {
            binding.tvAuth.visibility = View.GONE
            binding.tvReply.visibility = View.GONE
            binding.tvFrom.visibility = View.GONE
            binding.ivAddBlack.visibility = View.GONE
        } else if (contact.contactType == 3) {
            binding.tvAuth.visibility = View.GONE
            binding.tvReply.visibility = View.VISIBLE
            binding.tvFrom.visibility = View.GONE
            binding.ivAddBlack.visibility = View.GONE
        }
        binding.tvAuth.setOnClickListener {
            acceptNewFriend()
        }
        binding.ivAddBlack.setOnClickListener {
            showConfirmDialog()

        }
        binding.tvHome.setOnClickListener {
            UserHomeActivity.start(this, contact.userId)
        }

        // The from action opens the same block confirmation as ivAddBlack.
        binding.tvFrom.setOnClickListener {
            showConfirmDialog()
        }
    }

    private fun showConfirmDialog() {
        DialogUtil.showConfirmDialog(
            this,
            object : DialogUtil.ConfirmCallBack {
                override fun onCancel() {
                    LogManager.e("addToBlackList onCancel")
                }

                // The block request is sent only from a confirmed dialog. Success closes the
                // screen; failure keeps it open with a toast.
                override fun onConfirm() {
                    Api.comApi.addToBlackList(contact.userId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : StarSubscriber<Any?>(this@ContactAuthActivity) {
                            override fun onFailed(code: Int, msg: String) {
                                LogManager.e("addToBlackList onFailed")
                                ToastUtil.showBlackToast("添加黑名单失败!")
                            }

                            override fun onSuccess(data: Any?, msg: String) {
                                ToastUtil.showBlackToast("添加黑名单成功")
                                finish()
                            }

                        })
                }
            },
            "是否拉黑该用户？"
        )
    }

    /**
     * The check runs once, after the next layout pass, when lineCount and layout hold real values.
     * Each call registers a new one-shot listener.
     */
    fun make4Lines() {
        binding.tvMessage.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first because replacing the text below triggers another
                // layout. A listener left in place would run on every later pass.
                binding.tvMessage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (binding.tvMessage.lineCount > 4) {
                    val startIndex = binding.tvMessage.layout.getLineStart(binding.tvMessage.lineCount - 5)
                    val truncatedString: CharSequence =
                        binding.tvMessage.text.subSequence(startIndex, binding.tvMessage.text.length)

                    binding.tvMessage.text = truncatedString
                }

            }
        })
    }


    fun replyMessage(resplyMessage: String) {
        Api.comApi.replyAddMessage(resplyMessage, contact.userId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any?>(this) {
                override fun onSuccess(data: Any?, msg: String) {
                    // Subscribers get the reply text and the contact userId only after the server
                    // accepts the reply. On failure only the server message is shown.
                    EventBus.getDefault()
                        .post(NewContactReplayEvent(resplyMessage, contact.userId))
                }

                override fun onFailed(code: Int, msg: String) {
                    ToastUtil.showBlackToast(msg)
                }

            })

    }

    private fun acceptNewFriend() {
        Api.comApi.acceptNewFriend(contact.userId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any?>(this) {
                override fun onFailed(code: Int, msg: String) {
                    ToastUtil.showBlackToast(msg)
                }

                override fun onSuccess(data: Any?, msg: String) {
                    ToastUtil.showBlackToast("请求已通过")
                    // RESULT_OK tells the launching screen that the request was accepted before
                    // this screen closes.
                    setResult(RESULT_OK)
                    finish()
                }
            })
    }

}
