/*
 * Tests buying VIP tiers on VipActivity. vipWithCoins() signs in, credits the given coins through
 * WalletArea, and waits until the screen shows both the balance and the price the server sent, so
 * no payment starts before they are known. payFor() taps a tier, picks a payment method in the
 * dialog's RadioGroup and confirms. Teen mode is switched off first, since it blocks this screen's
 * tiers.
 */
package com.mi20.xs.mine

import android.view.View
import android.widget.RadioGroup
import com.mi20.xs.R
import com.mi20.xs.idleUntil
import com.mi20.xs.mine.setting.vip.VipActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.util.SpUtils
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.stub.server.WalletArea
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** VIP tiers: a month bought with coins, the balance check, and Alipay left unpaid by its stand-in. */
@RunWith(RobolectricTestRunner::class)
class VipActivityTest {
    @Before
    fun start() {
        startServer()
        SpUtils.getInstance(StarApplication.getInstance()).saveValue("openyoung", false)
    }

    private fun vipWithCoins(coins: Int): Pair<String, VipActivity> {
        val me = signIn("13800001111").userId
        synchronized(StubServer.store) { WalletArea.addCoins(StubServer.store, me, coins) }
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        // Both conditions matter: curCoin feeds the balance check, and the price text shows the
        // server's 200 coins a month.
        idleUntil { vip.curCoin == coins && vip.binding.statBi2.text.toString() == "200星币/月" }
        return me to vip
    }

    private fun payFor(tier: View, method: Int) {
        tier.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RadioGroup>(R.id.rg).check(method)
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
    }

    @Test
    fun aMonthBoughtWithCoinsIsChargedAtTheServersPrice() {
        // 300 coins cover one month at 200, leaving 100.
        val (me, vip) = vipWithCoins(300)

        // ivLight is the tier that is stored as vipLevel 2.
        payFor(vip.binding.ivLight, R.id.rbStar)

        idleUntil { vip.isFinishing }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        synchronized(StubServer.store) {
            assertEquals(100, WalletArea.coins(StubServer.store, me))
            assertEquals(2, StubServer.store.user(me)!!.vipLevel)
        }
        val again = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        idleUntil { again.binding.level2.visibility == View.VISIBLE && again.binding.level2.text.isNotEmpty() }
        // Opening the screen again must show that tier as active for 30 days, read back from the
        // server.
        assertTrue(again.binding.level2.text.toString(), again.binding.level2.text.startsWith("耀光VIP已开通，剩余30天，"))
    }

    @Test
    fun tooFewCoinsAreRefusedBeforeAnyOrder() {
        // 150 coins is below the 200-coin price.
        val (me, vip) = vipWithCoins(150)

        payFor(vip.binding.ivLight, R.id.rbStar)

        // The toast is there without idling, so the balance check happens locally; the balance
        // stays at 150.
        assertEquals("星币不足", ShadowToast.getTextOfLatestToast())
        assertFalse(vip.isFinishing)
        synchronized(StubServer.store) { assertEquals(150, WalletArea.coins(StubServer.store, me)) }
    }

    @Test
    fun alipayOrdersTheTierButTheUnpaidAnswerLeavesItClosed() {
        val (me, vip) = vipWithCoins(0)

        payFor(vip.binding.ivBlue, R.id.rbAli)

        // The Alipay order reaches the table first. The short sleep and the extra idle then let
        // the payment result, which stays unpaid, get back to the screen.
        idleUntil { synchronized(StubServer.store) { StubServer.store.table("alipayOrder").isNotEmpty() } }
        Thread.sleep(300)
        idleUntil { true }
        assertFalse(vip.isFinishing)
        synchronized(StubServer.store) {
            // The blue tier is ordered at 20.0, compared with no tolerance, and the level stays 0.
            assertEquals(20.0, StubServer.store.table("alipayOrder").values.single()["amount"].asDouble, 0.0)
            assertEquals(0, StubServer.store.user(me)!!.vipLevel)
        }
    }
}
