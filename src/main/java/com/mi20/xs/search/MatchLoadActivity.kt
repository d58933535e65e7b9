/*
 * Runs the waiting screen for a match, looping a bundled video while it repeatedly asks the server
 * for a partner. `startMatch` sends the request using the "sex" extra. On failure it schedules
 * itself again after 2 seconds, and on success it stores the matched user and opens
 * `ChatActivity`. `onStop` halts the video and cancels the pending retry, and `onRestart` starts
 * both again, so requests only continue while the screen is visible. `addUserMessageSuccess` sends
 * a text message about the match through the IM SDK.
 */
package com.mi20.xs.search

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.mi20.xs.R
import com.mi20.xs.base.BaseBlackActivity
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.databinding.ActivityMatchLoadBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.IMUtil
import com.mi20.xs.database.entity.UserEntity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import androidx.lifecycle.Lifecycle
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MatchLoadActivity : BaseBlackActivity<ActivityMatchLoadBinding>() {
    /**
     * Fetched lazily on the first successful match. Its `get()` may return null, in which case the
     * friend is not stored.
     */
    val chatViewModel by lazy {
        MainActivity.getChatViewModel()
    }

    private lateinit var fullscreenContent: TextView
    private lateinit var fullscreenContentControls: VideoView

    /**
     * Only the most recently scheduled retry is kept here, and it is what `stopMatch` cancels.
     */
    private var mFuture: ScheduledFuture<*>? = null
    /**
     * The 2-second wait runs on this single background thread, and `runOnUiThread` hands the retry
     * back to the main thread.
     */
    private val retry = Executors.newSingleThreadScheduledExecutor()

    /**
     * When the user returns after `onStop`, matching and the video resume.
     */
    override fun onRestart() {
        startMatch()
        fullscreenContentControls.start()
        super.onRestart()
    }

    /**
     * Stopping the video and cancelling the pending retry keeps requests from running while the
     * screen is hidden.
     */
    override fun onStop() {
        fullscreenContentControls.stopPlayback()
        stopMatch()
        super.onStop()
    }

    /**
     * `startMatch` does not touch the video views, so it can run before they are assigned.
     */
    override fun initView() {
        startMatch()

        fullscreenContent = binding.fullscreenContent
        fullscreenContentControls = binding.fullscreenContentControls

        fullscreenContentControls.setVideoURI(Uri.parse("android.resource://$packageName/${R.raw.match}"))
        fullscreenContentControls.start()
        // Loop the video while matching
        fullscreenContentControls.setOnCompletionListener {
            fullscreenContentControls.start()
        }
        binding.head.tvTitle.visibility = View.INVISIBLE
    }

    private fun stopMatch() {
        // A null future means no retry was scheduled. `cancel(true)` may also interrupt a retry
        // task that is already running.
        mFuture?.apply {
            if (isCancelled) return
            cancel(true)
        }
    }

    fun startMatch() {
        // A failure schedules startMatch again while the screen is shown, so each retry also sends
        // matchClick again. The matchClick result is not observed.
        Api.getComApi().match(intent.getIntExtra("sex", 0), 18).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<UserInfo>(this@MatchLoadActivity) {
                override fun onSuccess(
                    data: UserInfo?,
                    msg: String
                ) {
                    // The conversation is keyed by the matched user's id, and that user's nickname
                    // is used as both the title and the user name.
                    val mChatInfo = ChatInfo()
                    mChatInfo.type = 1
                    mChatInfo.conversationId = data!!.userId
                    mChatInfo.chatTitle = data.nickname
                    mChatInfo.userName = data.nickname

                    val entity = UserEntity(data!!.userId, data.nickname, data.avatar)
                    LogManager.i("相遇 添加新 Users Entity -> " + entity.userId)
                    chatViewModel.get()?.insertNewFriend(entity)

                    val intent =
                        Intent(this@MatchLoadActivity, ChatActivity::class.java)

                    intent.putExtra("chatInfo", mChatInfo)
                    intent.putExtra("USER_AVATAR", data.avatar)
                    // `finish()` afterwards removes this screen, so leaving the chat does not
                    // return to the waiting video.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finish()
                }

                // Keep retrying every 2 s until a match is found or the screen stops
                override fun onFailed(code: Int, msg: String) {
                    // After `onStop` the state drops below STARTED, so a failure that arrives late
                    // schedules nothing.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
                        mFuture = retry.schedule({ runOnUiThread { startMatch() } }, 2, TimeUnit.SECONDS)
                }
            })

        // The empty error handler absorbs failures, so a failed `matchClick` call neither crashes
        // nor stops matching.
        Api.getComApi().matchClick().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })
    }

    /**
     * Requires a non-null `mChatInfo`. It builds the text from the user name and sends it to that
     * conversation and group. All three callbacks only log.
     */
    fun addUserMessageSuccess(mChatInfo: ChatInfo?) {
        val messageManager = V2TIMManager.getMessageManager()

        val message =
            messageManager.createTextMessage("此刻与 " + mChatInfo!!.userName + " 相遇")
        IMUtil.sendMessage(message, mChatInfo.conversationId, mChatInfo.groupId,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(v2TIMMessage: V2TIMMessage) {
                    LogManager.e("addUserMessageSuccess() onSuccess$v2TIMMessage")
                }

                override fun onError(errCode: Int, errMsg: String?) {
                    LogManager.e("addUserMessageSuccess() onError$errMsg")
                }

                override fun onProgress(progress: Int) {
                    LogManager.e("addUserMessageSuccess() onProgress$progress")
                }
            }, null
        )
    }
}
