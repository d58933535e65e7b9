/*
 * Handles the reply to sending a comment on a Post. On success it records today's comment for a
 * non-blank user, toasts, clears the input, and increments post.postCommentNum into the count
 * view. On failure it logs and toasts the error.
 */
package com.mi20.xs.im

import com.mi20.xs.bean.NewComment
import com.mi20.xs.bean.Post
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.RewardUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil

class SendCommentSubscriber(
    private val activity: VideoActivity,
    private val post: Post
) : StarSubscriber<NewComment>(activity) {

    override fun onFailed(code: Int, msg: String) {
        LogManager.e("Send comment error: $msg")
        ToastUtil.show("发送评论失败: $msg")
    }

    override fun onSuccess(t: NewComment?, msg: String) {
        val userId = UserUtil.getUserId()
        // A blank user id, or one already marked today, skips the mark.
        if (userId.isNotBlank() && !RewardUtil.hasCommentedToday(userId)) {
            RewardUtil.markCommentedToday(userId)
        }
        LogManager.d("Comment sent successfully: $t")
        ToastUtil.show("评论发送成功")
        val binding = activity.binding
        binding.etComment.setText("")
        // Unlike the PostInfo variant, the count comes from the Post model and not from the view
        // text.
        post.postCommentNum += 1
        binding.tvCommentCount.text = post.postCommentNum.toString()
    }
}
