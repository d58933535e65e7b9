/*
 * Handles a like or unlike reply for a PostInfo shown on VideoActivity. On success the like flag,
 * which is stored as an Int, is set to 1 or 0 from the state captured at construction. The count
 * then moves by one, and the like icon and count text are refreshed. A PostLikeUpdateEvent is
 * posted carrying postInfo.type. Failures are logged and toasted.
 */
package com.mi20.xs.im

import com.mi20.xs.bean.PostInfo
import com.mi20.xs.bean.PostLikeUpdateEvent
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ToastUtil
import org.greenrobot.eventbus.EventBus

class PostInfoLikeSubscriber(
    private val activity: VideoActivity,
    private val postInfo: PostInfo,
    private val isCurrentlyLiked: Boolean
) : StarSubscriber<Any>(activity) {

    override fun onFailed(code: Int, msg: String) {
        LogManager.e("like error: $msg")
        ToastUtil.show(msg)
    }

    override fun onSuccess(t: Any?, msg: String) {
        // 更新PostInfo对应的字段
        postInfo.isLike = if (isCurrentlyLiked) 0 else 1
        // Any positive value counts as liked here and in the event below.
        if (postInfo.isLike > 0) {
            postInfo.likeNum += 1
        } else {
            postInfo.likeNum -= 1
        }
        val binding = activity.binding
        binding.ivLike.isSelected = postInfo.isLike > 0
        binding.tvLikeCount.text = postInfo.likeNum.toString()

        // 发送点赞更新事件
        try {
            EventBus.getDefault().post(
                PostLikeUpdateEvent(
                    postInfo.id,
                    postInfo.isLike > 0,
                    postInfo.likeNum,
                    postInfo.type  // PostInfo 的类型
                )
            )
            LogManager.d("Posted PostLikeUpdateEvent for PostInfo: ${postInfo.id}, liked=${postInfo.isLike > 0}, count=${postInfo.likeNum}")
        } catch (e: Exception) {
            LogManager.e("Error posting PostLikeUpdateEvent for PostInfo: ${e.message}")
        }
    }
}
