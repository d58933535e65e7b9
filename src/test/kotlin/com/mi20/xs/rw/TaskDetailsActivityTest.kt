/*
 * Robolectric tests of TaskDetailsActivity, seen both by another user and by the owner. Each test
 * signs in as the owner to create the task, switches users with signIn, since the API uses the
 * signed-in token, and opens the details only once the view model has loaded the task. Dialog
 * buttons are clicked on the latest dialog. Results are checked in toasts, in the view model, or
 * straight in the store's tables and wallet balances. The static PayTask flag decides whether
 * Alipay reports a payment, so it is reset after every test.
 */
package com.mi20.xs.rw

import android.widget.EditText
import com.alipay.sdk.app.PayTask
import com.mi20.xs.R
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.report.ReportReasonActivity
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.rw.RwFixtures.cash
import com.mi20.xs.rw.RwFixtures.clickInDialog
import com.mi20.xs.rw.RwFixtures.giveCash
import com.mi20.xs.rw.RwFixtures.nextStarted
import com.mi20.xs.rw.RwFixtures.row
import com.mi20.xs.rw.RwFixtures.rows
import com.mi20.xs.rw.RwFixtures.task
import com.mi20.xs.rw.RwFixtures.taskIntent
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A task's details as a viewer (like, collect, sign up, befriend) and as its owner (manage, re-pay). */
@RunWith(RobolectricTestRunner::class)
class TaskDetailsActivityTest {
    @Before
    fun start() = startServer()

    /**
     * answerPaidForTests is static and survives between tests, so leaving it true would make a
     * later test's payments succeed.
     */
    @After
    fun unpaid() { PayTask.answerPaidForTests = false }

    private fun open(id: String): TaskDetailsActivity {
        val activity = Robolectric.buildActivity(TaskDetailsActivity::class.java, taskIntent(TaskDetailsActivity::class.java, id)).setup().get()
        // The bean is null until the task details arrive, and most bindings are filled from it.
        idleUntil { activity.mViewModel.getBean().value != null }
        return activity
    }

