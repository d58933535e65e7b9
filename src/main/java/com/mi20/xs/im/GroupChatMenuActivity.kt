/*
 * Shows a group chat menu where only the report entry stays usable, taking the group id, title and
 * avatar from the launching intent. An empty id closes the screen at once. Otherwise the other
 * entries are hidden and the group is looked up through the IM SDK. Values from that lookup only
 * fill a title or avatar that the intent left empty. The conversation lookup has no effect unless
 * it fails, in which case the error is logged.
 */
package com.mi20.xs.im

import android.os.Build
import android.view.View
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.databinding.ActivityChatMenuBinding
import com.mi20.xs.manager.LogManager
import com.mi20.xs.mine.setting.question.FeedbackActivity
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.ChatMenuViewModel
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 群聊菜单，置顶、关怀、免打扰、屏蔽、移除入口均隐藏，仅保留举报入口。
 */
class GroupChatMenuActivity : BaseVMActivity<ActivityChatMenuBinding, ChatMenuViewModel>() {

    private var avatarFromChat: String? = null
    private lateinit var groupId: String
    private var titleFromChat: String? = null

    override fun initView() {
        // A missing extra becomes an empty string, which the check below treats as an error.
        groupId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getStringExtra("groupId") ?: ""
        } else {
            intent.getStringExtra("groupId") ?: ""
        }
        // The return matters because finish() does not stop this method, so without it the SDK
        // lookup would still run.
        if (groupId.isEmpty()) {
            ToastUtil.show("群信息异常，请稍后重试")
            finish()
            return
        }
        titleFromChat = intent.getStringExtra("title")
        avatarFromChat = intent.getStringExtra("avatarUrl")
        // The intent title takes priority, and the app name is shown until the lookup below can
        // supply one.
        binding.head.tvTitle.text = titleFromChat ?: getString(R.string.appName)
        if (!avatarFromChat.isNullOrEmpty()) {
            GlideUtil.displayCircleUrl(avatarFromChat, binding.ivAvatar)
        }
        binding.topContainer.visibility = View.GONE
        binding.careContainer.visibility = View.GONE
        binding.dndContainer.visibility = View.GONE
        binding.blockContainer.visibility = View.GONE
        binding.removeContainer.visibility = View.GONE
        binding.reportListContainer.setOnClickListener {
            FeedbackActivity.start(this, 0)
        }
        loadGroupInfo()
    }

    private fun loadGroupInfo() {
        V2TIMManager.getGroupManager().getGroupsInfo(arrayListOf(groupId), object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
            override fun onSuccess(result: List<V2TIMGroupInfoResult>?) {
                // Only the first result is read; a null or empty result leaves the screen as the
                // intent set it.
                val info = result?.firstOrNull()?.groupInfo ?: return
                val name = info.groupName ?: ""
                val memberCount = info.memberCount
                if (titleFromChat.isNullOrEmpty()) {
                    // For example, a group named Team with 12 members shows "Team(12)", and a null
                    // name shows "(12)".
                    binding.head.tvTitle.text = "$name($memberCount)"
                }
                // The right button is hidden only after a successful lookup.
                binding.head.tvRightButton.visibility = View.GONE
                if (avatarFromChat.isNullOrEmpty()) {
                    GlideUtil.displayCircleUrl(info.faceUrl, binding.ivAvatar)
                }
            }

            override fun onError(code: Int, desc: String?) {
                LogManager.e("loadGroupInfo error: $code, $desc")
            }
        })
        // The conversation id is the group id with "group_" in front, and its success body is
        // empty.
        V2TIMManager.getConversationManager().getConversation("group_$groupId", object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(conversation: V2TIMConversation) {
            }

            override fun onError(code: Int, desc: String?) {
                LogManager.e("loadConversation error: $code, $desc")
            }
        })
    }
}
