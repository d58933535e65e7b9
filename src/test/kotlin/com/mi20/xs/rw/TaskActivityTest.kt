/*
 * Robolectric tests of TaskActivity, which holds a task page and a service page. Each test starts
 * the stub server, signs in under its own phone number, creates rows through RwFixtures, and then
 * opens the hall. The tests click list rows, release buttons and the "+" menu, and check which
 * activity each click starts and with which "id" extra. They wait on adapter counts with idleUntil
 * rather than assuming when the network answers arrive.
 */
package com.mi20.xs.rw

import android.content.Intent
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.fw.ReleaseServeActivity
import com.mi20.xs.fw.ServeDetailsActivity
import com.mi20.xs.fw.ServeFragment
import com.mi20.xs.idleUntil
import com.mi20.xs.mine.setting.question.FeedbackActivity
import com.mi20.xs.rw.adapter.TaskAdapter
import com.mi20.xs.rw.RwFixtures.nextStarted
import com.mi20.xs.rw.RwFixtures.service
import com.mi20.xs.rw.RwFixtures.task
import com.mi20.xs.rw.event.PushTaskEvent
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The task and service hall: its two pages, their lists and release buttons, and the "+" menu. */
@RunWith(RobolectricTestRunner::class)
class TaskActivityTest {
    @Before
    fun start() = startServer()

    /**
     * Passing "2" as type opens the service page (page 1), and null opens the task page (page 0).
     */
    private fun hall(type: String?): TaskActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TaskActivity::class.java).putExtra("type", type)
        val activity = Robolectric.buildActivity(TaskActivity::class.java, intent).setup().get()
        // Both lists' first pages (or their empty views) are in, so no answer lands in the next test.
        val lists = listOf((activity.list!![0] as TaskFragment).binding.rv, (activity.list!![1] as ServeFragment).binding.rv)
        idleUntil { lists.all { it.adapter!!.itemCount > 0 } }
        return activity
    }

    @Test
    fun theServiceTypeOpensOnTheServicePageAndBothListsOpenTheirDetails() {
        val me = signIn("13800001201")
        val taskId = task(me.userId, "整理书架")
        val serviceId = service("上门理发")
        val activity = hall("2")
        // The viewpager's current item shows which page the type extra chose.
        assertEquals(1, activity.binding.vpContent.currentItem)

        val serves = activity.list!![1] as ServeFragment
        idleUntil { serves.binding.rv.adapter!!.itemCount == 1 }
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without this step.
        serves.binding.rv.measure(0, 0); serves.binding.rv.layout(0, 0, 1000, 2000)
        serves.binding.rv.getChildAt(0).performClick()
        // nextStarted pops the queued Intent, so the later call at the task row sees only the task
        // details start.
        var next = nextStarted(activity)!!
        assertEquals(ServeDetailsActivity::class.java.name, next.component?.className)
        assertEquals(serviceId, next.getStringExtra("id"))

        // tvOne switches the pager back to the task page.
        activity.binding.tvOne.performClick()
        assertEquals(0, activity.binding.vpContent.currentItem)
        val tasks = activity.list!![0] as TaskFragment
        idleUntil { tasks.binding.rv.adapter!!.itemCount == 1 }
        tasks.binding.rv.measure(0, 0); tasks.binding.rv.layout(0, 0, 1000, 2000)
        tasks.binding.rv.getChildAt(0).performClick()
        next = nextStarted(activity)!!
        assertEquals(TaskDetailsActivity::class.java.name, next.component?.className)
        assertEquals(taskId, next.getStringExtra("id"))
    }

    @Test
    fun releaseButtonsOpenTheFormsAndAPublishedTaskReloadsTheList() {
        val me = signIn("13800001202")
        val activity = hall(null)
        assertEquals(0, activity.binding.vpContent.currentItem)
        val tasks = activity.list!![0] as TaskFragment
        tasks.binding.butRelease.performClick()
        assertEquals(ReleaseTaskActivity::class.java.name, nextStarted(activity)?.component?.className)
        (activity.list!![1] as ServeFragment).binding.butRelease.performClick()
        assertEquals(ReleaseServeActivity::class.java.name, nextStarted(activity)?.component?.className)

        // The task is added behind the list's back, so only the PushTaskEvent posted next can make
        // the list fetch it again.
        task(me.userId, "新任务")
        EventBus.getDefault().post(PushTaskEvent())
        idleUntil { (tasks.binding.rv.adapter as TaskAdapter).data.size == 1 }
    }

    @Test
    fun thePlusMenuOpensFeedback() {
        signIn("13800001203")
        val activity = hall(null)
        activity.binding.add.performClick()
        // The "+" menu shows as a popup window rather than a dialog, so it is found as the newest
        // root view that WindowManagerGlobal holds.
        val wm = WindowManagerGlobal.getInstance()
        val menu = wm.getRootView(wm.viewRootNames.last())
        menu.findViewById<TextView>(R.id.tv4).performClick()
        assertEquals(FeedbackActivity::class.java.name, nextStarted(activity)?.component?.className)

        activity.binding.add.performClick()
        // The menu's tv1 opens a dialog, and its tvReleaseTask is the button that starts the task
        // form.
        wm.getRootView(wm.viewRootNames.last()).findViewById<TextView>(R.id.tv1).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvReleaseTask).performClick()
        assertEquals(ReleaseTaskActivity::class.java.name, nextStarted(activity)?.component?.className)
    }

    @Test
    fun theServiceListLoadsItsNextPage() {
        signIn("13800001204")
        // Twenty-one services fill one page of 20 and put one more on the next page.
        repeat(21) { service("服务$it") }
        val serves = hall("2").list!![1] as ServeFragment
        idleUntil { serves.binding.rv.adapter!!.itemCount == 20 }
        // Calling onLoadMore directly stands in for the refresh layout's pull-up gesture.
        serves.onLoadMore(serves.binding.refreshLayout)
        idleUntil { serves.binding.rv.adapter!!.itemCount == 21 }
    }
}
