/*
 * Handles the reply to sending a comment on a PostInfo. On success it toasts, clears the input,
 * and adds one to the displayed comment count. On failure it logs and toasts the error.
 */
package com.mi20.xs.im

import com.mi20.xs.bean.NewComment
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ToastUtil

class SendCommentForPostInfoSubscriber(
    private val activity: VideoActivity
) : StarSubscriber<NewComment>(activity) {

    override fun onFailed(code: Int, msg: String) {
        LogManager.e("Send comment for PostInfo error: $msg")
        ToastUtil.show("发送评论失败: $msg")
    }

    override fun onSuccess(t: NewComment?, msg: String) {
        LogManager.d("Comment for PostInfo sent successfully: $t")
        ToastUtil.show("评论发送成功")
        val binding = activity.binding
        binding.etComment.setText("")
        // 更新评论数量
        val currentCount = binding.tvCommentCount.text.toString().toIntOrNull() ?: 0
        binding.tvCommentCount.text = (currentCount + 1).toString()
    }
}
