/*
 * Shows the report reasons for a target and opens the details screen for the reason the user taps.
 * The target and report type arrive as intent extras from one of the two start methods. A friend
 * report started with only a user id gets its target id later, from the last message of a
 * conversation fetch. The screen registers with EventBus in initView, closes when a
 * PushReportEvent arrives, and unregisters in onDestroy.
 */
package com.mi20.xs.report

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityReportReasonBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.CommonService
import com.mi20.xs.bean.MessageHistory
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.report.adapter.ReportAdapter
import com.mi20.xs.rw.event.PushReportEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReportReasonActivity : BaseActivity<ActivityReportReasonBinding>() {

    companion object {
        private const val TARGET_ID = "targetId"
        private const val REPORT_TYPE = "reportType"
        private const val USER_ID = "userId"

        @JvmStatic
        fun start(context: Context, targetId: Int, reportType: ReportType = ReportType.POST) {
            val starter = Intent(context, ReportReasonActivity::class.java).apply {
                putExtra(TARGET_ID, targetId)
                // The cast picks the Parcelable overload of putExtra, because an enum is also
                // Serializable and the call would otherwise match two overloads.
                putExtra(REPORT_TYPE, reportType as android.os.Parcelable)
            }
            context.startActivity(starter)
        }

        /**
         * This overload sets no target id extra, so initView reads -1 and, for FRIEND, looks the
         * target up from the user id.
         */
        fun start(context: Context, userId: String, reportType: ReportType) {
            val starter = Intent(context, ReportReasonActivity::class.java).apply {
                putExtra(USER_ID, userId)
                putExtra(REPORT_TYPE, reportType as android.os.Parcelable)
            }
            context.startActivity(starter)
        }
    }

    private var hasInitialized = false // 防止重复注册EventBus

    override fun initView() {
        // A var because the conversation callback may overwrite it after the adapter has captured
        // it; -1 marks the target as unknown.
        var targetId = intent.getIntExtra(TARGET_ID, -1)

        // API 33 and up use the typed overload and older releases use the deprecated one; a
        // missing extra falls back to POST.
        val reportType = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(REPORT_TYPE, ReportType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ReportType>(REPORT_TYPE)
        }) ?: ReportType.POST

        val binding = getBinding()
        binding.head.tvTitle.setText("举报理由")
        binding.head.tvRightButton.visibility = View.GONE

        // Only a friend report with no target id fetches; the !! makes a missing user id throw,
        // which the catch below logs.
        if (reportType.value == ReportType.FRIEND.value && targetId == -1) {
            try {
                val userId = intent.getStringExtra(USER_ID)!!
                val api: CommonService = Api.getComApi()
                api.getConversationList(userId, 10).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<MessageHistory>(this) {
                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("Error in onFailed: $msg")
                        }

                        override fun onSuccess(data: MessageHistory?, msg: String) {
                            data?.apply {
                                // Uses the id of the last message returned; an empty list leaves
                                // it at -1. The click handler reads this same var and ignores
                                // taps while it is still -1.
                                messages.lastOrNull()?.let { targetId = it.id }
                            }
                        }
                    })
            } catch (e: Exception) {
                LogManager.e("API call error: ${e.message}")
            }
        }

        // The adapter reads targetId when tapped, not when built, so a tap before the response
        // arrives still sees -1 and is ignored for friend reports.
        val adapter = object : ReportAdapter() {

            override fun onItemClick(type: ContentIllegalType) {
                if (reportType.value == ReportType.FRIEND.value && targetId == -1) return
                ReportDetailsActivity.start(this@ReportReasonActivity, type, targetId, reportType.value)
            }
        }

        binding.recyclerView.setAdapter(adapter)
        // Every constant is listed in declaration order, headers included.
        adapter.setData(
            ContentIllegalType.entries.toList()
        )

        // 注册EventBus，添加异常处理和防重复注册机制
        if (!hasInitialized) {
            // EventBus throws if the same subscriber registers twice, so the flag skips a second
            // call should initView run again on this instance.
            try {
                EventBus.getDefault().register(this)
                LogManager.d("TimePostFragment", "EventBus registered successfully")
            } catch (e: Exception) {
                LogManager.e("TimePostFragment", "Error registering EventBus: ${e.message}")
            }
            hasInitialized = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregistration is attempted whatever hasInitialized holds; a failure is only logged.
        try {
            EventBus.getDefault().unregister(this)
            LogManager.d("TimePostFragment", "EventBus unregistered successfully")
        } catch (e: Exception) {
            LogManager.e("TimePostFragment", "Error unregistering EventBus: ${e.message}")
        }
    }

    /**
     * Any PushReportEvent closes this screen, whatever its content, and the handler runs on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushReport(event: PushReportEvent) {
        finish()
    }

}
