/*
 * Shows the cash-reward screen: it loads reward data from the server, adjusts it with locally
 * stored daily state, and renders it. The rendered parts are the total and withdrawable amounts in
 * fen (shown as yuan), a transfer-status tag, three task rows (online time, publish, comment) and
 * a record list. getRewardInfo asks RewardConfigUtil for today's online type and switch, calls the
 * API, clamps status fields, and forces publish or comment to claimed when RewardUtil says the
 * user did them today. It then stores the result in rewardInfo and calls updateUI. The online task
 * runs a CountDownTimer whose start time, total length and type are kept in SharedPreferences
 * under three keys, with -1 meaning none. This lets onResume restore a countdown before
 * refetching. rewardInfo is the shared state read by the withdraw check, the timer callbacks and
 * the withdraw result handler.
 */
package com.mi20.xs.reward

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.RewardInfo
import com.mi20.xs.bean.RewardRecord
import com.mi20.xs.databinding.ActivityRewardBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @Description 奖励页面（现金奖励）
 */
class RewardActivity : BaseActivity<ActivityRewardBinding>() {

    /**
     * Last corrected reward data. It is null until the first successful fetch, and only the fetch
     * callback and a successful withdraw result assign it. The timer checks it every tick to stop
     * once the online reward is claimed.
     */
    private var rewardInfo: RewardInfo? = null
    /**
     * Non-null only while an online countdown is running. updateUI uses this to avoid restarting a
     * running timer, so every path that stops the timer also sets this back to null.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object {
        /**
         * Routed in onActivityResult: the withdraw code acts only on RESULT_OK, while both publish
         * codes trigger a refetch whatever the result code.
         */
        private const val REQUEST_WITHDRAW = 1001
        private const val REQUEST_PUBLISH_SOMETHING = 1002
        private const val REQUEST_PUBLISH_DIARY = 1003

        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with no extras; all data is fetched after it opens.
            val intent = Intent(context, RewardActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        // 设置标题
        binding.head.tvTitle.text = "现金奖励"
        
        // 优化标题居中对齐
        binding.head.tvTitle.post {
            // 确保标题在约束中水平居中
            val parent = binding.head.tvTitle.parent
            // The title is re-constrained only when its parent is a ConstraintLayout. It is posted
            // so that it runs once the view is attached. The start constraint is cleared, both
            // sides are tied to the parent, and the width is set to match constraint, so together
            // with gravity CENTER the text centres across the parent's full width.
            if (parent is androidx.constraintlayout.widget.ConstraintLayout) {
                try {
                    val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
                    constraintSet.clone(parent)
                    // 清除起始约束，然后绑定到父容器的左右边，并居中
                    constraintSet.clear(binding.head.tvTitle.id, androidx.constraintlayout.widget.ConstraintSet.START)
                    constraintSet.connect(
                        binding.head.tvTitle.id, androidx.constraintlayout.widget.ConstraintSet.START,
                        androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START
                    )
                    constraintSet.connect(
                        binding.head.tvTitle.id, androidx.constraintlayout.widget.ConstraintSet.END,
                        androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END
                    )
                    // 设置宽度为约束宽度（使用 MATCH_CONSTRAINT，即 0dp）
                    constraintSet.constrainWidth(binding.head.tvTitle.id, 0)
                    // applyTo pushes the whole cloned constraint set back onto the parent,
                    // including this title change.
                    constraintSet.applyTo(parent)
                } catch (e: Exception) {
                    // A failure is only logged; the title keeps its layout constraints but still
                    // gets gravity CENTER below.
                    com.mi20.xs.manager.LogManager.e("设置标题居中失败: ${e.message}")
                }
            }
        }
        // 文字居中对齐
        binding.head.tvTitle.gravity = android.view.Gravity.CENTER
        
        // 设置提现按钮点击事件
        binding.tvWithdraw.setOnClickListener {
            // The withdraw flow needs rewardInfo to be loaded; checkAndWithdraw shows a toast
            // instead while it is still null.
            checkAndWithdraw()
        }
        
        // 设置去发布按钮点击事件
        binding.llPublishReward.setOnClickListener {
            // 发帖跳转到发布小事页面
            val intent = Intent(this, com.mi20.xs.add.ReleaseSomethingActivity::class.java)
            intent.putExtra("type", 0)  // type=0表示跳转到小事
            // The result comes back as REQUEST_PUBLISH_SOMETHING, and any result code then
            // refetches, so a new post is reflected through RewardUtil.hasPublishedToday.
            startActivityForResult(intent, REQUEST_PUBLISH_SOMETHING)
        }
        
        // 设置去评论按钮点击事件
        binding.llCommentReward.setOnClickListener {
            // 评论跳转到主页面
            MainActivity.start(this, 0)
            // No result is awaited for commenting; a comment made elsewhere shows up on a later
            // fetch through RewardUtil.hasCommentedToday.
            finish()
        }
        
        // 直接从接口获取奖励信息
        getRewardInfo()
    }
    
    override fun onResume() {
        super.onResume()
        // 每次从后台进入前台时，刷新奖励信息以更新状态
        restoreCountDownFromSharedPreferences()
        // The countdown is restored before fetching so that, when the fetch result reaches
        // updateUI, countDownTimer is already non-null and the running countdown is kept instead
        // of a fresh full-length one being started.
        getRewardInfo()
    }
    
