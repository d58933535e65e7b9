/*
 * Covers the drawer's help and recruitment rows on the main screen. feedback() signs in, opens the
 * main screen with launchMain(3), taps the help row and builds FeedbackActivity from the intent
 * that tap started. Results are checked in the server's feedback table and in the latest toast.
 * The recruitment test seeds a post into the recruit table before the screen asks for it.
 */
package com.mi20.xs.mine

import android.view.View
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.common.itemView
import com.mi20.xs.common.launchMain
import com.mi20.xs.idleUntil
import com.mi20.xs.mine.setting.question.FeedbackActivity
import com.mi20.xs.mine.setting.recruit.RecruitActivity
import com.mi20.xs.mine.setting.recruit.RecruitDetailActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.stub.server.obj
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Help and feedback from the drawer, and the official recruitment posts. */
@RunWith(RobolectricTestRunner::class)
class FeedbackRecruitTest {
    @Before
    fun start() = startServer()

    private fun feedback(): FeedbackActivity {
        signIn("13800001171")
        val main = launchMain(3)
        main.findViewById<View>(R.id.tvHelp).performClick()
        return Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun feedbackIsSent() {
        val screen = feedback()
        screen.binding.etMessage.setText("无法上传头像")
        // The field named imageView carries the detail text, stored as feedbackDetail, while
        // etMessage becomes feedbackProblem.
        screen.binding.imageView.setText("选择照片后一直转圈")

        screen.binding.head.tvRightButton.performClick()

        idleUntil { screen.isFinishing }
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast())
        // single() also fails if the tap sent the feedback more than once.
        val row = synchronized(StubServer.store) { StubServer.store.table("feedback").values.single() }
        assertEquals("无法上传头像", row["feedbackProblem"].asString)
        assertEquals("选择照片后一直转圈", row["feedbackDetail"].asString)
    }

    @Test
    fun feedbackWithoutAProblemIsRefusedAndCanBeRetried() {
        val screen = feedback()
        // Only the detail is filled in, leaving the problem empty.
        screen.binding.imageView.setText("没有标题")

        screen.binding.head.tvRightButton.performClick()

        idleUntil { ShadowToast.getTextOfLatestToast() == "反馈失败！" }
        // After the refusal the send button must be enabled again, or the user could not retry.
        assertTrue(screen.binding.head.tvRightButton.isEnabled)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aRecruitPostOpensItsDetail() {
        signIn("13800001172")
        synchronized(StubServer.store) {
            // The post is seeded under the lock before the main screen opens, so the list's first
            // load already includes it.
            StubServer.store.table("recruit")[1] = obj("id" to 1, "title" to "运营实习生", "content" to "每周三天", "selfOrder" to "2",
                "createdAt" to "2026-12-01 10:00:00", "updatedAt" to "2026-12-01 10:00:00")
        }
        val main = launchMain(3)
        main.findViewById<View>(R.id.tvRecruit).performClick()
        val recruit = Robolectric.buildActivity(RecruitActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // The list loads asynchronously, so the test waits for three entries and expects the
        // seeded post at position 2.
        idleUntil { recruit.binding.recruitList.adapter!!.itemCount == 3 }
        itemView(recruit.binding.recruitList, 2).apply {
            assertEquals("运营实习生", findViewById<TextView>(R.id.recruit_title).text.toString())
            performClick()
        }

        val detail = shadowOf(recruit).nextStartedActivity
        assertEquals(RecruitDetailActivity::class.java.name, detail.component?.className)
        // The detail screen receives the post's content as an extra.
        assertEquals("每周三天", detail.getStringExtra("content"))
    }
}
