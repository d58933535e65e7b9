/*
 * Tests the settings rows of the main screen's drawer, teen mode and the About screens. Teen mode
 * is kept in SpUtils under openyoung, with its password under youngModePassword, and is reset
 * before and after every test. The first test runs the whole teen-mode cycle in order: setting a
 * password needs two matching entries, while the mode is on the wallet and VIP rows start nothing,
 * and switching it off needs the same password. started(main) is read after each tap to tell
 * whether a screen opened.
 */
package com.mi20.xs.mine

import android.view.View
import android.widget.EditText
import com.mi20.xs.R
import com.mi20.xs.common.launchMain
import com.mi20.xs.common.started
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.mine.setting.about.AboutActivity
import com.mi20.xs.mine.setting.about.FunctionIntroduceActivity
import com.mi20.xs.mine.setting.about.IntroduceActivity
import com.mi20.xs.mine.setting.notify.NotifyActivity
import com.mi20.xs.mine.setting.notify.YoungActivity
import com.mi20.xs.mine.setting.vip.VipActivity
import com.mi20.xs.mine.setting.wallet.WalletActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.util.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Mine tab's settings drawer, teen mode (a 4-digit password; it blocks paid screens) and About. */
@RunWith(RobolectricTestRunner::class)
class SettingsDrawerTest {
    @Before
    fun start() {
        startServer()
        // Teen mode is also reset at the start, so a failed earlier run cannot leave it on.
        teenModeOff()
    }

    /** SpUtils keeps one preferences object for the whole run, so teen mode starts and ends switched off. */
    @After
    fun teenModeOff() = SpUtils.getInstance(StarApplication.getInstance()).run {
        saveValue("openyoung", false)
        saveValue("youngModePassword", "")
    }

    /**
     * false is the default when the flag was never saved.
     */
    private fun young() = SpUtils.getInstance(StarApplication.getInstance()).getValue("openyoung", false)

    @Test
    fun teenModeIsSetBehindAPasswordAndBlocksWalletAndVip() {
        signIn("13800001121")
        val main = launchMain(3)
        main.findViewById<View>(R.id.tvWallet).performClick()
        // Before teen mode the wallet row opens normally, which makes the later blocked tap
        // meaningful.
        assertEquals(WalletActivity::class.java.name, started(main))
        main.findViewById<View>(R.id.tvAboutYoung).performClick()
        val teen = Robolectric.buildActivity(YoungActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        teen.binding.hubSwitch.performClick()
        val set = ShadowDialog.getLatestDialog()
        set.findViewById<EditText>(R.id.etPassword).setText("1234")
        // The confirmation differs in its last two digits, so the mode must stay off.
        set.findViewById<EditText>(R.id.etPasswordConfirm).setText("1243")
        set.findViewById<View>(R.id.tvConfirm).performClick()
        assertFalse(young())
        // The same dialog is still open and is used again with a matching entry.
        set.findViewById<EditText>(R.id.etPasswordConfirm).setText("1234")
        set.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(young() && teen.binding.hubSwitch.isChecked)

        main.findViewById<View>(R.id.tvWallet).performClick()
        main.findViewById<View>(R.id.tvVip).performClick()
        // Neither tap started a screen; the toast shown is the teen-mode payment notice.
        assertNull(started(main))
        assertEquals(main.getString(R.string.teen_mode_payment_blocked), ShadowToast.getTextOfLatestToast())

        teen.binding.hubSwitch.performClick()
        val verify = ShadowDialog.getLatestDialog()
        // A wrong password leaves teen mode on.
        verify.findViewById<EditText>(R.id.etPassword).setText("0000")
        verify.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(young())
        verify.findViewById<EditText>(R.id.etPassword).setText("1234")
        verify.findViewById<View>(R.id.tvConfirm).performClick()
        assertFalse(young())
    }

    @Test
    fun inTeenModeTheVipTiersAndRechargeStayShut() {
        signIn("13800001122")
        // Teen mode is set directly here, before the screens are built.
        SpUtils.getInstance(StarApplication.getInstance()).saveValue("openyoung", true)
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        // Dialogs shown so far are counted, so an unchanged count proves the tier tap opened no
        // payment dialog.
        val dialogs = ShadowDialog.getShownDialogs().size

        vip.binding.ivNight.performClick()

        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        wallet.binding.rechargeContainer.performClick()
        // The recharge row opens nothing either.
        assertNull(started(wallet))
    }

    @Test
    fun drawerRowsOpenNotificationsAndAboutWithItsIntroductions() {
        signIn("13800001123")
        val main = launchMain(3)
        main.findViewById<View>(R.id.tvNotice).performClick()
        // Each row here starts its own screen. The About chain is followed two levels deep by
        // building each screen from the intent its parent started.
        assertEquals(NotifyActivity::class.java.name, started(main))

        main.findViewById<View>(R.id.tvAbout).performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        about.binding.funcContainer.performClick()
        val func = Robolectric.buildActivity(FunctionIntroduceActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        func.binding.v1Container.performClick()
        assertEquals(IntroduceActivity::class.java.name, started(func))
    }
}
