/*
 * Covers the owner's side of tasks and services. It checks Mine's task list opening
 * MyTaskDetailsActivity, the applicants list, and deleting a task. It checks a user's page and
 * Mine each opening a different service details screen, and SignAllActivity's unread count leading
 * to a chat. Data is made through RwFixtures and the real API client, switching the signed-in user
 * between steps, since applying and assigning must come from the right account. host is public
 * because OrdersTest and MyCollectFragmentTest build an instance just to call it.
 */
package com.mi20.xs.rw

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.fw.MyServeDetailsActivity
import com.mi20.xs.fw.MyServeFragment
import com.mi20.xs.fw.ServeDetailsActivity
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.rw.RwFixtures.clickInDialog
import com.mi20.xs.rw.RwFixtures.nextStarted
import com.mi20.xs.rw.RwFixtures.row
import com.mi20.xs.rw.RwFixtures.service
import com.mi20.xs.rw.RwFixtures.task
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** My tasks and services lists (Mine and a user's page), my task's details, its applicants, and all sign-ups. */
@RunWith(RobolectricTestRunner::class)
class MyTasksTest {
    @Before
    fun start() = startServer()

    /** Hosts [fragment] as Mine and the user's page do, and waits for [rows] rows. */
    fun host(fragment: Fragment, rv: () -> RecyclerView, rows: Int): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its binding exists when rv() is first
        // called.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { rv().adapter!!.itemCount == rows }
        // Measuring and laying out at 1000×2000 makes the RecyclerView turn its items into child
        // views, so callers can click getChildAt(0).
        rv().measure(0, 0); rv().layout(0, 0, 1000, 2000)
        return activity
    }

    /**
     * Leaves [mobile] signed in, so callers sign the owner back in before acting as the owner.
     */
    private fun applyAs(mobile: String, taskId: String) {
        signIn(mobile)
        Api.getComApi().toTaskApply(taskId, "我想接这个").toBlocking().first()
    }

    @Test
    fun mineOpensMyTaskWithItsApplicantsAndDeletesIt() {
        val me = signIn("13800001301")
        val id = task(me.userId, "打扫房间")
        applyAs("13800001302", id)
        signIn("13800001301")
        val list = MyTaskFragment()
        val mine = host(list, { list.binding.rv }, 1)
        // The row's click starts MyTaskDetailsActivity, and nextStarted returns that recorded
        // intent.
        list.binding.rv.getChildAt(0).performClick()
        val toDetails = nextStarted(mine)!!
        assertEquals(MyTaskDetailsActivity::class.java.name, toDetails.component?.className)

        val details = Robolectric.buildActivity(MyTaskDetailsActivity::class.java, toDetails).setup().get()
        // The bean, isEditable and the delete button arrive asynchronously, so the test waits for
        // all three before reading the form.
        idleUntil { details.mViewModel.bean.value != null && details.mViewModel.isEditable.value != null && details.binding.tvDelete.visibility == View.VISIBLE }
        assertEquals("打扫房间", details.binding.et.text.toString())
        assertEquals(View.GONE, details.binding.tvEdit.visibility)
        details.binding.tvSign.performClick()
        val toApplicants = nextStarted(details)!!
        assertEquals(SignTaskListActivity::class.java.name, toApplicants.component?.className)
        val applicants = Robolectric.buildActivity(SignTaskListActivity::class.java, toApplicants).setup().get()
        idleUntil { applicants.binding.rv.adapter!!.itemCount == 1 }

        // Delete asks for confirmation in a dialog, and the activity finishes only after the
        // server has removed the task row.
        details.binding.tvDelete.performClick()
        clickInDialog(R.id.tvConfirm)
        idleUntil { details.isFinishing }
        assertNull(row("task", id))
    }

    @Test
    fun aUsersPageListsTheirServicesAndOpensTheFullDetails() {
        val owner = signIn("13800001303")
        val id = service("钢琴陪练")
        signIn("13800001304")
        // With a userId argument, the fragment lists that user's services to a different viewer.
        // Its rows open ServeDetailsActivity, while Mine's own list below opens
        // MyServeDetailsActivity.
        val list = MyServeFragment().apply { arguments = Bundle().apply { putString("userId", owner.userId) } }
        val page = host(list, { list.binding.rv }, 1)
        list.binding.rv.getChildAt(0).performClick()
        val next = nextStarted(page)!!
        assertEquals(ServeDetailsActivity::class.java.name, next.component?.className)
        assertEquals(id, next.getStringExtra("id"))
    }

    @Test
    fun allSignUpsShowTheUnreadCountAndOpenAChatWithTheApplicant() {
        val me = signIn("13800001305")
        val id = task(me.userId, "陪跑")
        applyAs("13800001306", id)
        signIn("13800001305")
        val activity = Robolectric.buildActivity(SignAllActivity::class.java).setup().get()
        idleUntil { activity.binding.rv.adapter!!.itemCount == 1 }
        // The one application from the second user shows as "+1".
        assertEquals("+1", activity.binding.tvNumber.text.toString())
        // Laid out by hand so the row exists as a child whose ll view can be clicked.
        activity.binding.rv.measure(0, 0); activity.binding.rv.layout(0, 0, 1000, 2000)

        activity.binding.rv.getChildAt(0).findViewById<View>(R.id.ll).performClick()
        // The chat starts only after asynchronous work, so the recorded intent is polled rather
        // than read once.
        idleUntil { nextStarted(activity)?.component?.className == ChatActivity::class.java.name }
    }

    @Test
    fun minesServicesOpenMyServiceDetails() {
        signIn("13800001307")
        val id = service("代取快递")
        // Without a userId argument, the fragment lists the signed-in user's own services.
        val list = MyServeFragment()
        val mine = host(list, { list.binding.rv }, 1)
        list.binding.rv.getChildAt(0).performClick()
        val next = nextStarted(mine)!!
        assertEquals(MyServeDetailsActivity::class.java.name, next.component?.className)
        val details = Robolectric.buildActivity(MyServeDetailsActivity::class.java, next).setup().get()
        idleUntil { details.binding.et.text.toString() == "代取快递" }
        assertEquals(id, next.getStringExtra("id"))
    }

    @Test
    fun aRefusedDeleteShowsWhyAndUnlocksTheScreen() {
        val me = signIn("13800001308")
        val id = task(me.userId, "看店")
        val details = Robolectric.buildActivity(MyTaskDetailsActivity::class.java, RwFixtures.taskIntent(MyTaskDetailsActivity::class.java, id)).setup().get()
        // The details screen is opened while the task still has no order, and the delete button
        // showing marks it as loaded.
        idleUntil { details.binding.tvDelete.visibility == View.VISIBLE }
        val worker = signIn("13800001309")
        Api.getComApi().toTaskApply(id, "我来").toBlocking().first()
        signIn("13800001308")
        // Assigning the applicant creates an ongoing order, so the delete below is refused by the
        // server.
        Api.getComApi().toTaskAssign(id, worker.userId, 1).toBlocking().first()

        details.binding.tvDelete.performClick()
        clickInDialog(R.id.tvConfirm)
        // The refusal arrives as a toast. The confirm dialog is closed and the screen stays open
        // for another try.
        idleUntil { ShadowToast.getTextOfLatestToast() == "有进行中的订单，不能删除" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(details.isFinishing)
    }
}
