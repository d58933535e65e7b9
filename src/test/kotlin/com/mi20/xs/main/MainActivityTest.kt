/*
 * Checks MainActivity, the tab shell: its pager and TabLayout, the settings drawer, back handling,
 * the Mine badge, teen mode, the version check and the online-reward countdown. Tests sign in
 * against the stub server, then open the shell with launchMain or a controller built by hand that
 * carries the start tab as the index extra. State the shell reads at start-up is set beforehand,
 * either in the store (appVersion, task applications) or in SpUtils preferences. teenModeOff
 * clears the teen flag after each test. The countdown tests wait for countdownStartTime to be
 * saved, then move time on through the main Looper or by shifting the saved start, and look for an
 * ONLINE reward in the user's store record.
 */
package com.mi20.xs.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mi20.xs.R
import com.mi20.xs.common.allFragments
import com.mi20.xs.common.launchMain
import com.mi20.xs.common.started
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.main.fragment.home.HomeFragmentNew
import com.mi20.xs.mine.setting.accountCenter.AccountActivity
import com.mi20.xs.mine.setting.recruit.RecruitActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.RewardArea
import com.mi20.xs.stub.server.TaskArea
import com.mi20.xs.stub.server.obj
import com.mi20.xs.stub.server.Store
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.SpUtils
import java.time.Duration
import android.os.Looper
import android.content.Intent
import com.mi20.xs.main.activity.MainActivity
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation

