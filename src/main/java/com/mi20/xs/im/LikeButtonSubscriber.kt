/*
 * Handles the server reply to a like or unlike request for a Post on VideoActivity. On success it
 * sets the like state from the value captured at construction, moves the count by one, and
 * refreshes the like icon and count text. It then posts a PostLikeUpdateEvent with type 0 on the
 * default EventBus. On failure it only logs and toasts the message.
 */
package com.mi20.xs.im

import com.mi20.xs.bean.Post
import com.mi20.xs.bean.PostLikeUpdateEvent
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ToastUtil
import org.greenrobot.eventbus.EventBus

class LikeButtonSubscriber(
    private val activity: VideoActivity,
    private val post: Post,
    private val isCurrentlyLiked: Boolean
) : StarSubscriber<Any>(activity) {

    override fun onFailed(code: Int, msg: String) {
        LogManager.e("like error: $msg")
        ToastUtil.show(msg)
    }

    override fun onSuccess(t: Any?, msg: String) {
        // The new state comes from isCurrentlyLiked, not post.isLike. For example, false with a
        // count of 4 gives liked with 5.
        post.isLike = !isCurrentlyLiked
        if (post.isLike) {
            post.postLikeNum += 1
        } else {
            post.postLikeNum -= 1
        }
        val binding = activity.binding
        binding.ivLike.isSelected = post.isLike
        binding.tvLikeCount.text = post.postLikeNum.toString()

        // 发送点赞更新事件
        try {
            EventBus.getDefault().post(
                PostLikeUpdateEvent(
                    post.id,
                    post.isLike,
                    post.postLikeNum,
                    0  // Post 类型
                )
            )
            LogManager.d("Posted PostLikeUpdateEvent: ${post.id}, liked=${post.isLike}, count=${post.postLikeNum}")
        } catch (e: Exception) {
            LogManager.e("Error posting PostLikeUpdateEvent: ${e.message}")
        }
    }
}
