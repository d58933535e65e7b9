/*
 * Walks task and service orders through their status steps as each side sees them in
 * TaskOrderActivity. It also checks that cancelling a sign-up on the in-progress tab of
 * MyOrderFragment removes it. confirmStep signs in one side, rebuilds the order list, taps the
 * first row's main button and confirms, then waits for the new status text. The screen is rebuilt
 * on every step because the list must be loaded fresh for whoever is signed in. Payouts are
 * checked last through RwFixtures.cash.
 */
package com.mi20.xs.rw

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.fw.ServeOrderFragment
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.rw.RwFixtures.cash
import com.mi20.xs.rw.RwFixtures.clickInDialog
import com.mi20.xs.rw.RwFixtures.giveCash
import com.mi20.xs.rw.RwFixtures.rows
import com.mi20.xs.rw.RwFixtures.service
import com.mi20.xs.rw.RwFixtures.task
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.util.HttpUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Orders: all task and service orders (TaskOrderActivity) and the in-progress tab (MyOrderFragment), per row action. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    @Before
    fun start() = startServer()

    /**
     * Measures and lays out again on every poll, because rows bound after a reload become child
     * views only on layout. It passes when the list has [rows] items and the first row's status
     * reads [status].
     */
    private fun laidOut(rv: RecyclerView, rows: Int, status: String) {
        idleUntil {
            rv.measure(0, 0); rv.layout(0, 0, 1000, 4000)
            rv.adapter!!.itemCount == rows && rv.getChildAt(0)?.findViewById<TextView>(R.id.tvStatus)?.text?.toString() == status
        }
    }

    private fun tap(rv: RecyclerView, id: Int) = rv.getChildAt(0).findViewById<View>(id).performClick()

    /** As the user of [mobile]: the order shows [before]; its main button, confirmed, leaves it at [after]. */
    private fun confirmStep(mobile: String, orders: () -> RecyclerView, before: String, after: String) {
        signIn(mobile)
        val rv = orders()
        laidOut(rv, 1, before)
        tap(rv, R.id.butTwo)
        clickInDialog(R.id.tvConfirm)
        laidOut(rv, 1, after)
    }

    /**
     * Builds a new TaskOrderActivity on each call; page 0 of its list is the task orders.
     */
    private fun taskOrders(): TaskOrderFragment {
        val activity = Robolectric.buildActivity(TaskOrderActivity::class.java).setup().get()
        return activity.list!![0] as TaskOrderFragment
    }

    private fun serviceOrders(): ServeOrderFragment {
        val activity = Robolectric.buildActivity(TaskOrderActivity::class.java).setup().get()
        // Tapping tvTwo moves the pager to page 1, the service orders, which the next line checks.
        activity.binding.tvTwo.performClick()
        assertEquals(1, activity.binding.vpContent.currentItem)
        return activity.list!![1] as ServeOrderFragment
    }

    @Test
    fun aTaskOrderIsStartedCompletedAndConfirmedFromBothSides() {
        val boss = signIn("13800001401")
        // 6 yuan × 2 shares, with one worker applying for one share.
        val id = task(boss.userId, "贴海报", price = "6", shares = 2)
        val worker = signIn("13800001402")
        Api.getComApi().toTaskApply(id, "我来").toBlocking().first()

        // The owner starts the order, the worker marks it done and the owner accepts; the worker
        // then holds one share's price, 6.
        confirmStep("13800001401", { taskOrders().binding.rv }, "已报名", "进行中")
        confirmStep("13800001402", { taskOrders().binding.rv }, "进行中", "待验收")
        confirmStep("13800001401", { taskOrders().binding.rv }, "待验收", "已完成")
        assertEquals(6.0, cash(worker.userId), 0.001)
    }

    @Test
    fun aBoughtServiceIsStartedByTheBuyerCompletedByTheProviderAndConfirmed() {
        val provider = signIn("13800001403")
        val id = service("修水管", price = "30", shares = 2)
        val buyer = signIn("13800001404")
        // 60 = 30 yuan × 2 shares, enough for the buyer to pay for both shares from cash.
        giveCash(buyer.userId, 60.0)
        Api.getComApi().buyPurchase(HttpUtils.getJson(mapOf("serviceId" to id, "buyShares" to "2"))!!).toBlocking().first()

        // The buyer starts and the provider completes. The buyer then sees "待验收" where the
        // provider saw "验收中", and after the buyer confirms the row reads "未开始" again. The provider
        // has been paid 30, one share.
        confirmStep("13800001404", { serviceOrders().binding.rv }, "未开始", "进行中")
        confirmStep("13800001403", { serviceOrders().binding.rv }, "进行中", "验收中")
        confirmStep("13800001404", { serviceOrders().binding.rv }, "待验收", "未开始")
        assertEquals(30.0, cash(provider.userId), 0.001)
    }

    @Test
    fun theInProgressTabListsTasksAndServicesAndCancelsASignUp() {
        val boss = signIn("13800001405")
        val id = task(boss.userId, "取外卖")
        val worker = signIn("13800001406")
        val serviceId = service("代写作业", price = "10", shares = 1)
        Api.getComApi().toTaskApply(id, "我来").toBlocking().first()
        signIn("13800001405")
        giveCash(boss.userId, 10.0)
        Api.getComApi().buyPurchase(HttpUtils.getJson(mapOf("serviceId" to serviceId, "buyShares" to "1"))!!).toBlocking().first()

        val tab = MyOrderFragment()
        // The boss's in-progress tab holds 2 rows: the worker's sign-up for the boss's task and
        // the service the boss bought from the worker.
        val host = MyTasksTest().host(tab, { tab.binding.rv }, 2)
        laidOut(tab.binding.rv, 2, "已报名")
        // butOne on the sign-up row cancels it after confirmation. That moves the application to
        // status 4 and drops the tab to 1 row, leaving the service order whose provider is the
        // worker.
        tap(tab.binding.rv, R.id.butOne)
        clickInDialog(R.id.tvConfirm)
        idleUntil { rows("task_application").single()["status"].asInt == 4 }
        idleUntil { tab.binding.rv.adapter!!.itemCount == 1 }
        assertEquals(worker.userId, rows("service_order").single()["providerId"].asString)
        host.finish()
    }
}