/** The tab shell: tabs on the pager, the settings drawer, double back, the update check, the online reward. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Every test signs in and launches screens that call the stub server, so it must be running
     * first.
     */
    @Before
    fun start() = startServer()

    /** SpUtils keeps one preferences object for the whole run: leave teen mode off for later tests. */
    @After
    fun teenModeOff() = SpUtils.getInstance(StarApplication.getInstance()).saveValue("openyoung", false)

    @Test
    fun tabsSwitchThePagerAndTheDrawerOpensItsEntries() {
        signIn("13800000011")
        val act = launchMain(3)
        val pager = act.binding.pager
        val tabs = act.binding.tabLayout
        // The shell shows four tabs, opened here on tab 3 as launchMain asked.
        assertEquals(4, tabs.tabCount)
        assertEquals(3, pager.currentItem)

        tabs.getTabAt(1)!!.select()
        // Selecting a tab moves the pager along with it.
        assertEquals(1, pager.currentItem)

        // tvAccount is an entry in the settings drawer.
        act.findViewById<View>(R.id.tvAccount).performClick()
        assertEquals(AccountActivity::class.java.name, started(act))
    }

    /** A page's list taking focus as the tabs switch leaves the drawer closed; 设置 opens it and the mask closes it. */
    @Test
    fun choosingTheTabsLeavesTheDrawerClosedTillSettingsOpensIt() {
        signIn("13800000018")
        // A user taps the tabs: the window is in touch mode, where a list takes focus as its page comes.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true)
        val act = launchMain(0)
        val drawer = act.binding.drawer
        // The main Looper is idled after each selection, so each page's focus change runs before
        // the next tab is chosen.
        for (i in 1..3) {
            act.binding.tabLayout.getTabAt(i)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A scrollX of 0 means the drawer is closed.
        assertEquals(0, drawer.scrollX)

        // The host draws no frames here, so each step of the smooth scroll is run by hand.
        fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); drawer.computeScroll() }
        // The settings button opens the drawer with a smooth scroll that settle runs to its end.
        act.findViewById<View>(R.id.ivSetting).performClick()
        settle()
        // Any non-zero scroll means open; the test pins the exact offset the drawer reaches.
        assertEquals(141, drawer.scrollX)
        // The mask is taken as the last child of the drawer's content group.
        val content = (drawer.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        content.getChildAt(content.childCount - 1).performClick()
        settle()
        assertEquals(0, drawer.scrollX)
    }

    @Test
    fun theMineBadgeCountsTasksInProgressCappedAt99() {
        val me = signIn("13800000017")
        synchronized(StubServer.store) {
            // 100 applications with status 2 for the signed-in user, one more than the 99 the
            // badge can show.
            repeat(100) {
                val id = StubServer.store.nextId(TaskArea.APPLICATIONS)
                StubServer.store.table(TaskArea.APPLICATIONS)[id] = obj("id" to id, "taskId" to "0", "applicantId" to me.userId, "status" to 2)
            }
        }
        val act = launchMain(0)
        idleUntil { act.orderNum.visibility == View.VISIBLE }
        // Past 99 the badge shows the messageNum string instead of a number.
        assertEquals(act.getString(R.string.messageNum), act.orderNum.text.toString())
    }

    @Test
    fun teenModeBlocksWalletAndVipOnly() {
        signIn("13800000012")
        // The flag is saved before the shell starts, so the drawer reads teen mode as on.
        SpUtils.getInstance(StarApplication.getInstance()).saveValue("openyoung", true)
        val act = launchMain(3)

        act.findViewById<View>(R.id.tvWallet).performClick()
        act.findViewById<View>(R.id.tvVip).performClick()
        // Neither wallet nor VIP started anything.
        assertNull(started(act))
        act.findViewById<View>(R.id.tvRecruit).performClick()
        // Recruit is not blocked by teen mode.
        assertEquals(RecruitActivity::class.java.name, started(act))
    }

    @Test
    fun backTwiceLeaves() {
        signIn("13800000013")
        val act = launchMain(0)
        // The first back press keeps the shell open.
        act.onBackPressed()
        assertFalse(act.isFinishing)
        // A second press right after, with no time passing, closes it.
        act.onBackPressed()
        assertTrue(act.isFinishing)
    }

    /** The texts of every dialog shown so far. */
    private fun dialogTexts(): List<CharSequence> {
        val texts = mutableListOf<CharSequence>()
        // Walks the view tree depth-first and collects the text of every TextView.
        fun collect(v: View) {
            if (v is TextView) texts += v.text
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        // ShadowDialog keeps every dialog shown so far, so this also sees dialogs already
        // dismissed.
        ShadowDialog.getShownDialogs().forEach { collect(it.window!!.decorView) }
        return texts
    }

    @Test
    fun aNewerServerVersionShowsTheUpdateDialog() {
        signIn("13800000014")
        // 312 is one above the 311 that the next test treats as the installed version.
        StubServer.store.appVersion = Store.AppVersion(versionCode = 312, versionName = "3.1.2", updateContent = "修复了问题")
        launchMain(0)
        idleUntil { dialogTexts().any { it.contains("修复了问题") } }
    }

    @Test
    fun theSameVersionShowsNoUpdateDialog() {
        signIn("13800000015")
        StubServer.store.appVersion = Store.AppVersion(versionCode = 311, updateContent = "修复了问题")
        launchMain(0)
        // A dialog's absence cannot be waited for, so the test waits for another start-up effect,
        // the countdown start being saved, and then checks that no dialog holds the update text.
        idleUntil { SpUtils.getInstance(StarApplication.getInstance()).getValue("countdownStartTime", -1L) != -1L }
        assertFalse(dialogTexts().any { it.contains("修复了问题") })
    }

    @Test
    fun theOnlineCountdownClaimsTheRewardAndShowsItReceived() {
        val session = signIn("13800000016")
        val act = launchMain(0)
        val sp = SpUtils.getInstance(StarApplication.getInstance())
        idleUntil { sp.getValue("countdownStartTime", -1L) != -1L }

        // Running 100 s of main Looper time lets the countdown reach its end and fire the claim.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100))
        idleUntil { synchronized(StubServer.store) { StubServer.store.user(session.userId)!!.rewards.any { it.type == RewardArea.ONLINE } } }
        val home = allFragments(act).filterIsInstance<HomeFragmentNew>().single()
        val received = home.requireView().findViewById<TextView>(R.id.redPacketReceivedText)
        // Once claimed, the home red packet shows the 已领取 label.
        idleUntil { received.visibility == View.VISIBLE && received.text == "已领取" }

        home.requireView().findViewById<View>(R.id.redPacket).performClick()
        // The reward screen can start after a request, so the test waits for it before reading it.
        idleUntil { shadowOf(act).peekNextStartedActivity() != null }
        assertEquals(com.mi20.xs.reward.RewardActivity::class.java.name, started(act))
    }

    /** The device sleeps past the countdown's end before its timer fires: resuming claims the reward as the timer's end would. */
    @Test
    fun aCountdownThatRanOutWhileAsleepClaimsTheRewardOnResume() {
        val session = signIn("13800000019")
        val intent = Intent(StarApplication.getInstance(), MainActivity::class.java).putExtra("index", 0)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val sp = SpUtils.getInstance(StarApplication.getInstance())
        idleUntil { sp.getValue("countdownStartTime", -1L) != -1L }

        // Asleep, the timer waits while the wall clock runs 100 s on.
        controller.pause()
        // Moving the saved start 100,000 ms back has the same effect as the wall clock running 100
        // s while the timer stood still.
        sp.saveValue("countdownStartTime", sp.getValue("countdownStartTime", -1L) - 100_000)
        controller.resume()
        idleUntil { synchronized(StubServer.store) { StubServer.store.user(session.userId)!!.rewards.any { it.type == RewardArea.ONLINE } } }
        // The shell's in-memory received flag is set too, not only the stored reward.
        assertTrue(MainActivity.isReceivedInMemory())
    }

    /** A new intent to the running shell turns to the tab it asks for. */
    @Test
    fun aNewIntentTurnsToTheTabItAsksFor() {
        signIn("13800000010")
        val intent = Intent(StarApplication.getInstance(), MainActivity::class.java).putExtra("index", 0)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The new intent reaches the running shell, not a new instance.
        controller.newIntent(Intent(StarApplication.getInstance(), MainActivity::class.java).putExtra("index", 3))
        // Pager and tabs must both move to tab 3.
        assertEquals(3, controller.get().binding.pager.currentItem)
        assertEquals(3, controller.get().binding.tabLayout.selectedTabPosition)
    }
}