    /**
     * @Description 获取奖励信息
     */
    private fun getRewardInfo() {
        // A blank user id stops the fetch before any network call, leaving the UI and rewardInfo
        // as they were.
        val userId = com.mi20.xs.util.UserUtil.getUserId()
        if (userId.isBlank()) {
            LogManager.e("用户ID为空，无法获取奖励配置")
            ToastUtil.show("用户信息错误")
            return
        }
        
        // 从本地获取今天的配置（如果今天已生成，使用已有配置；如果第一次进来，生成新配置）
        val config = com.mi20.xs.util.RewardConfigUtil.getTodayConfig(userId)
        // first is the online reward type sent to the server; second is the stored switch. -1
        // means no switch has been stored for today yet; it is sent as 0 and later replaced by the
        // server's value.
        val onlineRewardType = config.first
        val savedRewardSwitch = config.second
        // For example, a stored -1 is sent as 0 and a stored 1 is sent as 1.
        val rewardSwitch = if (savedRewardSwitch == -1) 0 else savedRewardSwitch
        
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // the callbacks on the main thread so they can touch the views directly.
        Api.getComApi().getRewardInfo(onlineRewardType, rewardSwitch)
            .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : StarSubscriber<RewardInfo>() {
                    override fun onSuccess(data: RewardInfo?, msg: String) {
                        // Null data does nothing: no toast and no UI change.
                        data?.let {
                            // 根据本地记录确定发布和评论奖励的实际状态（用于显示UI）
                            val userId = com.mi20.xs.util.UserUtil.getUserId()
                            val hasPublishToday = com.mi20.xs.util.RewardUtil.hasPublishedToday(userId)
                            val hasCommentToday = com.mi20.xs.util.RewardUtil.hasCommentedToday(userId)
                            // Local records only ever raise a status: a local "done today" forces
                            // 1, while no local record keeps the server value. For example, server
                            // 0 with a local publish gives 1.
                            val publishRewardStatus = if (hasPublishToday) 1 else it.publishRewardStatus
                            val commentRewardStatus = if (hasCommentToday) 1 else it.commentRewardStatus
                            
                            // 本地尚未保存开关（-1）表示今天第一次生成配置，需要保存接口返回的开关
                            if (savedRewardSwitch == -1) {
                                // The server switch is stored only when none was stored today,
                                // clamped to 0..1 (for example, 5 is stored as 1), so later
                                // fetches today send this stored value.
                                val switchValue = it.rewardSwitch.coerceIn(0, 1)
                                com.mi20.xs.util.RewardConfigUtil.setRewardSwitch(userId, switchValue)
                            }
                            
                            // 提现状态限制在 0..2
                            val transferStatus = it.transferStatus.coerceIn(0, 2)
                            
                            // 使用接口返回的数据，只修正配置值、开关值和状态值的范围
                            // 发布和评论奖励：如果本地记录显示今天已完成，则使用本地记录的状态（用于UI显示）
                            val correctedData = it.copy(
                                onlineRewardType = it.onlineRewardType.coerceIn(1, 3),
                                rewardSwitch = it.rewardSwitch.coerceIn(0, 1),
                                transferStatus = transferStatus,
                                onlineRewardStatus = it.onlineRewardStatus.coerceIn(0, 1),
                                publishRewardStatus = publishRewardStatus, // 根据本地记录修正发布奖励状态（用于UI显示）
                                commentRewardStatus = commentRewardStatus  // 根据本地记录修正评论奖励状态（用于UI显示）
                        )
                        // The callback can arrive after the screen is destroyed; the UI is then
                        // skipped and rewardInfo stays unchanged. The clamped copy above maps, for
                        // example, onlineRewardType 0 to 1 and 7 to 3, and transferStatus -1 to 0.
                        if (isDestroyed) return@let
                        // Assigned before updateUI so that startCountDownDisplay and the timer
                        // ticks, which read rewardInfo, see the new online status.
                        rewardInfo = correctedData
                        updateUI(correctedData)
                        }
                    }

                    // On failure the previous rewardInfo is kept; if the first fetch fails it
                    // stays null and the withdraw button only shows the loading toast.
                    override fun onFailed(code: Int, msg: String) {
                        LogManager.e("获取奖励信息失败: $code, $msg")
                        ToastUtil.show("获取奖励信息失败")
                    }
                })
    }
    
    /**
     * @Description 更新UI显示
     */
    private fun updateUI(info: RewardInfo) {
        // 1. 更新累计金额（总金额，单位：分，转换为元）
        // 已领取但列表中无记录的奖励，需要在接口返回的累计金额基础上加上对应金额
        val recordList = info.rewardRecordList?.toMutableList() ?: mutableListOf()
        // Claimed tasks with no server record have their amount added here and a record
        // synthesized in updateRewardRecords, so the total and the list agree.
        val hasOnlineRecord = recordList.any { it.rewardType == 1 }
        val hasPublishRecord = recordList.any { it.rewardType == 2 }
        val hasCommentRecord = recordList.any { it.rewardType == 3 }
        // 在线奖励 50 分，发布奖励 100 分，评论奖励 50 分
        var extraAmount = if (info.onlineRewardStatus == 1 && !hasOnlineRecord) 50 else 0
        if (info.publishRewardStatus == 1 && !hasPublishRecord) {
            extraAmount += 100
        }
        if (info.commentRewardStatus == 1 && !hasCommentRecord) {
            extraAmount += 50
        }
        val calculatedTotalAmount = info.totalAmount + extraAmount
        binding.tvTotalAmount.text = String.format("%.2f", calculatedTotalAmount / 100.0)
        
        // 2. 更新提现金额（单位：分，转换为元）
        val withdrawAmount = String.format("%.2f", info.withdrawAmount / 100.0)
        
        // 3. 先清除所有已动态添加的标签（避免重复添加和滑动时残留）
        // 移除除了 tv_withdraw_amount 之外的所有子View
        if (binding.llWithdrawAmountContainer.childCount > 1) {
            // Assumes tvWithdrawAmount is child 0 of the container. updateUI runs on every fetch
            // and after a withdraw, so the tags it added earlier must be removed before another is
            // added.
            binding.llWithdrawAmountContainer.removeViews(1, binding.llWithdrawAmountContainer.childCount - 1)
        }
        
        // 4. 再显示金额文本（确保 tv_withdraw_amount 始终可见）
        // tv_withdraw_amount 已经在布局中定义，直接使用，不需要重新添加
        binding.tvWithdrawAmount.text = withdrawAmount
        // 清除 tv_withdraw_amount 的背景和内边距
        binding.tvWithdrawAmount.background = null
        // Styling is reset on each call so the amount text never keeps a tag look.
        binding.tvWithdrawAmount.setTextColor(resources.getColor(R.color.white)) // 使用白色文字
        binding.tvWithdrawAmount.setPadding(0, 0, 0, 0)
        
        // 5. 根据提现状态动态添加标签（作为独立的View，不会滑动）
        when (info.transferStatus) {
            // The fetch path clamps transferStatus to 0..2 and the withdraw result sets 2, so 0
            // adds no tag and only 1 and 2 build one.
            1 -> {
                // 未打款（transfer_status == 1）：在金额的右边添加"未打款"标签
                val unpaidTag = android.widget.TextView(this).apply {
                    text = "未打款"
                    setBackgroundResource(R.drawable.shape_unpaid_bg)
                    setTextColor(resources.getColor(R.color.paid_text_color))
                    setPadding(
                        resources.getDimensionPixelSize(R.dimen.public_ui_6dp),
                        resources.getDimensionPixelSize(R.dimen.public_ui_3dp),
                        resources.getDimensionPixelSize(R.dimen.public_ui_6dp),
                        resources.getDimensionPixelSize(R.dimen.public_ui_3dp)
                    )
                    // textSize takes sp, so the pixel dimension is divided by scaledDensity. For
                    // example, 10sp at scaledDensity 3 resolves to 30px, which gives back 10.
                    textSize = resources.getDimension(R.dimen.public_font_10sp) / resources.displayMetrics.scaledDensity
                    gravity = android.view.Gravity.CENTER
                    // 去除文字上下留白，确保边框紧贴文字
                    includeFontPadding = false
                    maxLines = 1
                    setSingleLine(true)
                }
                
                // 在容器中添加"未打款"标签（作为第二个子View，不会滑动）
                binding.llWithdrawAmountContainer.addView(unpaidTag)
                
                // 在布局完成后计算标签位置，确保 tv_withdraw_amount 已经布局完成
                binding.llWithdrawAmountContainer.post {
                    // 计算 tv_withdraw_amount 的中心位置（在容器中的位置）
                    val containerWidth = binding.llWithdrawAmountContainer.width
                    val containerHeight = binding.llWithdrawAmountContainer.height
                    // Posted so that widths are measured after layout. The amount text is taken as
                    // horizontally centred: for example, a 1000px container with 300px text gives
                    // a right edge at 500 + 150 = 650, and the tag starts 4dp beyond that.
                    val textViewWidth = binding.tvWithdrawAmount.width
                    // tv_withdraw_amount 在容器中水平居中，所以右边位置 = (containerWidth / 2) + (textViewWidth / 2)
                    val rightPosition = (containerWidth / 2) + (textViewWidth / 2)
                    // 标签要在 tv_withdraw_amount 的右边，添加左边距
                    val marginStart = resources.getDimensionPixelSize(R.dimen.public_ui_4dp)
                    // 计算标签的垂直居中位置
                    val textCenterY = (binding.tvWithdrawAmount.top + binding.tvWithdrawAmount.bottom) / 2
                    // 需要先测量标签来获取实际高度，才能计算准确位置
                    unpaidTag.measure(
                        android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                        android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
                    )
                    // Measuring with UNSPECIFIED gives the tag's natural height before it is laid
                    // out. Text top 20 and bottom 80 give a centre of 50; with a tag height of 30,
                    // top is 50 - 15 = 35, plus 2dp.
                    val tagHeight = unpaidTag.measuredHeight
                    // 向下调整 2dp，让标签中心Y往下一点点
                    val topPosition = textCenterY - tagHeight / 2 + resources.getDimensionPixelSize(R.dimen.public_ui_2dp)
                    
                    // 使用 LayoutParams 设置位置，让标签在 tv_withdraw_amount 的右边
                    val layoutParams = android.widget.FrameLayout.LayoutParams(
                        android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        this.marginStart = rightPosition + marginStart // 在 tv_withdraw_amount 的右边
                        topMargin = topPosition // 垂直居中
                        gravity = android.view.Gravity.START or android.view.Gravity.TOP
                    }
                    // Assigning new layout params requests another layout pass with the computed
                    // margins.
                    unpaidTag.layoutParams = layoutParams
                }
            }
            // Built and positioned exactly like the unpaid tag except for its text and background,
            // so a position change must be made in both branches.
            2 -> {
                // 已打款（transfer_status == 2）：在金额的右边添加"已打款"标签
                val paidTag = android.widget.TextView(this).apply {
                    text = "已打款"
                    setBackgroundResource(R.drawable.shape_paid_bg)
                    setTextColor(resources.getColor(R.color.paid_text_color))
                    setPadding(
                        resources.getDimensionPixelSize(R.dimen.public_ui_6dp),
                        resources.getDimensionPixelSize(R.dimen.public_ui_3dp),
                        resources.getDimensionPixelSize(R.dimen.public_ui_6dp),
                        resources.getDimensionPixelSize(R.dimen.public_ui_3dp)
                    )
                    textSize = resources.getDimension(R.dimen.public_font_10sp) / resources.displayMetrics.scaledDensity
                    gravity = android.view.Gravity.CENTER
                    // 去除文字上下留白，确保边框紧贴文字
                    includeFontPadding = false
                    maxLines = 1
                    setSingleLine(true)
                }
                
                // 在容器中添加"已打款"标签（作为第二个子View，不会滑动）
                binding.llWithdrawAmountContainer.addView(paidTag)
                
                // 在布局完成后计算标签位置，确保 tv_withdraw_amount 已经布局完成
                binding.llWithdrawAmountContainer.post {
                    // 计算 tv_withdraw_amount 的中心位置（在容器中的位置）
                    val containerWidth = binding.llWithdrawAmountContainer.width
                    val containerHeight = binding.llWithdrawAmountContainer.height
                    val textViewWidth = binding.tvWithdrawAmount.width
                    // tv_withdraw_amount 在容器中水平居中，所以右边位置 = (containerWidth / 2) + (textViewWidth / 2)
                    val rightPosition = (containerWidth / 2) + (textViewWidth / 2)
                    // 标签要在 tv_withdraw_amount 的右边，添加左边距
                    val marginStart = resources.getDimensionPixelSize(R.dimen.public_ui_4dp)
                    // 计算标签的垂直居中位置
                    val textCenterY = (binding.tvWithdrawAmount.top + binding.tvWithdrawAmount.bottom) / 2
                    // 需要先测量标签来获取实际高度，才能计算准确位置
                    paidTag.measure(
                        android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                        android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
                    )
                    val tagHeight = paidTag.measuredHeight
                    // 向下调整 2dp，让标签中心Y往下一点点
                    val topPosition = textCenterY - tagHeight / 2 + resources.getDimensionPixelSize(R.dimen.public_ui_2dp)
                    
                    // 使用 LayoutParams 设置位置，让标签在 tv_withdraw_amount 的右边
                    val layoutParams = android.widget.FrameLayout.LayoutParams(
                        android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        this.marginStart = rightPosition + marginStart // 在 tv_withdraw_amount 的右边
                        topMargin = topPosition // 垂直居中
                        gravity = android.view.Gravity.START or android.view.Gravity.TOP
                    }
                    paidTag.layoutParams = layoutParams
                }
            }
        }
        // 注意：如果 transferStatus == 0，tv_withdraw_amount 已经显示，不需要添加标签
        
        // 6. 更新在线奖励状态
        // 根据是否已领取和倒计时情况，设置领取按钮为 已领取 或者 未领取
        when (info.onlineRewardStatus) {
            // Status 0 keeps a running timer, for example one restored in onResume, and starts a
            // new countdown only when none is running.
            0 -> { // 未领取
                // 如果已经在倒计时，不重置
                if (countDownTimer != null) {
                    // 保持倒计时显示
                    binding.llOnlineReward.isEnabled = true
                    binding.llOnlineReward.isClickable = true
                } else {
                    // 根据随机类型设置倒计时时间
                    when (info.onlineRewardType) {
                        // Type 1 runs 99,000 ms and type 2 runs 200,000 ms. startCountDownDisplay
                        // first checks the stored countdown, so a stored one of the same type
                        // resumes with its remaining time. The clamped type 3 falls to else, where
                        // cancelCountDown also wipes the stored keys.
                        1 -> startCountDownDisplay(99 * 1000L, info.onlineRewardType) // 开始99s倒计时
                        2 -> startCountDownDisplay(3 * 60 * 1000L + 20 * 1000L, info.onlineRewardType) // 开始3min20s倒计时
                        else -> {
                            // 其他类型：显示未领取
                            cancelCountDown()
                            binding.tvOnlineRewardStatus.text = "未领取"
                        }
                    }
                    binding.llOnlineReward.isEnabled = true
                    binding.llOnlineReward.isClickable = true
                }
            }
            // A timer still running is not cancelled here; its next tick reads rewardInfo, which
            // already holds status 1, and stops itself.
            1 -> { // 已领取
                binding.tvOnlineRewardStatus.text = "已领取"
                binding.llOnlineReward.isEnabled = false
                binding.llOnlineReward.isClickable = false
            }
            else -> { // 未知状态，按未领取处理
                binding.tvOnlineRewardStatus.text = "未领取"
                binding.llOnlineReward.isEnabled = true
                binding.llOnlineReward.isClickable = true
            }
        }
        // 恢复不透明
        binding.llOnlineReward.alpha = 1.0f
        
        // 7. 更新发布小事状态
        // 根据是否已领取，设置领取按钮为 已领取 或者 去发布
        if (info.publishRewardStatus == 1) { // 已领取
            binding.tvPublishRewardStatus.text = "已领取"
            binding.llPublishReward.isEnabled = false
            binding.llPublishReward.isClickable = false
        } else { // 未领取
            binding.tvPublishRewardStatus.text = "去发布"
            binding.llPublishReward.isEnabled = true
            binding.llPublishReward.isClickable = true
        }
        // 恢复不透明
        binding.llPublishReward.alpha = 1.0f
        
        // 8. 更新评论奖励状态
        // 根据是否已领取，设置领取按钮为 已领取 或者 去评论
        if (info.commentRewardStatus == 1) { // 已领取
            binding.tvCommentRewardStatus.text = "已领取"
            binding.llCommentReward.isEnabled = false
            binding.llCommentReward.isClickable = false
        } else { // 未领取
            binding.tvCommentRewardStatus.text = "去评论"
            binding.llCommentReward.isEnabled = true
            binding.llCommentReward.isClickable = true
        }
        // 恢复不透明
        binding.llCommentReward.alpha = 1.0f
        
        // 9. 更新奖励记录列表
        updateRewardRecords(info)
    }
    
    /**
     * @Description 更新奖励记录列表
     * 如果任务已完成但记录为空，需要添加本地记录
     */
    private fun updateRewardRecords(info: RewardInfo) {
        // 清空现有记录
        binding.llRewardRecords.removeAllViews()
        
        // 使用可变列表，这样可以动态添加记录
        val recordList = info.rewardRecordList?.toMutableList() ?: mutableListOf()
        
        // 查找各类型（1=在线，2=发布，3=评论）的已有记录
        val onlineRecord = recordList.find { it.rewardType == 1 }
        val publishRecord = recordList.find { it.rewardType == 2 }
        val commentRecord = recordList.find { it.rewardType == 3 }
        
        // 任务已完成（状态为1）但列表中无记录时，添加本地记录
        if (info.onlineRewardStatus == 1 && onlineRecord == null) {
            // The records are rebuilt on every call, so this synthesized record gets a freshly
            // formatted time on each refresh. Its 50, 100 and 50 fen amounts match the extras
            // added to the total in updateUI.
            recordList.add(RewardRecord(
                rewardTime = com.mi20.xs.util.RewardUtil.formatRewardTime(),
                rewardType = 1,
                rewardAmount = 50
            ))
        }
        if (info.publishRewardStatus == 1 && publishRecord == null) {
            recordList.add(RewardRecord(
                rewardTime = com.mi20.xs.util.RewardUtil.formatRewardTime(),
                rewardType = 2,
                rewardAmount = 100
            ))
        }
        if (info.commentRewardStatus == 1 && commentRecord == null) {
            recordList.add(RewardRecord(
                rewardTime = com.mi20.xs.util.RewardUtil.formatRewardTime(),
                rewardType = 3,
                rewardAmount = 50
            ))
        }
        
        // 按时间从最新到最早排序（rewardTime 是时间字符串，使用字符串比较）
        if (recordList.isNotEmpty() && recordList.size > 1) {
            // Plain string ordering is chronological only when the time strings are fixed-width
            // with the largest unit first, such as zero-padded year-to-second text.
            recordList.sortByDescending { it.rewardTime }
        }
        
        // 动态添加记录到布局
        recordList.forEachIndexed { index, record ->
            addRewardRecordItem(record, index == 0, index == recordList.size - 1)
        }
        
        // 动态设置高度：按6条记录的高度计算
        adjustRecordsHeight()
    }
    
    /**
     * @Description 动态调整奖励记录列表高度
     * 有记录时，按第一条记录的高度把列表高度设为6条记录的高度（含间距和上下padding）
     */
    private fun adjustRecordsHeight() {
        // 使用 post 确保布局已经完成
        binding.svRewardRecords.post {
            // All measuring runs in one try block; any failure is only logged and the height is
            // left unchanged.
            try {
                val recordsContainer = binding.llRewardRecords
                val scrollView = binding.svRewardRecords
                
                // 没有记录时不调整
                if (recordsContainer.childCount == 0) {
                    // With no records the ScrollView keeps whatever height an earlier non-empty
                    // render gave it.
                    return@post
                }
                
                // The first row's bottom margin is 12dp unless it is also the last row, so a
                // single record gives a spacing of 0.
                val firstChild = recordsContainer.getChildAt(0)
                // The cast holds because addRewardRecordItem gives every row
                // LinearLayout.LayoutParams.
                val layoutParams = firstChild.layoutParams as android.widget.LinearLayout.LayoutParams
                
                // 获取间距（marginBottom，最后一个item的marginBottom为0）
                val recordSpacing = layoutParams.bottomMargin
                
                // 测量第一条记录的实际高度
                // 如果父容器宽度为0，使用ScrollView的宽度或屏幕宽度
                val parentWidth = if (recordsContainer.width > 0) {
                    // Falls back from the container width to the ScrollView width, then to the
                    // screen width, so the measure below never gets width 0.
                    recordsContainer.width
                } else if (scrollView.width > 0) {
                    scrollView.width
                } else {
                    // 如果都获取不到，使用屏幕宽度
                    resources.displayMetrics.widthPixels
                }
                
                // An EXACTLY width with an UNSPECIFIED height yields the row's wrapped height; the
                // current laid-out height is used if that measure returns 0.
                firstChild.measure(
                    android.view.View.MeasureSpec.makeMeasureSpec(parentWidth, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
                )
                val recordHeight = if (firstChild.measuredHeight > 0) {
                    firstChild.measuredHeight
                } else {
                    // 如果测量高度为0，使用当前布局高度
                    firstChild.height
                }
                
                // 6条记录高度 + 5个间距
                val recordsHeight = recordHeight * 6 + recordSpacing * 5
                
                // ScrollView的padding: 上16dp，下、左、右15dp
                val paddingTop = resources.getDimensionPixelSize(com.mi20.xs.R.dimen.public_ui_16dp)
                // Example: a row of 60px with 36px spacing gives 6×60 + 5×36 = 540, and
                // fixedHeight adds twice the 16dp dimension on top of that.
                val paddingBottom = resources.getDimensionPixelSize(com.mi20.xs.R.dimen.public_ui_15dp)
                val paddingLeft = resources.getDimensionPixelSize(com.mi20.xs.R.dimen.public_ui_15dp)
                val paddingRight = resources.getDimensionPixelSize(com.mi20.xs.R.dimen.public_ui_15dp)
                
                // 如果padding不对，重新设置（确保padding正确）
                if (scrollView.paddingTop != paddingTop || scrollView.paddingBottom != paddingBottom) {
                    // Only top and bottom are compared, so left and right are reapplied only when
                    // one of those differs.
                    scrollView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                }
                
                // 固定高度 = 记录高度 + 上下各16dp
                val fixedHeight = recordsHeight +
                    (resources.getDimensionPixelSize(com.mi20.xs.R.dimen.public_ui_16dp) * 2)
                
                // 获取ScrollView的布局参数
                val scrollLayoutParams = scrollView.layoutParams
                
                // Params are written only when the height changes, which avoids an extra layout
                // request on every refresh.
                if (fixedHeight > 0 && scrollLayoutParams.height != fixedHeight) {
                    scrollLayoutParams.height = fixedHeight
                    scrollView.layoutParams = scrollLayoutParams
                }
            } catch (e: Exception) {
                LogManager.e("调整记录高度失败: ${e.message}")
            }
        }
    }
    
    /**
     * @Description 添加奖励记录项
     */
    private fun addRewardRecordItem(record: RewardRecord, isFirst: Boolean = false, isLast: Boolean = false) {
        // Each row is a horizontal LinearLayout whose three columns have width 0 and weights
        // 2:1:1, so time, type and amount take 50%, 25% and 25% of the width.
        val container = binding.llRewardRecords
        
        // 创建记录项布局
        val itemLayout = android.widget.LinearLayout(this).apply {
            layoutParams = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Every row except the last gets a 12dp bottom margin; adjustRecordsHeight reads
                // this margin off the first row.
                setMargins(0, 0, 0, if (isLast) 0 else resources.getDimensionPixelSize(R.dimen.public_ui_12dp))
            }
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
        }
        
        // 时间
        val timeText = android.widget.TextView(this).apply {
            layoutParams = android.widget.LinearLayout.LayoutParams(
                0,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                2f
            ).apply {
                gravity = android.view.Gravity.START
            }
            text = record.rewardTime
            textSize = 14f
            setTextColor(resources.getColor(android.R.color.black))
        }
        
        // 类型
        val typeText = android.widget.TextView(this).apply {
            layoutParams = android.widget.LinearLayout.LayoutParams(
                0,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            ).apply {
                gravity = android.view.Gravity.CENTER
            }
            // Type 4 only appears in server records; this file synthesizes only types 1 to 3.
            val typeStr = when (record.rewardType) {
                1 -> "时长"
                2 -> "发帖"
                3 -> "评论"
                4 -> "提现"
                else -> "未知"
            }
            text = typeStr
            textSize = 14f
            setTextColor(resources.getColor(android.R.color.black))
        }
        
        // 金额
        val amountText = android.widget.TextView(this).apply {
            layoutParams = android.widget.LinearLayout.LayoutParams(
                0,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            ).apply {
                gravity = android.view.Gravity.END
            }
            // fen to yuan: for example, 50 is shown as 0.50 and 100 as 1.00.
            val amountStr = String.format("%.2f", record.rewardAmount / 100.0)
            text = amountStr
            gravity = android.view.Gravity.END
            textSize = 14f
            setTextColor(resources.getColor(android.R.color.black))
        }
        
        itemLayout.addView(timeText)
        itemLayout.addView(typeText)
        itemLayout.addView(amountText)
        
        container.addView(itemLayout)
    }
    
    /**
     * @Description 检查并跳转到提现页面
     */
    private fun checkAndWithdraw() {
        // 检查是否是青少年模式
        if (com.mi20.xs.util.YoungModeUtil.checkAndBlockPayment(this)) {
            // When the youth-mode check returns true, the withdraw screen is not opened.
            return
        }
        
        rewardInfo?.let { info ->
            // 使用接口返回的可提现金额（transferAmount）
            val transferAmount = info.transferAmount
            // The threshold is 1000 fen: 999 only shows the toast, while 1000 opens
            // WithdrawActivity with both the withdrawable and previously withdrawn amounts as
            // extras.
            if (transferAmount >= 1000) { // 10元 = 1000分
                val intent = Intent(this, WithdrawActivity::class.java)
                intent.putExtra("transferAmount", transferAmount)
                intent.putExtra("previousWithdrawAmount", info.withdrawAmount)
                startActivityForResult(intent, REQUEST_WITHDRAW)
            } else {
                ToastUtil.show("可提现金额未满10元")
            }
        } ?: run {
            // Reached while the first fetch is pending, after it failed, or when it returned null
            // data.
            ToastUtil.show("请稍候，正在加载奖励信息")
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        when (requestCode) {
            REQUEST_WITHDRAW -> {
                // Only RESULT_OK is handled. The local copy gets transferStatus 2 and the returned
                // withdrawAmount (0 if the extra is missing), is redrawn, and the screen then
                // switches to the main page and closes.
                if (resultCode == RESULT_OK) {
                    // 提现成功，更新奖励信息
                    rewardInfo?.let { info ->
                        val updatedInfo = info.copy(
                            transferStatus = 2, // 已打款
                            withdrawAmount = data?.getIntExtra("withdrawAmount", 0) ?: 0
                        )
                        rewardInfo = updatedInfo
                        updateUI(updatedInfo)
                    }
                    // 提现成功后返回主页面
                    MainActivity.start(this, 0)
                    finish()
                }
            }
            REQUEST_PUBLISH_SOMETHING, REQUEST_PUBLISH_DIARY -> {
                // 发布成功，刷新奖励信息（发布奖励状态可能变化）
                getRewardInfo()
            }
        }
    }
    
    /**
     * @Description 从 SharedPreferences 恢复倒计时
     */
    private fun restoreCountDownFromSharedPreferences() {
        // Each of the three keys defaults to -1, the value cancelCountDown and the timer callbacks
        // write to mark no countdown.
        val spUtils = com.mi20.xs.util.SpUtils.getInstance(this)
        val startTime = spUtils.getValue("countdownStartTime", -1L)
        val totalTime = spUtils.getValue("countdownTotalTime", -1L)
        val rewardType = spUtils.getValue("countdownRewardType", -1)
        
        // The saved type is not compared here; any stored countdown is resumed with
        // checkSharedPreferences false, because the remaining time is computed here already.
        if (startTime != -1L && totalTime != -1L && rewardType != -1) {
            val currentTime = System.currentTimeMillis()
            val elapsedTime = currentTime - startTime
            val remainingMillis = totalTime - elapsedTime
            
            if (remainingMillis <= 0L) {
                // 倒计时已结束，恢复 UI 为未领取状态，等待接口返回
                binding.tvOnlineRewardStatus.text = "未领取"
                // Example: a total of 99,000 started 120,000 ms ago leaves -21,000. The keys stay
                // stored, and the refetch's updateUI then calls startCountDownDisplay, which sees
                // the same expiry and clears them.
                return
            }
            
            // 用剩余时间恢复倒计时
            startCountDownDisplay(remainingMillis, rewardType, false)
        }
    }
    
    /**
     * @Description 开始在线奖励倒计时
     * @param initialTime 初始时间（毫秒）
     * @param rewardType 奖励类型
     * @param checkSharedPreferences 是否先根据已保存的倒计时数据计算剩余时间
     */
    private fun startCountDownDisplay(initialTime: Long, rewardType: Int, checkSharedPreferences: Boolean = true) {
        // Computes the time to run, and then stops any current timer, which wipes the stored keys.
        // It returns early if the reward is claimed, and otherwise stores a new start time and
        // length and starts a one-second timer.
        var actualInitialTime = initialTime
        var shouldStartCountDown = true
        
        // 如果需要检查 SharedPreferences，检查倒计时状态
        if (checkSharedPreferences) {
            val spUtils = com.mi20.xs.util.SpUtils.getInstance(this)
            val startTime = spUtils.getValue("countdownStartTime", -1L)
            val totalTime = spUtils.getValue("countdownTotalTime", -1L)
            val savedRewardType = spUtils.getValue("countdownRewardType", -1)
            
            // 如果已经存在倒计时数据，检查是否还剩时间
            if (startTime != -1L && totalTime != -1L && savedRewardType == rewardType) {
                val currentTime = System.currentTimeMillis()
                val elapsedTime = currentTime - startTime
                // Example: a total of 200,000 started 50,000 ms ago gives 150,000 to run.
                val remainingMillis = totalTime - elapsedTime
                
                if (remainingMillis <= 0L) {
                    // 倒计时已结束，恢复UI，等待刷新后的接口返回数据来判断
                    binding.tvOnlineRewardStatus.text = "未领取"
                    shouldStartCountDown = false
                } else {
                    // 还剩时间，使用剩余时间
                    actualInitialTime = remainingMillis
                }
            }
        }
        
        // 如果倒计时已结束，不重新启动
        if (!shouldStartCountDown) {
            // Also clears the stored keys, so an expired countdown is forgotten.
            cancelCountDown()
            return
        }
        
        // 如果倒计时已经在运行，则先取消
        cancelCountDown()
        
        // 检查是否已经领取
        rewardInfo?.let { info ->
            if (info.onlineRewardStatus == 1) {
                // 已领取，不开始倒计时
                binding.tvOnlineRewardStatus.text = "已领取"
                binding.llOnlineReward.isEnabled = false
                binding.llOnlineReward.isClickable = false
                // cancelCountDown already ran, so a claimed reward leaves no timer and no stored
                // countdown.
                return
            }
        }
        
        binding.tvOnlineRewardStatus.text = "未领取"
        
        // 保存倒计时开始时间、总时长和奖励类型到 SharedPreferences
        val spUtils = com.mi20.xs.util.SpUtils.getInstance(this)
        // The start is saved as now and the total as the time still to run, so a later restore
        // subtracts only the time elapsed since this call.
        spUtils.saveValue("countdownStartTime", System.currentTimeMillis())
        spUtils.saveValue("countdownTotalTime", actualInitialTime)
        spUtils.saveValue("countdownRewardType", rewardType)
        
        // 创建倒计时器
        countDownTimer = object : CountDownTimer(actualInitialTime, 1000) {
            // Ticks run about once a second and only check for a claim; the status text is not
            // changed while counting.
            override fun onTick(millisUntilFinished: Long) {
                // 检查是否已经领取
                rewardInfo?.let { info ->
                    if (info.onlineRewardStatus == 1) {
                        // 已领取，取消倒计时
                        cancel()
                        binding.tvOnlineRewardStatus.text = "已领取"
                        binding.llOnlineReward.isEnabled = false
                        binding.llOnlineReward.isClickable = false
                        // Setting this to null lets updateUI and later calls see that no timer is
                        // running.
                        countDownTimer = null
                        
                        // 清除倒计时数据
                        val spUtils = com.mi20.xs.util.SpUtils.getInstance(this@RewardActivity)
                        spUtils.saveValue("countdownStartTime", -1L)
                        spUtils.saveValue("countdownTotalTime", -1L)
                        spUtils.saveValue("countdownRewardType", -1)
                    }
                }
            }
            
            // Clears the keys, then refetches. If the server still reports 0, the new updateUI
            // finds no timer and no stored data, so a fresh full-length countdown of that type
            // starts.
            override fun onFinish() {
                countDownTimer = null
                
                // 清除倒计时数据
                val spUtils = com.mi20.xs.util.SpUtils.getInstance(this@RewardActivity)
                spUtils.saveValue("countdownStartTime", -1L)
                spUtils.saveValue("countdownTotalTime", -1L)
                spUtils.saveValue("countdownRewardType", -1)
                
                // 倒计时结束，恢复 UI，等待刷新后的接口返回数据来判断最终状态
                rewardInfo?.let { info ->
                    if (info.onlineRewardStatus == 1) {
                        // 已领取，保持已领取状态
                        binding.tvOnlineRewardStatus.text = "已领取"
                        binding.llOnlineReward.isEnabled = false
                        binding.llOnlineReward.isClickable = false
                    } else {
                        // 未领取，恢复为未领取状态
                        binding.tvOnlineRewardStatus.text = "未领取"
                    }
                } ?: run {
                    // 如果 rewardInfo 为空，恢复为未领取状态
                    binding.tvOnlineRewardStatus.text = "未领取"
                }
                
                // 刷新接口来获取真实状态
                getRewardInfo()
            }
        }
        // Started after the save so that the stored start time matches the timer's start.
        countDownTimer?.start()
    }
    
    /**
     * @Description 取消倒计时
     */
    private fun cancelCountDown() {
        // Stops the timer and erases the stored countdown, so every caller also drops what
        // onResume could restore.
        countDownTimer?.cancel()
        countDownTimer = null
        
        // 清除倒计时数据
        val spUtils = com.mi20.xs.util.SpUtils.getInstance(this)
        spUtils.saveValue("countdownStartTime", -1L)
        spUtils.saveValue("countdownTotalTime", -1L)
        spUtils.saveValue("countdownRewardType", -1)
    }
    
    /**
     * Because cancelCountDown wipes the stored keys, a countdown is not restored after the
     * activity is destroyed; it resumes only while this instance lives.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 取消倒计时
        cancelCountDown()
    }
}
