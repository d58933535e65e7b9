/*
 * Tests the wallet and the screens it opens. earner() seeds a user with 7 coins and a 12.5 income
 * bill tied to task 31 from another user, so balances, bills and the bill's link to its task can
 * all be checked. Child screens are built from the intents the wallet started, and when a child
 * returns a result, its result code and intent are replayed into the wallet by hand. Alipay orders
 * are only recorded and left unpaid, so buying coins never changes the balance. Teen mode is
 * switched off in setup, since it blocks recharge.
 */
package com.mi20.xs.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.common.itemView
import com.mi20.xs.idleUntil
import com.mi20.xs.mine.setting.wallet.BindAccountActivity
import com.mi20.xs.mine.setting.wallet.ChargeHistoryActivity
import com.mi20.xs.mine.setting.wallet.IncomeDetailsActivity
import com.mi20.xs.mine.setting.wallet.RechargeActivity
import com.mi20.xs.mine.setting.wallet.WalletActivity
import com.mi20.xs.rw.TaskDetailsActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.util.SpUtils
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.stub.server.WalletArea
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The wallet: balances, binding Alipay, withdrawing, the bill list and buying coins (Alipay answers unpaid). */
@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {
    @Before
    fun start() {
        startServer()
        SpUtils.getInstance(StarApplication.getInstance()).saveValue("openyoung", false)
    }

    /** A user with 7 coins who earned 12.5 yuan from a task published by another user. */
    private fun earner(): String {
        val me = signIn("13800001101").userId
        synchronized(StubServer.store) {
            // The publisher is a different user, so the bill has a counterpart.
            val publisher = StubServer.store.session("13800001102").let { StubServer.store.user(it.userId)!! }
            WalletArea.addCoins(StubServer.store, me, 7)
            // A type 1 bill of 12.5 yuan, which the bill list shows as task income and the wallet
            // shows as its cash balance.
            WalletArea.bill(StubServer.store, StubServer.store.user(me)!!, 1, 12.5, publisher, taskId = "31")
        }
        return me
    }

    @Test
    fun bindingAlipayThenWithdrawingPaysOutTheCashBalance() {
        val me = earner()
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        // Waiting on both fields ensures the balance reply has arrived; tvBirthday holds the coin
        // count.
        idleUntil { wallet.binding.tvAlipayInfo.text == "未绑定" && wallet.binding.tvBirthday.text.toString() == "7个" }
        assertEquals("12.5元", wallet.binding.tvMoney.text.toString())

        wallet.binding.rlAlipay.performClick()
        val bindIntent = shadowOf(wallet).nextStartedActivityForResult.intent
        val bind = Robolectric.buildActivity(BindAccountActivity::class.java, bindIntent).setup().get()
        bind.binding.etAlipayAccount.setText("pay@example.com")
        bind.binding.etAlipayName.setText("张三")
        bind.binding.tvSubmit.performClick()
        idleUntil { bind.isFinishing }
        // The bind screen's result is replayed, so the wallet refreshes its Alipay row with the
        // new account.
        shadowOf(wallet).receiveResult(bindIntent, shadowOf(bind).resultCode, shadowOf(bind).resultIntent)
        idleUntil { wallet.binding.tvAlipayInfo.text == "pay@example.com" }

        wallet.binding.stWithdraw.performClick()
        val sure = ShadowDialog.getLatestDialog()
        // The confirmation works out the payout before sending: 12.5 less 1% is 12.375, shown as
        // 12.37.
        assertEquals("提现费率为1％，到账金额为12.37。", sure.findViewById<TextView>(R.id.dialog_confirm_text).text.toString())
        sure.findViewById<View>(R.id.tvConfirm).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "提现申请已提交，到账12.37元" }
        synchronized(StubServer.store) {
            // The whole cash balance is withdrawn, leaving 0.0, and the withdrawal row records the
            // 12.37 received.
            assertEquals(0.0, WalletArea.cash(StubServer.store, me), 0.0)
            assertEquals(12.37, StubServer.store.table("withdrawal").values.single()["received"].asDouble, 0.0)
        }
    }

    @Test
    fun withoutCashTheServersRefusalIsShown() {
        signIn("13800001103")
        synchronized(StubServer.store) {
            // The account is set directly on the user's balance row, skipping the bind screen. The
            // user has no cash, so the server's refusal is what shows.
            WalletArea.balance(StubServer.store, StubServer.store.userByMobile("13800001103")!!.id)
                .addProperty("alipayAccount", "a@example.com")
        }
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        idleUntil { wallet.binding.tvAlipayInfo.text == "a@example.com" }

        wallet.binding.stWithdraw.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()

        idleUntil { ShadowToast.getTextOfLatestToast() == "可提现余额不足" }
    }

    @Test
    fun aBillOpensItsTask() {
        earner()
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        wallet.binding.reIncomeDetails.performClick()
        val bills = Robolectric.buildActivity(IncomeDetailsActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()

        val row = itemView(bills.binding.rv, 0)
        assertEquals("任务收益", row.findViewById<TextView>(R.id.tvType).text.toString())
        // The bill list shows two decimals, 12.50, where the wallet header showed 12.5.
        assertEquals("12.50元", row.findViewById<TextView>(R.id.tvMoney).text.toString())
        row.findViewById<View>(R.id.llDetails).performClick()

        val next = shadowOf(bills).nextStartedActivity
        assertEquals(TaskDetailsActivity::class.java.name, next.component?.className)
        // Tapping the bill opens its task by the id given in earner().
        assertEquals("31", next.getStringExtra("id"))
        wallet.binding.billContainer.performClick()
        assertEquals(ChargeHistoryActivity::class.java.name, shadowOf(wallet).nextStartedActivity.component?.className)
    }

    @Test
    fun buyingCoinsOrdersThemButAnUnpaidAlipayAddsNone() {
        val me = earner()
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        wallet.binding.rechargeContainer.performClick()
        val recharge = Robolectric.buildActivity(RechargeActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()

        // The 99-coin option is picked, so the order must carry quantity 99.
        recharge.binding.coin99.performClick()
        recharge.binding.tvConfirm.performClick()

        idleUntil { synchronized(StubServer.store) { StubServer.store.table("alipayOrder").isNotEmpty() } }
        // The sleep gives any payment reply time to arrive before the test checks that the order
        // is still waiting and the balance is still 7.
        Thread.sleep(300)
        synchronized(StubServer.store) {
            val order = StubServer.store.table("alipayOrder").values.single()
            assertEquals(99, order["quantity"].asInt)
            assertEquals("WAIT_BUYER_PAY", order["status"].asString)
            assertEquals(7, WalletArea.coins(StubServer.store, me))
        }
    }

    @Test
    fun aTypedAmountThatIsNoNumberOrdersNothing() {
        signIn("13800001104")
        val recharge = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        // A lone dot parses as no number, so nothing must be ordered.
        recharge.binding.etCount.setText(".")
        recharge.binding.tvConfirm.performClick()
        // Sleeping and then idling lets any request that was started reach the server before the
        // test checks that the table is empty.
        Thread.sleep(300)
        idleUntil { true }
        synchronized(StubServer.store) { assertTrue(StubServer.store.table("alipayOrder").isEmpty()) }
    }
}
