/*
 * Checks the two pages of MyCollectFragment for a second user who collected one task and one
 * service through the API client. It also checks that uncollecting the task on TaskDetailsActivity
 * empties the task page without that page being rebuilt. Hosting reuses MyTasksTest.host, and both
 * pages are reached through the fragment manager by their pager tags.
 */
package com.mi20.xs.rw

import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.fw.CollectServeFragment
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.rw.RwFixtures.service
import com.mi20.xs.rw.RwFixtures.task
import com.mi20.xs.rw.RwFixtures.taskIntent
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Mine's collection tab: collected tasks and services, the task list following an uncollect on the details screen. */
@RunWith(RobolectricTestRunner::class)
class MyCollectFragmentTest {
    @Before
    fun start() = startServer()

    /**
     * Counts the BaseQuickAdapter's data. -1 stands for a missing adapter or one of another type,
     * which never equals an awaited count.
     */
    private fun count(rv: RecyclerView) = (rv.adapter as? com.chad.library.adapter.base.BaseQuickAdapter<*, *>)?.data?.size ?: -1

    @Test
    fun collectedTasksAndServicesAreListedAndAnUncollectReloadsTheTasks() {
        val owner = signIn("13800001701")
        val taskId = task(owner.userId, "买菜")
        val serviceId = service("陪诊")
        signIn("13800001702")
        Api.getComApi().taskCollectAdd(taskId).toBlocking().first()
        Api.getComApi().collectAdd(serviceId).toBlocking().first()

        val tab = MyCollectFragment()
        // Child 0 of the pager is cast to RecyclerView and must hold 2 items, one per page. The
        // page fragments are then found under the tags "f0" and "f1".
        val mine = MyTasksTest().host(tab, { tab.binding.vp.getChildAt(0) as RecyclerView }, 2)
        val tasks = mine.supportFragmentManager.findFragmentByTag("f0") as CollectTaskFragment
        idleUntil { count(tasks.binding.rv) == 1 }
        tab.binding.vp.setCurrentItem(1, false)
        // The service page may not exist until the pager moves to it, so the lookup is a safe cast
        // that stays null until then.
        idleUntil { (mine.supportFragmentManager.findFragmentByTag("f1") as? CollectServeFragment)?.let { count(it.binding.rv) } == 1 }

        val details = Robolectric.buildActivity(TaskDetailsActivity::class.java, taskIntent(TaskDetailsActivity::class.java, taskId)).setup().get()
        idleUntil { details.mViewModel.getBean().value != null }
        details.binding.imgCollect.performClick()
        // The task page held from before reloads by itself after the uncollect on the other
        // screen.
        idleUntil { count(tasks.binding.rv) == 0 }
    }
}
