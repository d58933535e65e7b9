/*
 * Tests open ServeDetailsActivity for a service created through RwFixtures and act on it either as
 * another signed-in user or as its owner. open waits until both the service and the account
 * balance have loaded, because buying and the owner actions read them. buy taps submit, types a
 * share count into the dialog and confirms it. Every check reads the stub server's rows: likes,
 * collectors, orders and their status, cash and totalShares.
 */
package com.mi20.xs.fw

import android.widget.EditText
import com.mi20.xs.R
import com.mi20.xs.idleUntil
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.rw.RwFixtures.cash
import com.mi20.xs.rw.RwFixtures.clickInDialog
import com.mi20.xs.rw.RwFixtures.giveCash
import com.mi20.xs.rw.RwFixtures.nextStarted
import com.mi20.xs.rw.RwFixtures.row
import com.mi20.xs.rw.RwFixtures.rows
import com.mi20.xs.rw.RwFixtures.service
import com.mi20.xs.rw.RwFixtures.taskIntent
import com.mi20.xs.signIn
import com.mi20.xs.startServer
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

/** A service's details: like, collect and buy as a viewer (balance or Alipay); polish, shares and delete as its owner. */
@RunWith(RobolectricTestRunner::class)
class ServeDetailsActivityTest {
    @Before
    fun start() = startServer()

    private fun open(id: String): ServeDetailsActivity {
        val activity = Robolectric.buildActivity(ServeDetailsActivity::class.java, taskIntent(ServeDetailsActivity::class.java, id)).setup().get()
        // Both LiveData values must be non-null before the test acts on the screen.
        idleUntil { activity.mViewModel.bean.value != null && activity.mViewModel.accountBalanceInfo.value != null }
        return activity
    }

    private fun buy(activity: ServeDetailsActivity, shares: String) {
        activity.binding.llSubmit.performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etNumber).setText(shares)
        clickInDialog(R.id.tvConfirm)
    }

    @Test
    fun aViewerLikesCollectsAndBuysFromTheBalance() {
        signIn("13800001501")
        // The owner signs in and creates the service. Signing in again on the next line makes the
        // viewer a different user.
        val id = service("宠物寄养", price = "20", shares = 3)
        val me = signIn("13800001502")
        // 40 is exactly 2 shares × 20, so after the purchase the balance is checked to be 0.0.
        giveCash(me.userId, 40.0)
        val activity = open(id)

        activity.binding.llCare.performClick()
        idleUntil { activity.binding.tvCare.text.toString() == "1" }
        activity.binding.imgCollect.performClick()
        idleUntil { row("service", id)!!["collectors"]?.toString()?.contains(me.userId) == true }

        buy(activity, "2")
        // A purchase paid from the balance opens ChatActivity, which is what this waits for.
        idleUntil { nextStarted(activity)?.component?.className == ChatActivity::class.java.name }
        assertEquals("购买成功！", ShadowToast.getTextOfLatestToast())
        val order = rows("service_order").single()
        // The order paid from the balance has status 2. The unpaid Alipay order in the next test
        // stays at 1.
        assertEquals(2, order["status"].asInt)
        assertEquals(2, order["shares"].asInt)
        assertEquals(0.0, cash(me.userId), 0.001)
    }

    @Test
    fun withoutABalanceTheAlipayOrderStaysUnpaid() {
        signIn("13800001503")
        val id = service("英语辅导", price = "50", shares = 1)
        signIn("13800001504")
        val activity = open(id)

        buy(activity, "1")
        // The wait needs both the Alipay order row and the re-enabled submit button, so the
        // purchase flow has fully returned.
        idleUntil { rows("alipayOrder").isNotEmpty() && activity.binding.llSubmit.isEnabled }
        // The sleep and one more idle give any late callback a chance to start an activity before
        // the test checks that none was started.
        Thread.sleep(300)
        idleUntil { true }
        assertNull(nextStarted(activity))
        assertEquals(1, rows("service_order").single()["status"].asInt)
    }

    @Test
    fun aCountTooLongForANumberIsRefused() {
        signIn("13800001506")
        val id = service("修图", shares = 2)
        signIn("13800001507")
        // 99999999999 is larger than Int.MAX_VALUE (2147483647). The screen answers with the
        // over-maximum toast and creates no order.
        buy(open(id), "99999999999")
        // This is asserted without idling, so the refusal must happen synchronously on the click.
        assertEquals("输入份数大于了最大份数!", ShadowToast.getTextOfLatestToast())
        assertTrue(rows("service_order").isEmpty())
    }

    @Test
    fun theOwnerPolishesChangesSharesAndDeletes() {
        signIn("13800001505")
        val id = service("摄影", price = "100", shares = 2)
        val activity = open(id)

        activity.binding.llOwn.performClick()
        // In the owner dialog, tv1 polishes, tv2 adds shares, tv3 takes shares away and tv4
        // deletes, as the checks that follow show.
        clickInDialog(R.id.tv1)
        idleUntil { ShadowToast.getTextOfLatestToast() == "擦亮成功" }

        activity.binding.llOwn.performClick()
        clickInDialog(R.id.tv2)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etNumber).setText("2")
        clickInDialog(R.id.tvConfirm)
        // The service started with 2 shares, and adding 2 gives 4.
        idleUntil { row("service", id)!!["totalShares"].asInt == 4 }

        // The test waits for the view model to show 4 as well, so the next dialog works from the
        // current total.
        idleUntil { activity.mViewModel.bean.value?.totalShares == 4 }
        activity.binding.llOwn.performClick()
        clickInDialog(R.id.tv3)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etNumber).setText("3")
        clickInDialog(R.id.tvConfirm)
        // Taking 3 away from 4 leaves 1.
        idleUntil { row("service", id)!!["totalShares"].asInt == 1 }

        activity.binding.llOwn.performClick()
        clickInDialog(R.id.tv4)
        // Deleting finishes the screen and removes the only service row.
        idleUntil { activity.isFinishing }
        assertTrue(rows("service").isEmpty())
    }
}