    private fun typeInDialog(text: String) = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etNumber).setText(text)

    @Test
    fun aViewerLikesCollectsAndSignsUp() {
        val owner = signIn("13800001101")
        val id = task(owner.userId, "周末搬家")
        val me = signIn("13800001102")
        val activity = open(id)
        assertEquals("周末搬家", activity.binding.et.text.toString())
        activity.binding.imgAvatar.performClick()
        assertEquals(UserHomeActivity::class.java.name, nextStarted(activity)?.component?.className)
        activity.binding.imgReport.performClick()
        assertEquals(ReportReasonActivity::class.java.name, nextStarted(activity)?.component?.className)

        activity.binding.llCare.performClick()
        // tvCare shows the like count, and it goes from 0 to 1 after this viewer's like.
        idleUntil { activity.binding.tvCare.text.toString() == "1" }
        activity.binding.imgCollect.performClick()
        idleUntil { row("task", id)!!["collectors"]?.toString()?.contains(me.userId) == true }

        activity.binding.llSubmit.performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etContent).setText("我有空")
        clickInDialog(R.id.tvConfirm)
        idleUntil { ShadowToast.getTextOfLatestToast() == "报名成功" }
        // single() also checks that signing up created exactly one application row.
        val application = rows("task_application").single()
        assertEquals(me.userId, application["applicantId"].asString)
        assertEquals("我有空", application["applyMessage"].asString)
        assertEquals(1, application["status"].asInt)
    }

    @Test
    fun befriendingThePublisherGoesThroughAlipayAndOpensTheChatOnlyWhenPaid() {
        val owner = signIn("13800001103")
        val id = task(owner.userId, "代买早餐")
        signIn("13800001104")
        val activity = open(id)

        // With answerPaidForTests still false, the Alipay order is created, but the payment is not
        // reported as done.
        activity.binding.llSignTwo.performClick()
        clickInDialog(R.id.tvConfirm)
        idleUntil { rows("alipayOrder").size == 1 }
        // The pause and the extra idle give a late payment answer time to arrive, so the null
        // below means no chat was started at all, not merely that it was not started yet.
        Thread.sleep(300)
        idleUntil { true }
        assertNull(nextStarted(activity))

        PayTask.answerPaidForTests = true
        activity.binding.llSignOne.performClick()
        clickInDialog(R.id.tvConfirm)
        idleUntil { nextStarted(activity)?.component?.className == ChatActivity::class.java.name }
        // The second order, from llSignOne, is the last row of alipayOrder and is checked for its
        // amount.
        assertEquals(12.0, rows("alipayOrder").last()["amount"].asDouble, 0.001)
    }

    @Test
    fun theOwnerPolishesAddsAndReducesSharesThenDeletesWithRefund() {
        val owner = signIn("13800001105")
        // task() credits 5 × 2 = 10 yuan and spends it, so the extra 5 leaves a balance of exactly
        // one share's price.
        val id = task(owner.userId, "发传单", price = "5", shares = 2)
        giveCash(owner.userId, 5.0)
        val activity = open(id)

        activity.binding.llOwn.performClick()
        clickInDialog(R.id.tv1)
        idleUntil { ShadowToast.getTextOfLatestToast() == "擦亮成功" }

        activity.binding.llOwn.performClick()
        clickInDialog(R.id.tv2)
        typeInDialog("1")
        clickInDialog(R.id.tvConfirm)
        idleUntil { ShadowToast.getTextOfLatestToast() == "增加数量成功！" }
        assertEquals(3, row("task", id)!!["totalShares"].asInt)
        // Adding 1 share at 5 yuan spends the whole balance: 5 − 5 = 0.
        assertEquals(0.0, cash(owner.userId), 0.001)

        // Waiting for the view model to show 3 shares makes the reduce dialog start from the
        // updated count, not the stale count of 2.
        idleUntil { activity.mViewModel.getBean().value?.totalShares == 3 }
        activity.binding.llOwn.performClick()
        clickInDialog(R.id.tv3)
        typeInDialog("2")
        clickInDialog(R.id.tvConfirm)
        idleUntil { row("task", id)!!["totalShares"].asInt == 1 }
        // Removing 2 of the 3 shares refunds 2 × 5 = 10, leaving 1 share.
        assertEquals(10.0, cash(owner.userId), 0.001)

        activity.binding.llOwn.performClick()
        clickInDialog(R.id.tv4)
        idleUntil { activity.isFinishing }
        assertNull(row("task", id))
        // Deleting refunds the last share's 5 yuan, so the balance becomes 10 + 5 = 15 and the
        // task row is gone.
        assertEquals(15.0, cash(owner.userId), 0.001)
    }

    @Test
    fun anUnpaidTaskIsRepaidFromTheBalance() {
        val owner = signIn("13800001106")
        // With paid false, no cash is credited and the task stays unpaid. The 8 yuan given next
        // covers exactly 8 × 1.
        val id = task(owner.userId, "遛狗", price = "8", shares = 1, paid = false)
        giveCash(owner.userId, 8.0)
        val activity = open(id)
        // Waiting until the balance has loaded makes the re-pay dialog see enough money before tv1
        // is clicked.
        idleUntil { activity.mViewModel.getAccountBalanceInfo().value == 8.0 }

        activity.binding.llOwn.performClick()
        clickInDialog(R.id.tv1)
        clickInDialog(R.id.tvConfirm)
        // Status 2 is the status the task reaches once the balance payment goes through, and the
        // wallet drops to 0.
        idleUntil { activity.mViewModel.getBean().value?.status == 2 }
        assertEquals(0.0, cash(owner.userId), 0.001)
    }

    @Test
    fun signingUpForATaskFilledMeanwhileShowsTheRefusal() {
        val owner = signIn("13800001107")
        val id = task(owner.userId, "修电脑", shares = 1)
        signIn("13800001108")
        val activity = open(id)
        // The activity was opened before the task filled, so it still shows a task with a free
        // share.
        val other = signIn("13800001109")
        Api.getComApi().toTaskApply(id, "我也行").toBlocking().first()
        signIn("13800001107")
        // The owner assigns the only share to the other applicant, filling the task on the server.
        Api.getComApi().toTaskAssign(id, other.userId, 1).toBlocking().first()

        signIn("13800001108")
        activity.binding.llSubmit.performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etContent).setText("我来")
        clickInDialog(R.id.tvConfirm)
        idleUntil { ShadowToast.getTextOfLatestToast() == "任务已满" }
        // After the refusal, the submit button stays enabled instead of being left disabled.
        assertTrue(activity.binding.llSubmit.isEnabled)
    }
}
