/*
 * Tests how the reward screen shows the balance read from the stub server and the minimum of 1000
 * fen (10 yuan) before a withdrawal opens. It also covers passing the amount in fen to
 * WithdrawActivity and the server refusing more than is left. Each test first seeds rewards
 * straight into the store under its lock through earned. It then opens RewardActivity with open
 * and builds any started screen from the recorded intent. Amounts in the store are fen, so 1000
 * shows as 10, 999 as 9.99 and 1049 as 10.49.
 */
package com.mi20.xs.reward

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.RewardArea
import com.mi20.xs.stub.server.Store
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reward screen's balance and withdrawing it through WithdrawActivity (at least 10 yuan). */
@RunWith(RobolectricTestRunner::class)
class RewardTest {
    @Before
    fun start() = startServer()

    /** SpUtils keeps one preferences object for the whole run: leave teen mode off for later tests. */
    @After
    fun teenModeOff() = SpUtils.getInstance(StarApplication.getInstance()).saveValue("openyoung", false)

    /**
     * Signs in [mobile] and credits [fen] as one PUBLISH reward before any screen loads, so the
     * first balance request already includes it.
     */
    private fun earned(mobile: String, fen: Int): Store.Session {
        val s = signIn(mobile)
        synchronized(StubServer.store) { StubServer.store.user(s.userId)!!.rewards += Store.Reward(RewardArea.PUBLISH, fen) }
        return s
    }

    /**
     * Each call builds a fresh RewardActivity, and a second call is how a test sees the screen
     * reload after a change.
     */
    private fun open() = Robolectric.buildActivity(RewardActivity::class.java, Intent(StarApplication.getInstance(), RewardActivity::class.java)).setup().get()

    @Test
    fun tenYuanIsWithdrawnToAlipay() {
        val me = earned("13800000071", 1000)
        val reward = open()
        // The total and the records list load separately, so both are awaited before the
        // withdraw-amount container is read.
        idleUntil { reward.findViewById<TextView>(R.id.tvTotalAmount).text.contains("10") }
        idleUntil { reward.findViewById<android.view.ViewGroup>(R.id.llRewardRecords).childCount > 0 }
        assertEquals(1, reward.findViewById<android.view.ViewGroup>(R.id.llWithdrawAmountContainer).childCount) // no tag yet
        reward.findViewById<View>(R.id.tvWithdraw).performClick()
        val next = shadowOf(reward).nextStartedActivity
        assertEquals(WithdrawActivity::class.java.name, next.component!!.className)
        // The extra is in fen: the 1000 seeded fen passes on unchanged, exactly the 10-yuan
        // minimum.
        assertEquals(1000, next.getIntExtra("transferAmount", 0))

        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java, next).setup().get()
        withdraw.findViewById<EditText>(R.id.etAlipayAccount).setText("pay@example.com")
        withdraw.findViewById<EditText>(R.id.etAlipayName).setText("张三")
        withdraw.findViewById<View>(R.id.tvSubmit).performClick()

        idleUntil { withdraw.isFinishing }
        // The same 1000 fen comes back in the result intent, and the next line checks that the
        // store counts it as withdrawn.
        assertEquals(1000, shadowOf(withdraw).resultIntent.getIntExtra("withdrawAmount", 0))
        assertEquals(1000, synchronized(StubServer.store) { StubServer.store.user(me.userId)!!.withdrawn })
        val after = open().findViewById<android.view.ViewGroup>(R.id.llWithdrawAmountContainer)
        // After a withdrawal the container gains a second child, so it holds the amount to two
        // decimals plus a status tag.
        idleUntil { after.childCount == 2 }
        assertEquals("10.00", (after.getChildAt(0) as TextView).text.toString())
        assertEquals("未打款", (after.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun lessThanTenYuanOrTeenModeOpensNoWithdrawal() {
        // 999 fen is one fen under the minimum, so the withdraw tap starts no activity.
        earned("13800000072", 999)
        val reward = open()
        idleUntil { reward.findViewById<TextView>(R.id.tvTotalAmount).text.contains("9.99") }
        reward.findViewById<View>(R.id.tvWithdraw).performClick()
        assertNull(shadowOf(reward).nextStartedActivity)

        // A 50-fen COMMENT reward lifts the total to 1049 fen, above the minimum, and only teen
        // mode then blocks the tap. single() works because this test signed in just one user.
        synchronized(StubServer.store) { StubServer.store.users.values.single().rewards += Store.Reward(RewardArea.COMMENT, 50) }
        SpUtils.getInstance(StarApplication.getInstance()).saveValue("openyoung", true)
        val again = open()
        idleUntil { again.findViewById<TextView>(R.id.tvTotalAmount).text.contains("10.49") }
        again.findViewById<View>(R.id.tvWithdraw).performClick()
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun theServerRefusesMoreThanIsLeft() {
        val me = earned("13800000073", 1000)
        // Asking for 2000 fen of the 1000 earned goes past RewardActivity's own check, so the
        // server decides.
        val intent = Intent(StarApplication.getInstance(), WithdrawActivity::class.java).putExtra("transferAmount", 2000)
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java, intent).setup().get()
        withdraw.findViewById<EditText>(R.id.etAlipayAccount).setText("pay@example.com")
        withdraw.findViewById<EditText>(R.id.etAlipayName).setText("张三")
        val submit = withdraw.findViewById<View>(R.id.tvSubmit)
        submit.performClick()
        // The submit button comes back enabled once the refused request returns. Only after that
        // is it meaningful to check that the screen stayed open and nothing was withdrawn.
        idleUntil { submit.isEnabled }
        assertEquals(false, withdraw.isFinishing)
        assertEquals(0, synchronized(StubServer.store) { StubServer.store.user(me.userId)!!.withdrawn })
    }
}
